/*
 * Turns an HTTP body into an ApiResponse whose data field has the request's response class, so a
 * callback receives, for example, a ListNews. Decoding and JSON syntax failures become Volley
 * ParseErrors rather than thrown exceptions, which sends them down Volley's error path.
 */
package cn.dalrivo.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import cn.dalrivo.common.net.ResponseListener;
import cn.dalrivo.common.net.params.RequestParams;

import java.io.UnsupportedEncodingException;

public class ApiRequest<T> extends cn.dalrivo.common.net.request.GsonRequest {

    public ApiRequest(int method, RequestParams params, Class clazz, ResponseListener listener) {
        super(method, params, clazz, listener);
    }

    @Override
    public Response<ApiResponse> parseNetworkResponse(NetworkResponse response) {
        Response<ApiResponse> result;
        try {
            // The charset comes from the Content-Type header; Volley's HttpHeaderParser falls back
            // to its default when the header names none.
            String charset = HttpHeaderParser.parseCharset(response.headers);
            String jsonString = new String(response.data, charset);
            logResponse(jsonString);
            // Building the ApiResponse<responseClass> type lets Gson fill data with that class
            // rather than a generic map.
            ApiResponse object = new Gson().fromJson(jsonString,
                    parameterizedType(ApiResponse.class, responseClass));
            // The cache entry is derived from the response's own caching headers.
            result = Response.success(object, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

}

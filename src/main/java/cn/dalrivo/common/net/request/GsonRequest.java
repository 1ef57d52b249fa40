/*
 * Volley request whose body is decoded with the charset from the response headers, logged, and
 * mapped by Gson onto responseClass, then handed to the ResponseListener, which handles null
 * bodies, validation and errors. Form parameters come from the params object's getQueryParams,
 * captured once here, so one map can feed both the URL query and the form body.
 */
package cn.dalrivo.common.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import cn.dalrivo.common.net.ResponseListener;
import cn.dalrivo.common.net.params.RequestParams;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends BaseRequest<T> {

    protected Class<T> responseClass; // 返回数据的class

    private final ResponseListener<T> listener;

    // 请求的参数部分
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> requestParams = new HashMap<>();

    private static final String JSON_CONTENT_TYPE =
            String.format("application/json; charset=%s", "utf-8");

    public GsonRequest(int method, final RequestParams requestParams, Class<T> clazz, ResponseListener<T> listener) {
        super(method, requestParams, listener);
        // getQueryParams returns null by default; then getParams returns null and Volley sends no
        // form body.
        this.requestParams = requestParams.getQueryParams();
        this.responseClass = clazz;
        this.listener = listener;
    }


    /**
     * 请求参数
     *
     * @return 用户请求参数
     */
    @Override
    protected Map<String, String> getParams() { return requestParams; }

    @Override
    public Map<String, String> getHeaders() { return headers; }

    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // 转换为string
            String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            logResponse(jsonStr);
            // 转换为model
            T object = new Gson().fromJson(jsonStr, responseClass);
            result = Response.success(object, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError with no networkResponse, which the listener's
            // onErrorResponse reports with code "-1".
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    public static ParameterizedType parameterizedType(final Class rawType, final Type... typeArguments) {

        // The type has no owner and hands back the caller's typeArguments array itself;
        // parameterizedType(List.class, Item.class) describes List<Item>.
        return new ParameterizedType() {
            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }
        };
    }
}

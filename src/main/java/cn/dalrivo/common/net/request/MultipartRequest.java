/*
 * Sends a prebuilt MultipartEntity as the raw body of a Volley request, using the entity's own
 * content type with its boundary, and parses the reply with Gson the same way GsonRequest does.
 * The constructor is protected, so instances come from subclasses. Because getBody and
 * getBodyContentType replace Volley's form encoding and getParams is not overridden, request
 * parameters reach the server only through the URL.
 */
package cn.dalrivo.common.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import cn.dalrivo.common.net.ResponseListener;
import cn.dalrivo.common.net.params.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

public class MultipartRequest<T> extends BaseRequest<T> {

    private Class<T> responseClass;
    private ResponseListener<T> listener;
    /**
     * Must be non-null: getBody and getBodyContentType dereference it whenever Volley prepares the
     * body.
     */
    private MultipartEntity multipartEntity;
    /**
     * One Gson instance per request, reused by parseNetworkResponse.
     */
    private Gson gson = new Gson();

    public MultipartEntity getMultipartEntity() { return multipartEntity; }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }



    /**
     * 设置用户请求
     *
     * @return byte[] 用户请求参数
     */
    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // writeTo copies every part, files included, into memory, so the whole body is held as
            // one byte array before sending.
            multipartEntity.writeTo(bos);
        } catch (IOException e) {
            // A part that can't be written fails the request instead of sending a cut body.
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return multipartEntity.getContentType().getValue();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley's base getHeaders returns an empty immutable map; replacing it gives subclasses
        // that call super.getHeaders a map they can add to, though a fresh one is made on every
        // call, so entries do not carry over between calls.
        Map<String, String> headers = super.getHeaders();
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            logResponse(jsonStr);
            // A body that is not valid JSON for responseClass throws JsonSyntaxException and is
            // turned into a ParseError below; an empty body yields null.
            T object = gson.fromJson(jsonStr, responseClass);
            result = Response.success(object, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    protected MultipartRequest(int method, RequestParams params, MultipartEntity multipartEntity,
                               Class<T> responseClass, ResponseListener<T> listener) {
        super(method, params, listener);
        this.multipartEntity = multipartEntity;
        this.responseClass = responseClass;
        this.listener = listener;
    }
}

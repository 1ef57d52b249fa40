/*
 * Describes one API call as a base path plus an endpoint and builds its URL. The endpoint is
 * appended as encoded path segments, and the map from getQueryParams, which subclasses override,
 * is added as query parameters in sorted key order for GET requests, or for every method when
 * VolleyManager is in debug mode.
 */
package cn.dalrivo.common.net.params;

import android.net.Uri;
import android.text.TextUtils;

import cn.dalrivo.common.net.VolleyManager;
import cn.dalrivo.common.util.Logger;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class RequestParams {

    protected HashMap<String, String> stringParams = new HashMap<>();
    protected HashMap<String, byte[]> byteParams = new HashMap<>();
    protected HashMap<String, String> extParams = new HashMap<>();

    // flag to Encode parameter or not, default Encode The Parameters
    protected boolean encodeParams = true;
    private String endpoint;
    private final String basePath;

    protected RequestParams(String basePath, String endpoint) {
        this.basePath = basePath;
        this.endpoint = endpoint;
    }

    protected Logger logger = Logger.forTag(getClass().getSimpleName());

    /**
     *  prepare request params, does nothing by default
     */
    protected void onPrepare() { }

    /**
     * build request url with {@link #getQueryParams}.
     */
    public String buildUrl(int method) {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(basePath);

        // Only one leading slash is dropped, and the field itself is rewritten, so "/user/info"
        // becomes "user/info" and getEndpoint returns the trimmed form afterwards;
        // appendEncodedPath supplies the separator.
        if (!TextUtils.isEmpty(endpoint) && endpoint.startsWith("/")) {
            endpoint = endpoint.replaceFirst("/", "");
        }

        if (!TextUtils.isEmpty(endpoint)) {
            builder.appendEncodedPath(endpoint);
        }


        // For any non-GET method VolleyManager.init must have run, otherwise getInstance returns
        // null and this line throws NullPointerException; GET short-circuits before that call.
        if (method == Request.Method.GET || VolleyManager.getInstance().isDebug()) {
            HashMap<String, String> params = getQueryParams();
            if (params != null) {
                ArrayList<String> paramKeys = new ArrayList<String>(params.keySet());
                // Sorting makes the query string independent of HashMap order: keys b and a always
                // come out as a=...&b=...; null or empty keys are skipped.
                Collections.sort(paramKeys);
                for (String key : paramKeys) {
                    if (!TextUtils.isEmpty(key)) {
                        builder.appendQueryParameter(key, params.get(key));
                    }
                }
            } else {
                logger.debug("string params is null");
            }
        }


        return builder.build().toString();
    }

    public  HashMap<String, String> getQueryParams() {
        // do nothing default.
        // if need override to  append extra url query params
        return null;
    }

    public void putNumber(String key, Number value) {
        // The Object overload of String.valueOf turns a null number into the text "null", which is
        // then stored; 3.5 becomes "3.5".
        putString(key, String.valueOf(value));
    }

    public void putString(String key, String value) {
        // A pair with a null or empty key or value is ignored, and a repeated key overwrites the
        // earlier value.
        if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
            stringParams.put(key, value);
        }
    }

    public String getEndpoint() { return endpoint; }
}

/*
 * Holds one process-wide pair of Volley request queues. init must run before getInstance returns
 * anything but null, and later init calls keep the first queues and only update the debug flag.
 * addRequest tags every request so cancelRequests can cancel by tag across both queues, and
 * RequestParams.buildUrl reads the debug flag to decide whether non-GET URLs carry query
 * parameters.
 */
package cn.dalrivo.common.net;

import android.content.Context;
import android.text.TextUtils;

import cn.dalrivo.common.http.HttpClientStack;
import cn.dalrivo.common.net.request.BaseRequest;
import cn.dalrivo.common.net.request.GsonRequest;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 管理Volley请求队列
 */
public class VolleyManager {

    private static VolleyManager instance;
    private RequestQueue queue;
    private RequestQueue customQueue;

    private VolleyManager(Context context) {
        queue = Volley.newRequestQueue(context);
        customQueue = Volley.newRequestQueue(context, new HttpClientStack(false));
    }

    public static VolleyManager getInstance() {
        return instance;
    }

    public static void init(Context context, boolean isDebug) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        instance.debug = isDebug;
    }


    private <T> void logRequest(Request<T> request) {
        try {
            // A request that is not a BaseRequest makes this cast throw ClassCastException, which
            // the catch absorbs, so such a request is simply not logged.
            BaseRequest baseRequest = (BaseRequest)request;
            if (baseRequest != null) {
                baseRequest.logRequest();
            }
        } catch (Exception e) { }
    }

    public <T> void addRequest(Request<T> request) {
        Object obj = null;
        if (request instanceof GsonRequest) {
            obj = ((GsonRequest) request).getTag();
        }
        // A GsonRequest keeps its own tag when it has one; every other request, or one without a
        // tag, gets the shared tag "VolleyManager", so cancelRequests("VolleyManager") cancels
        // them together.
        request.setTag(obj == null ? "VolleyManager" : obj);
        queue.add(request);
        // log request after add
        logRequest(request);
    }

    /**
     * 取消请求
     */
    public void cancelRequests(String id) {
        // A null or empty id cancels nothing; cancelAll matches requests whose tag equals the id.
        if (!TextUtils.isEmpty(id)) {
            queue.cancelAll(id);
            customQueue.cancelAll(id);
        }
    }


    private boolean debug = false;

    public boolean isDebug() { return debug; }
}

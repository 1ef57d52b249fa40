/*
 * Common base for the app's Volley requests. The URL is built from a RequestParams at
 * construction, each request gets a sixty-second timeout with no retries, and helpers log the
 * request URL and the raw response text, labelled with the endpoint when there is one.
 */
package cn.dalrivo.common.net.request;

import android.text.TextUtils;

import cn.dalrivo.common.net.params.RequestParams;
import cn.dalrivo.common.util.Logger;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

public abstract class BaseRequest<T> extends Request<T> {

    protected Logger logger = Logger.forTag(getClass().getSimpleName());
    private RequestParams params;

    public BaseRequest(int method, RequestParams requestParams, Response.ErrorListener listener) {
        // buildUrl runs before params is assigned, so requestParams must be non-null or the
        // constructor throws.
        super(method, requestParams.buildUrl(method), listener);
        // 设置超时时间, 0：maxNumRetries. 失败后只请求一次, 不再重试
        // DefaultRetryPolicy(timeout, retry, backoff multiplier)
        // 1. time out 为请求超时时间, 即ms为单位,也可以理解为单次请求的超时时间
        // 2. maxNumRetries 为请求重新尝试次数, 也就是,失败后再重新请求的次数
        // 3. back off multiplier 为乘数因子(默认请求时间乘数因子), backoffTimeMs = backoffTimeMs + (backoffTimeMs *mBackOffMultiplier);
        // 即：超时时间以毫秒为单位，重试次数即尝试请求的次数，位于给定超时范围内的重试次数越多，则服务器上的负载就越重,默认为1
        this.params = requestParams;
        setRetryPolicy(new DefaultRetryPolicy(
                1000 * 60,
                0, // no retry
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public void logRequest() {
        // Rebuilds the URL from params rather than calling getUrl, so the log follows the debug
        // flag at logging time.
        String url = params.buildUrl(getMethod());
        logger.debug(url);
    }

    protected void logResponse(final String response) {
        String apiMethod =
                (getMethod() == Request.Method.GET ? "GET" : "POST") + " NetResponse: for " + getLogUrl();
        String log = apiMethod + "\n" + response;
        logger.info(log);
    }

    protected String getLogUrl() {
        return !TextUtils.isEmpty(params.getEndpoint()) ? params.getEndpoint() : getUrl();
    }
}

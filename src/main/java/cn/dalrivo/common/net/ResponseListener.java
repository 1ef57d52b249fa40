/*
 * Receives both outcomes of a Volley request and routes them into subclass hooks. A network error
 * or a null parsed body goes through handleError, which shows the error first when showErrorToast
 * is set and then always calls onFailure. A non-null body reaches onSuccess only when isValid
 * accepts it; a rejected body gets no callback here.
 */
package cn.dalrivo.common.net;

import android.text.TextUtils;

import cn.dalrivo.common.util.Logger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class ResponseListener<T> implements Response.Listener<T>, Response.ErrorListener {

    /**
     * This initializer calls a method during construction; getClass already reports the concrete
     * subclass, and an anonymous subclass has an empty simple name, hence the fallback tag.
     */
    protected Logger logger = Logger.forTag(getLoggerTag());

    private boolean showErrorToast = true;

    public ResponseListener() { }

    public ResponseListener(final boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }


    private String getLoggerTag() {
        String className = getClass().getSimpleName();
        return TextUtils.isEmpty(className) ? "BaseResponseListener" : className;
    }

    protected abstract String getErrorMessage(VolleyError error);

    public abstract void onFailure(String errorCode, String message);

    /**
     * 检查结果
     *
     * @param obj   返回结果
     * @return      为true时回调onSuccess
     */
    public abstract boolean isValid(T obj);


    public abstract void onSuccess(final T obj);

    public abstract void showError(String errorCode, String message);

    /**
     * call on error
     *
     * @param errCode       错误信息
     * @param message       提示信息
     */
    protected void handleError(String errCode, String message) {
        if (showErrorToast) {
            showError(errCode, message);
        }
        onFailure(errCode, message);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // When error or its networkResponse is null the code passed on is "-1"; a 404 reply yields
        // "404".
        int statusCode = -1;
        if (error != null && error.networkResponse != null) {
            statusCode = error.networkResponse.statusCode;
        }
        // With the toast turned off, getErrorMessage is not called and onFailure receives an empty
        // message.
        handleError(String.valueOf(statusCode), showErrorToast ? getErrorMessage(error) :"");

        logger.error("onErrorResponse\n" + error);
    }

    @Override
    public void onResponse(T response) {
        if (response == null) {
            handleError("-1", "Data is null");
        } else {
            if (isValid(response)) {
                onSuccess(response);
            }
        }
    }
}

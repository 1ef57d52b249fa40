/*
 * Adapts the shared network listener to the ApiResponse envelope. isValid decides whether a parsed
 * response is accepted, then onResponse hands it to dispatchResponse. On success it unwraps the
 * data, and otherwise it passes the error code and message to handleError. Errors shown to the
 * user appear as a toast reading "message[code]".
 */
package cn.dalrivo.api;

import cn.dalrivo.R;
import cn.dalrivo.common.BaseApplication;
import cn.dalrivo.common.net.ResponseListener;
import cn.dalrivo.common.util.ToastUtil;

import com.android.volley.VolleyError;

public abstract class ApiCallback<T> extends ResponseListener<T> {

    public  ApiCallback(){
    }

    public  ApiCallback(boolean force){
        super(force);
    }

    @Override
    protected String getErrorMessage(VolleyError error) {
        // Every network-level failure gets the same localized message, whatever the VolleyError
        // holds.
        return BaseApplication.getAppContext().getString(R.string.network_common_error);
    }

    public void dispatchResponse(ApiResponse result) {
        // Only errno "0" counts as success; anything else, including ApiResponse's default "-10",
        // goes to handleError.
        if (result.isSuccess()) {
            onSuccess((T) result.data);
        } else {
            handleError(result.errno, result.getErrmsg());
        }
    }

    public abstract void onSuccess(T response);

    public boolean isResponseOk(ApiResponse result) {
        boolean isOk = true;
        // ApiResponse.shouldShowError returns false, so with the shown envelope this method
        // returns true.
        if (result.shouldShowError()) {
            showError(result.errno, result.getErrmsg());
            isOk = false;
        }
        return isOk;
    }

    @Override
    public void showError(String errno, String errmsg) {
        // For example, errmsg "timeout" and errno "5" give "timeout[5]".
        String message = errmsg + "[" + errno + "]";
        ToastUtil.show(BaseApplication.getAppContext(), message);
    }

    @Override
    public void onResponse(Object response) {
        dispatchResponse((ApiResponse) response);
    }

    @Override
    public boolean isValid(Object response) {
        return isResponseOk((ApiResponse) response);
    }

}

/*
 * JSON envelope for API replies: a string error code, a message and a typed data payload.
 */
package cn.dalrivo.api;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

    @SerializedName("errno")
    public String errno = "-10";

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("data")
    public T data;

    public boolean isSuccess() {
        return "0".equals(errno);
    }

    public String getErrmsg() {
        return errmsg;
    }

    /**
     * Returning false makes ApiCallback.isResponseOk accept every envelope.
     */
    public boolean shouldShowError() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [errno=" + errno + ", errmsg=" + getErrmsg() + "]";
    }

}

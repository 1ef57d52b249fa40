/*
 * Builds signed query parameters for the news API. On the first getQueryParams call it can add
 * device, time and location fields, then digests all string parameters plus a key and stores the
 * result as "sig". After that the map is returned as it stands, so later calls reuse the same
 * signature and timestamp.
 */
package cn.dalrivo.api;

import android.text.TextUtils;

import cn.dalrivo.common.net.params.RequestParams;
import cn.dalrivo.common.util.DeviceUtil;
import cn.dalrivo.common.util.DigestUtil;
import cn.dalrivo.settings.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SignedParams extends RequestParams {

    private static String signKey = "YOUR_SIGN_KEY";

    private SignedParams(String baseUri, String path) {
        super(baseUri, path);
    }

    public static SignedParams forPath(String path) {
        return new SignedParams(ApiConfig.getBaseUrl(), path);
    }

    /**
     * Sorting the keys makes the result independent of HashMap order. Pairs are joined as
     * key=value with no separator, and then the key is appended. For example, {b=2, a=1} gives
     * "a=1b=2" followed by the key. An empty digest yields "".
     */
    private String computeSignature(HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        for (int i = 0, size = keys.size(); i < size; i++) {
            String key = keys.get(i);
            builder.append(key).append("=").append(params.get(key));
        }
        String message = builder.append(signKey).toString();
        String result = DigestUtil.digest(message);
        return TextUtils.isEmpty(result) ? "" : result.toLowerCase();
    }

    public static HashMap<String,String> commonParams(){
        HashMap<String,String> map = new HashMap<>();
        map.put("version",DeviceUtil.getAppVersionName());
        map.put("source", "android");
        map.put("os_version",DeviceUtil.getOsVersion());
        map.put("model",DeviceUtil.getDeviceModel());
        // The timestamp is in whole seconds, so two requests within the same second carry the same
        // value.
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // g_lat and g_lng come from stored preferences, separate from any lat and lng a request
        // adds itself.
        map.put("g_lat",String.valueOf(AppPrefs.getInstance().getLat()));
        map.put("g_lng",String.valueOf(AppPrefs.getInstance().getLng()));
        return map;
    }

    @Override
    protected void onPrepare() {
        //公共参数
        HashMap<String, String> params = commonParams();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                putString(key, params.get(key));
            }
        }

    }

    @Override
    public HashMap<String, String> getQueryParams() {
        // "sig" is put only after the digest is computed, so it never feeds its own input, and its
        // presence marks the map as already signed.
        if (!stringParams.containsKey("sig")) {
            // The common fields are added only when encodeParams is set; otherwise only the
            // caller's fields are signed.
            if (encodeParams) {
                onPrepare();
            }
            String sig = computeSignature(stringParams);
            putString("sig", sig);
        }
        return stringParams;
    }

}

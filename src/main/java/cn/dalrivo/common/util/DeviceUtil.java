package cn.dalrivo.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.dalrivo.common.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceUtil {

    /**
     * The installed package's versionName, or "" when it cannot be read.
     */
    public static String getAppVersionName() {
        Context context = BaseApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * UTF-8 form encoding; null gives "".
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

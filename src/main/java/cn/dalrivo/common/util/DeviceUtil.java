/*
 * Reads app and device details: the installed version name through the application context's
 * package manager, and the OS release string and model name from Build.
 */
package cn.dalrivo.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.dalrivo.common.BaseApplication;

public class DeviceUtil {

    /**
     * The installed package's versionName, or "" when it cannot be read.
     */
    public static String getAppVersionName() {
        Context context = BaseApplication.getAppContext();
        try {
            // The app looks up its own package name, with flags 0 because only the version name is
            // read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception becomes an empty string, so callers need no try block.
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}

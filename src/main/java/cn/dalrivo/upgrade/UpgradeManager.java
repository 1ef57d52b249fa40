package cn.dalrivo.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.dalrivo.api.ApiCallback;
import cn.dalrivo.api.NewsApi;
import cn.dalrivo.common.util.DeviceUtil;
import cn.dalrivo.common.util.Logger;
import cn.dalrivo.model.AppUpgrade;

/**
 * Asks the server for the latest version and prompts when it is newer than the installed one.
 */
public class UpgradeManager {

    private static UpgradeManager instance;

    private final Logger logger = Logger.forTag("UpgradeManager");

    private UpgradeManager() { }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    /**
     * showError turns the failure toast on; a failed check shows nothing else.
     */
    public void checkUpgrade(final Activity activity, boolean showError) {
        NewsApi.fetchAppUpgrade(new ApiCallback<AppUpgrade>(showError) {
            @Override
            public void onSuccess(AppUpgrade upgrade) {
                if (upgrade != null && isNewer(upgrade.version, DeviceUtil.getAppVersionName()) && !activity.isFinishing()) {
                    showPrompt(activity, upgrade);
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
            }
        });
    }

    /**
     * A forced upgrade can't be dismissed and has no ignore button; taking it also sends
     * "ACTION_FORCE_UPGRADE", which closes every BaseActivity.
     */
    private void showPrompt(final Activity activity, final AppUpgrade upgrade) {
        final boolean force = upgrade.forceUpgrade == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(upgrade.title)
                .setMessage(upgrade.msg)
                .setCancelable(!force)
                .setPositiveButton(upgrade.btnUpdate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgrade.url)));
                        } catch (ActivityNotFoundException e) {
                            logger.error("no activity to open " + upgrade.url);
                        }
                        if (force) {
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_FORCE_UPGRADE"));
                        }
                    }
                });
        if (!force) {
            builder.setNegativeButton(upgrade.btnIgnore, null);
        }
        builder.show();
    }

    /**
     * Compares dotted versions part by part as numbers, a missing part counting as 0:
     * "1.10" is newer than "1.9", and "1.2" equals "1.2.0".
     */
    private static boolean isNewer(String remote, String local) {
        if (TextUtils.isEmpty(remote)) {
            return false;
        }
        String[] remoteParts = remote.split("\\.");
        String[] localParts = TextUtils.isEmpty(local) ? new String[0] : local.split("\\.");
        for (int i = 0; i < Math.max(remoteParts.length, localParts.length); i++) {
            int a = versionPart(remoteParts, i);
            int b = versionPart(localParts, i);
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    /**
     * The leading digits of part i, e.g. 3 for "3-beta"; 0 when there are none.
     */
    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].trim().replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}

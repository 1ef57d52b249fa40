package cn.dalrivo.common.util;

import cn.dalrivo.common.BaseApplication;

public class DensityUtil {

    /**
     * Rounds to the nearest pixel with the app's display density.
     */
    public static int dpToPx(float dp) {
        float density = BaseApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

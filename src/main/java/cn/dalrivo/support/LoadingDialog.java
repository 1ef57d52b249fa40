package cn.dalrivo.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A dialog holding only a spinning ProgressBar.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * Shows the dialog; cancelable tells whether back or a tap outside may close it. Nothing
     * happens while it is already showing or when its activity is finishing.
     */
    public void show(boolean cancelable) {
        Activity activity = getOwnerActivity();
        if (isShowing() || (activity != null && activity.isFinishing())) {
            return;
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        show();
    }
}

/*
 * Base activity that puts each subclass layout under a shared title bar in a vertical
 * LinearLayout, binds the title views with ButterKnife, and offers helpers for the title, back
 * button and loading dialog. onCreate inflates the layout given by getLayoutResId and registers a
 * local receiver that finishes the activity on a force-upgrade broadcast. onDestroy dismisses the
 * dialog, unbinds the views, cancels the Volley requests tagged with the activity's class name and
 * unregisters the receiver. Back presses go first to the selected fragment, then to the fragment
 * back stack, then to the default handling.
 */
package cn.dalrivo.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalrivo.R;
import cn.dalrivo.common.net.VolleyManager;
import cn.dalrivo.common.util.Logger;
import cn.dalrivo.support.Analytics;
import cn.dalrivo.support.LoadingDialog;

public class BaseActivity extends FragmentActivity implements BackHandledInterface {

    /**
     * Set by fragments through BackHandledInterface, and asked first in onBackPressed.
     */
    private BaseFragment backPressHandler;

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.backPressHandler = selectedFragment;
    }

    protected LinearLayout contentLayout;

    /**
     * The tag is the simple name of the runtime subclass, so each screen logs under its own name.
     */
    protected Logger logger = Logger.forTag(getClass().getSimpleName());
    /**
     * Read only inside setContentView, so it must be set before that call to hide the bar at
     * inflation.
     */
    protected boolean titleBarVisible = true;
    @Bind(R.id.left_button)
    ImageView mTitleLeftView;
    @Bind(R.id.middle_text)
    TextView mTitleTextView;
    @Bind(R.id.middle_sub_text)
    TextView mSubTitleTextView;
    @Bind(R.id.right_button)
    ImageView mTitleRightView;
    @Bind(R.id.right_text)
    protected TextView mTitleRightText;
    @Bind(R.id.right_button_new)
    View mTitleRightViewNew;

    private View titleBar;
    private LoadingDialog loadingDialog;

    private void registerForceUpgradeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one onReceive checks before finishing.
        intentFilter.addAction("ACTION_FORCE_UPGRADE");
        LocalBroadcastManager.getInstance(this).registerReceiver(forceUpgradeReceiver, intentFilter);
    }

    public void setTitle(String title) {
        // The title views are bound only after setContentView(int) has run, so this requires a
        // layout set that way.
        mTitleTextView.setText(title);
    }

    public void setTitleAndShowBack(String title) {
        mTitleTextView.setText(title);
        showBackButton(true);
    }

    public void showBackButton(boolean show) {
        if (!show) {
            mTitleLeftView.setVisibility(View.INVISIBLE);
        } else {
            // Each call resets the back icon and replaces the click listener, which calls goBack.
            mTitleLeftView.setImageResource(R.drawable.btn_back_selector);
            mTitleLeftView.setVisibility(View.VISIBLE);
            mTitleLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
    }

    protected void setTitleBarVisible(boolean visible) {
        // Only stores the flag; a bar already inflated is changed through showTitleBar or
        // hideTitleBar.
        titleBarVisible = visible;
    }

    public void showLoading(boolean cancelable) {
        // The dialog is created on first use.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show(cancelable);
    }

    public int getLayoutResId() {
        // 0 means no layout, so onCreate skips setContentView and the subclass sets its own.
        return 0;
    }

    protected boolean isTitleBarVisible() {
        return titleBarVisible;
    }

    protected void showTitleBar() {
        // titleBar stays null until setContentView(int) has run, so these calls do nothing before
        // then.
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }

    }

    protected void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }

    }

    public void showLoading() {
        showLoading(false);
    }

    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    public String getActivityName() {
        return this.getClass().getName();
    }

    protected void goBack() {
        finish();
    }

    protected boolean isAnalyticsEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // A fragment that returns true has handled the press; otherwise the top back-stack entry
        // is popped, or the default finish runs when the stack is empty.
        if (backPressHandler == null || !backPressHandler.isBackHandled()) {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutResId();
        // Only a positive id is inflated.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        // Registered on every create and unregistered in onDestroy.
        registerForceUpgradeReceiver();
        logger.debug("onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // Each cleanup step has its own try, so a failure in one does not skip the rest.
        try {
            ButterKnife.unbind(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Cancels the pending network requests queued under this activity's class name.
            VolleyManager.getInstance().cancelRequests(this.getActivityName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(forceUpgradeReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (isAnalyticsEnabled()) {
            Analytics.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        logger.debug("onResume");
        super.onResume();

        if (isAnalyticsEnabled()) {
            Analytics.onResume(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Removes the support library's saved fragment state from the bundle, if it is there.
        if (outState != null) {
            try {
                outState.remove("android:support:fragments");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // A new wrapper is built on every call, holding the title bar followed by the content.
        contentLayout = new LinearLayout(this);
        contentLayout.setFitsSystemWindows(true);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(getResources().getColor(R.color.global_background));
        titleBar = View.inflate(this, R.layout.common_titlebar, null);
        // The title bar gets a fixed height from the title_bar_height dimension.
        contentLayout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.title_bar_height)));
        View contentView = View.inflate(this, layoutResID, null);
        // In a vertical LinearLayout, MATCH_PARENT height after the title bar makes the content
        // fill the space below it.
        contentLayout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This calls the View overload, not this int overload, so there is no recursion.
        setContentView(contentLayout);
        if (!isTitleBarVisible()) {
            titleBar.setVisibility(View.GONE);
        }
        // Binding runs after both layouts are attached, so every @Bind id must exist in the title
        // bar or the content.
        ButterKnife.bind(this);
    }

    private BroadcastReceiver forceUpgradeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null context, null intent or an empty action before matching the
            // force-upgrade action.
            if (context != null && intent != null && !TextUtils.isEmpty(intent.getAction())) {
                String action = intent.getAction();
                if ("ACTION_FORCE_UPGRADE".equals(action)) {
                    finish();
                }
            }
        }
    };
}

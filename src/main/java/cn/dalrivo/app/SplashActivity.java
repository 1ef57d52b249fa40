/*
 * Splash screen whose welcome view is made visible two seconds after creation. Tapping it sets
 * AppPrefs's open flag to false, starts MainActivity and finishes the splash.
 */
package cn.dalrivo.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.Bind;

import cn.dalrivo.R;
import cn.dalrivo.settings.AppPrefs;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.img_welcome)
    View viewWelcome;

    private Handler handler = new Handler();
    private Runnable welcomeRunnable = new Runnable() {
        @Override
        public void run() {
            viewWelcome.setVisibility(View.VISIBLE);
        }
    };

    private void openMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is turned off before super.onCreate, and viewWelcome is used right after
        // it, so views are bound by then.
        super.setTitleBarVisible(false);
        super.onCreate(savedInstanceState);

        viewWelcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.getInstance().setOpen(false);
                openMainActivity();
            }
        });

        if (handler != null) {
            // Removing first leaves at most one pending show if onCreate runs again.
            handler.removeCallbacks(welcomeRunnable);
            handler.postDelayed(welcomeRunnable, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending show stops it from touching the view after the activity is
        // destroyed.
        handler.removeCallbacks(welcomeRunnable);
        super.onDestroy();
    }
}

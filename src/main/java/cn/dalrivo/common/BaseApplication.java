/*
 * Keeps process-wide statics for the rest of the code. onCreate stores the application as the
 * shared context and registers lifecycle callbacks that push each created activity onto a stack
 * and remove it when it is destroyed. Both statics stay null until onCreate runs, so
 * getAppContext, which PreferenceStore reads in its constructor, is only usable after that.
 */
package cn.dalrivo.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.dalrivo.common.util.Logger;

import java.util.Stack;

public class BaseApplication extends Application {

    protected Logger logger = Logger.forTag(getClass().getSimpleName());

    private static Context appContext;
    private static Stack<Activity> activityStack;

    public static Context getAppContext() { return appContext; }

    public static Activity getTopActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        // peek returns the most recently created activity that is still alive, not necessarily the
        // one on screen, because pauses and resumes never reorder the stack.
        return activityStack.peek();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        activityStack = new Stack<>();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}
        });
    }
}

/*
 * Sets up process-wide libraries once, in the application's onCreate: logging, analytics and crash
 * reporting (both tagged with the same default channel), the Volley network manager, the map SDK
 * and the image loader.
 */
package cn.dalrivo;

import android.content.Context;

import cn.dalrivo.common.BaseApplication;
import cn.dalrivo.common.net.VolleyManager;
import cn.dalrivo.common.util.Logger;
import cn.dalrivo.map.MapInitializer;
import cn.dalrivo.support.Analytics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;

public class NewsApplication extends BaseApplication {
	/**
	 * Passed as the channel to both the analytics and the crash reporter, so their reports share
	 * one channel label.
	 */
	private String defaultChannel="10000";
	private void initCrashReport(String channel){
		Context context = getApplicationContext();
        // The strategy carries the channel into the crash reporter's initialisation.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(channel);
        CrashReport.initCrashReport(getApplicationContext(), strategy);
	}
	
	private void initImageLoader(){
		Context context = getApplicationContext();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		// Starts the shared ImageLoader with its default configuration; it must run before any
		// image load uses the singleton.
		ImageLoader.getInstance().init(config);
	}
	@Override 
    public void onCreate() { 
        super.onCreate();
        
        Logger.configure("newsapp", false);
        Analytics.init(this, defaultChannel);
        initCrashReport(defaultChannel);
        VolleyManager.init(getApplicationContext(),false);
        //init map sdk
        MapInitializer.initMapSdk(getApplicationContext());
        //init imageloader
        initImageLoader();
	} 
}

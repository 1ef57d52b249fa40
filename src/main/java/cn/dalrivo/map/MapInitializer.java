/*
 * Wraps the Baidu map SDK setup; the application's onCreate calls it with the application context.
 */
package cn.dalrivo.map;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;

public class MapInitializer {

	public static void initMapSdk(Context context) {
		SDKInitializer.initialize(context);
	}
}

/*
 * Holds an app upgrade notice read by Gson: version, texts, download link, button labels and an
 * integer force flag, each taken from the JSON key in its annotation.
 */
package cn.dalrivo.model;

import com.google.gson.annotations.SerializedName;

public class AppUpgrade {
	@SerializedName("version")
	public String version;
	
	@SerializedName("title")
	public String title;
	
	@SerializedName("msg")
	public String msg;
	
	@SerializedName("discard")
	public String discard;

	@SerializedName("url")
	public String url;
	
	@SerializedName("update_btn")
	public String btnUpdate;
	
	@SerializedName("ignore_btn")
	public String btnIgnore;
	
	@SerializedName("is_force")
	public int forceUpgrade;
}

/*
 * Carries one news item mapped by Gson from JSON keys: text fields, picture URLs, coordinates and
 * address. It is Serializable, so it can be passed whole. Two helpers derive display values from
 * those fields.
 */
package cn.dalrivo.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseNews implements Serializable {

    @SerializedName("news_id")
    public String newsId;
    @SerializedName("title")
    public String title;
    @SerializedName("author")
    public String author;
    @SerializedName("content")
    public String content;
    @SerializedName("time")
    public String time;
    @SerializedName("time_desc")
    public String timeDesc;
    @SerializedName("icon")
    public String icon;
    @SerializedName("pic")
    public ArrayList<String> pictures;
    @SerializedName("views")
    public String readInfo;
    @SerializedName("send_info")
    public String sendInfo;
    @SerializedName("lng")
    public double lng;
    @SerializedName("lat")
    public double lat;
    @SerializedName("address")
    public String address;
    @SerializedName("category_id")
    public String cid;

    /**
     * Builds time, then a space and the address when the address is non-empty, e.g. time "10:00"
     * and address "Park" give "10:00 Park". The sendInfo field is not read here. time must be
     * non-null, since the StringBuilder constructor rejects null.
     */
    public String getSendInfo() {
        StringBuilder builder = new StringBuilder(time);
        if (!TextUtils.isEmpty(address)) {
            builder.append(" ").append(address);
        }
        return builder.toString();
    }

    /**
     * True when the list is null, empty, or holds only null or empty strings; a single non-empty
     * entry returns false.
     */
    public boolean isPicturesEmpty() {
        if (pictures == null || pictures.isEmpty()) {
            return true;
        }
        for (String pic : pictures) {
            if (!TextUtils.isEmpty(pic)) {
                return false;
            }
        }
        return true;
    }
}

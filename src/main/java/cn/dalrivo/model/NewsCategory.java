/*
 * One news category, its id and name, mapped by Gson and Serializable.
 */
package cn.dalrivo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsCategory implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
}

/*
 * Converts category lists to and from JSON with Gson.
 */
package cn.dalrivo.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ListCategory {
    @SerializedName("list")
    public ArrayList<NewsCategory> listCategory;

    /**
     * Parses a bare JSON array of categories, not a {"list": ...} wrapper; the TypeToken keeps the
     * generic element type for Gson.
     */
    public static ArrayList<NewsCategory> getListCategory(String result) {
        TypeToken<List<NewsCategory>> type = new TypeToken<List<NewsCategory>>() {
        };
        return new Gson().fromJson(result, type.getType());
    }

    /**
     * Serialises only the list field, giving an array that getListCategory can read back.
     */
    public String getCategory() {
        return new Gson().toJson(listCategory);
    }
}

/*
 * Stores search history as JSON: the static helpers write a list of keyword entries to a string
 * and read it back, with no instance state.
 */
package cn.dalrivo.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryList implements Serializable {


    public static String getHistory(List<SearchHistory> list) {
        return new Gson().toJson(list);
    }


    /**
     * Expects the plain array that getHistory writes; the TypeToken carries the element type to
     * Gson.
     */
    public static ArrayList<SearchHistory> getHistoryList(String result) {
        TypeToken<List<SearchHistory>> type = new TypeToken<List<SearchHistory>>() {
        };
        return new Gson().fromJson(result, type.getType());
    }

    public static class SearchHistory {
        @SerializedName("keyword")
        public String keyword;
    }
}

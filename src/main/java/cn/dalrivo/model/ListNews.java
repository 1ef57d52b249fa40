/*
 * One page of news from JSON: the items under "list" and the "next" value, which is read into
 * hasNext.
 */
package cn.dalrivo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListNews {

    @SerializedName("list")
    public ArrayList<BaseNews> listNews = new ArrayList<>();
    @SerializedName("next")
    public int hasNext;

    /**
     * Bounds come from size(), which treats a null list as size zero, so any index on a null list
     * throws.
     */
    public BaseNews get(int i) {
        if (i < 0 || i >= size()) {
            throw new ArrayIndexOutOfBoundsException(i + " is invalid for size=" + size());
        } else {
            return listNews == null ? null : listNews.get(i);
        }
    }

    public boolean isEmpty() {
        return listNews == null || listNews.isEmpty();
    }

    public int size() {
        return listNews == null ? 0 : listNews.size();
    }

}

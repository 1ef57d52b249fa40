/*
 * Singleton preference store for location, category, an open flag, the city and a keyword search
 * history, all in the file "app_prfs". Coordinates are stored as decimal text and parsed back with
 * "0" as default, so an unset latitude reads as 0.0. The search history is one serialized string
 * converted to and from a list through SearchHistoryList and rewritten in full for each new
 * keyword.
 */
package cn.dalrivo.settings;

import android.text.TextUtils;

import cn.dalrivo.common.PreferenceStore;
import cn.dalrivo.model.SearchHistoryList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppPrefs extends PreferenceStore {

    private AppPrefs() { }

    private static AppPrefs instance;
    /**
     * Created on the first call, which must follow BaseApplication.onCreate because the
     * constructor reads the application context.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    @Override
    protected String getPrefsName() { return "app_prfs"; }

    /**
     * String.valueOf(39.9) stores "39.9", which getLat parses back to the same double.
     */
    public void setLat(double lat) { putString("lat", String.valueOf(lat)); }
    public void setCategory(String category) { putString("category", category); }
    public void setOpen(boolean open) { putBoolean("open", open); }
    public void setLng(double lng) { putString("lng", String.valueOf(lng)); }
    public void setCity(String city) { putString("city", city); }

    public double getLat() { return Double.parseDouble(getString("lat", "0")); }

    /**
     * 保存搜索历史
     *
     * @param keyword   关键词
     */
    public void addSearchHistory(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        String searchHistory = AppPrefs.getInstance().getSearchHistory();
        List<SearchHistoryList.SearchHistory> searchHistoryList = SearchHistoryList.getHistoryList(searchHistory);
        // A null list is treated as an empty history.
        if (searchHistoryList == null) {
            searchHistoryList = new ArrayList<>();
        }
        boolean hasKeyword = false;
        for (SearchHistoryList.SearchHistory entry : searchHistoryList) {
            if (keyword.equals(entry.keyword)) {
                hasKeyword = true;
                break;
            }
        }
        // An existing keyword is left in place without reordering and nothing is written; a new
        // one goes at the end, with no size limit applied here.
        if (!hasKeyword) {
            SearchHistoryList.SearchHistory entry = new SearchHistoryList.SearchHistory();
            entry.keyword = keyword;
            searchHistoryList.add(entry);
            putString("search", SearchHistoryList.getHistory(searchHistoryList));
        }
    }

    public double getLng() { return Double.parseDouble(getString("lng", "0"));  }
    public String getCategory() { return getString("category", null); }
    /**
     * Unlike the other string getters, the city falls back to a fixed non-null default.
     */
    public String getCity() { return getString("city", "北京"); }
    public String getSearchHistory() { return getString("search", null); }

    /**
     * 清空历史记录
     */
    public void clearSearchHistory() { putString("search", null); }
}

/*
 * Searches places by keyword within the city held in AppPrefs using Baidu PoiSearch, and hands the
 * tapped PoiInfo back to the caller as EXTRA_POI with RESULT_OK. Pressing Enter runs searchPoi and
 * records the keyword in AppPrefs history; a history list, newest first under a header with a
 * clear-all button, lets a past keyword be searched again. Results come back asynchronously in
 * onGetPoiResult, which refills poiList and refreshes resultAdapter. onCreate must create
 * poiSearch and register the listener before initViews, and onDestroy releases the search object.
 */
package cn.dalrivo.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.dalrivo.R;
import cn.dalrivo.common.util.DensityUtil;
import cn.dalrivo.model.SearchHistoryList;
import cn.dalrivo.settings.AppPrefs;
import cn.dalrivo.view.EmptyViewLayout;
import cn.dalrivo.view.MoreListView;
import cn.dalrivo.widget.adaption.SearchHistoryAdapter;
import cn.dalrivo.widget.adaption.SearchResultAdapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorInfo;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements OnGetPoiSearchResultListener {
    /**
     * Key for the result extra; LocationFragment reads the PoiInfo back under the same key.
     */
    public static String EXTRA_POI = "param_poi";

    @Bind(R.id.search_edit)
    EditText mETSearch;
    @Bind(R.id.search_lv)
    MoreListView mLVSearch;
    @Bind(R.id.list_empty_view)
    EmptyViewLayout mEmptyView;
    @Bind(R.id.clear)
    View mClearInputView;
    @Bind(R.id.search_history_list)
    ListView mLVHistory;

    private PoiSearch poiSearch;
    /**
     * Filled in place by onGetPoiResult; result item clicks index into it by position.
     */
    private ArrayList<PoiInfo> poiList = new ArrayList<>();
    private SearchResultAdapter resultAdapter;

    private SearchHistoryAdapter historyAdapter;
    /**
     * Newest first: index 0 is the latest keyword; list positions are one higher because of the
     * header row.
     */
    private ArrayList<SearchHistoryList.SearchHistory> historyList;

    private void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(
                    view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Hides the history list and shows loading; the request always asks for page 0, and the answer
     * arrives in onGetPoiResult.
     */
    private void searchPoi(String poiString) {
        showEmptyView();
        showLoading();
        logger.debug("try to search " + poiString + " in " + AppPrefs.getInstance().getCity());
        boolean result = poiSearch.searchInCity((new PoiCitySearchOption())
                .city(AppPrefs.getInstance().getCity())
                .keyword(poiString)
                .pageNum(0));
        // The return value is only logged.
        logger.debug("search request send " + result);
    }

    @OnClick(R.id.search_layout)
    public void view() {
        hideKeyboard(mLVSearch);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is shown only while the box has text.
            if (TextUtils.isEmpty(s)) {
                mClearInputView.setVisibility(View.GONE);
            } else {
                mClearInputView.setVisibility(View.VISIBLE);
            }
        }
    };

    private void initViews() {
        mETSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Acting only on ACTION_UP makes one key press search once rather than on both
                    // down and up.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        String poiString = mETSearch.getText().toString();
                        searchPoi(poiString);
                        // Comparing the stored history before and after adding shows whether
                        // AppPrefs kept the keyword.
                        String stored = AppPrefs.getInstance().getSearchHistory();
                        AppPrefs.getInstance().addSearchHistory(poiString);
                        // An empty or repeated keyword is not stored, so it does not join the list.
                        if (TextUtils.equals(stored, AppPrefs.getInstance().getSearchHistory())) {
                            // false in every case, so the Enter event is not consumed.
                            return false;
                        }

                        SearchHistoryList.SearchHistory history = new SearchHistoryList.SearchHistory();
                        history.keyword = poiString;
                        // Inserted at 0 to keep the newest-first order.
                        historyList.add(0, history);
                        historyAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });
        mETSearch.addTextChangedListener(searchTextWatcher);

        resultAdapter = new SearchResultAdapter(this, poiList);
        mLVSearch.setAdapter(resultAdapter);

        mLVSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiInfo info = poiList.get(position);
                Intent i = new Intent();
                i.putExtra(SearchActivity.EXTRA_POI, info);
                // The picked place goes back to the caller, which LocationFragment handles under
                // request code 100.
                setResult(RESULT_OK, i);
                finish();
            }
        });

        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // history stuff
        ArrayList<SearchHistoryList.SearchHistory> history = SearchHistoryList.getHistoryList(AppPrefs.getInstance().getSearchHistory());
        // Built fresh from the stored history on each initViews.
        historyList = new ArrayList<>();
        if (history != null) {
            // Reversed so the last stored entry comes first; for example, stored [a, b, c] becomes
            // [c, b, a], matching new keywords inserted at index 0.
            for (int i = history.size() - 1; i >= 0; i--) {
                historyList.add(history.get(i));
            }
        }

        // Added before setAdapter, which older ListView versions require for header views.
        addHistoryHeader();

        historyAdapter = new SearchHistoryAdapter(this, historyList);
        mLVHistory.setAdapter(historyAdapter);
        mLVHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes position 0 and is not selectable, so position 1 maps to
                // historyList index 0.
                SearchHistoryList.SearchHistory item = historyList.get(position - 1);
                if (item != null && !TextUtils.isEmpty(item.keyword)) {
                    mETSearch.setText(item.keyword);
                    mETSearch.setSelection(item.keyword.length());
                    searchPoi(item.keyword);
                }
            }
        });

        // The first screen depends on whether any stored history exists.
        if (history == null || history.isEmpty()) {
            showEmptyView();
        } else {
            showHistory();
        }
    }

    private void addHistoryHeader() {
        View historyHeaderView = View.inflate(this, R.layout.layout_search_history_header, null);
        View clearBtn = historyHeaderView.findViewById(R.id.search_history_clear);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the in-memory list, the adapter and the stored history together, then
                // shows the empty view.
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                AppPrefs.getInstance().clearSearchHistory();
                showEmptyView();
            }
        });

        // Fixes the header row at 50dp, full width.
        historyHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(50.0F)));
        mLVHistory.addHeaderView(historyHeaderView, null, false);
    }

    private void showHistory() {
        mLVHistory.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        // Hiding the view is not enough: hideEmptyView also clears whatever state the empty view
        // was showing.
        mEmptyView.hideEmptyView();
    }

    private void showEmptyView() {
        mLVHistory.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.clear)
    public void clear() {
        // Emptying the text also hides the clear button through the text watcher.
        mETSearch.setText("");
        poiList.clear();
        resultAdapter.notifyDataSetChanged();

        // Goes back to history if any remains, otherwise to the empty view.
        if (historyList.isEmpty())
            showEmptyView();
        else
            showHistory();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.hideTitleBar();

        poiSearch = PoiSearch.newInstance();//在自己的Activity中初始化检索模块
        poiSearch.setOnGetPoiSearchResultListener(this);//设置检索监听者
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because onCreate may not have run far enough to create it.
        if (poiSearch != null)
            poiSearch.destroy();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        if (result != null) {
            logger.debug("onGetPoiDetailResult");
            logger.debug(result.getName() + ", " + result.getAddress() + ", " + result.getLocation().toString());
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
        if (result != null && result.getmArrayPoiInfo() != null) {
            logger.debug("onGetPoiIndoorResult");
            for (PoiIndoorInfo p : result.getmArrayPoiInfo()) {
                logger.debug(p.name + ", " + p.address + ", " + p.latLng.toString());
            }
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Loading is dismissed first, whatever the outcome.
        dismissLoading();
        // A non-null list replaces the previous results; a null result or a null list shows the
        // no-data message and keeps the old entries.
        if (result != null && result.getAllPoi() != null) {
            logger.debug("onGetPoiResult");
            for (PoiInfo p : result.getAllPoi()) {
                logger.debug(p.name + ", " + p.address + ", " + p.location.toString());
            }
            mEmptyView.hideEmptyView();
            poiList.clear();
            poiList.addAll(result.getAllPoi());
            resultAdapter.notifyDataSetChanged();
        } else {
            mEmptyView.showNoData(getString(R.string.no_search_data));
        }
    }
}

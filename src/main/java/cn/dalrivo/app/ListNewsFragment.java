/*
 * Shows a pull-to-refresh, load-more list of news and opens a detail screen when an item is
 * tapped. The news is fetched either for one category or around the current location. Pull-down,
 * the empty view's reload button, location changes and lazyLoad all call loadNews, which reads the
 * shared page counter. newsCallback then merges each result into the single ListNews behind the
 * adapter and updates hasNoMore and the empty view. type and category come from the fragment
 * arguments in onCreateView, before initViews wires the listeners.
 */
package cn.dalrivo.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;

import cn.dalrivo.R;
import cn.dalrivo.api.ApiCallback;
import cn.dalrivo.api.NewsApi;
import cn.dalrivo.model.BaseNews;
import cn.dalrivo.model.ListNews;
import cn.dalrivo.model.NewsCategory;
import cn.dalrivo.view.EmptyViewLayout;
import cn.dalrivo.view.IPtrFrameLayout;
import cn.dalrivo.view.MoreListView;
import cn.dalrivo.widget.adaption.ListNewsAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * @Package cn.dalrivo.app
 * 列表新闻界面
 */
public class ListNewsFragment extends LocationFragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.message_list_ptr)
    IPtrFrameLayout ptrLayout;
    @Bind(R.id.list_message)
    MoreListView mListView;
    @Bind(R.id.empty_view)
    EmptyViewLayout mEmptyView;

    /**
     * Read from the "param_type" argument: 1 loads news near currentLatitude/currentLongitude, and
     * any other value loads by category. category is read only when type is 0.
     */
    private int type;
    private ListNews news;
    private ListNewsAdapter adapter;
    //是否是最后一页
    private boolean hasNoMore;
    /**
     * 1-based page asked for by the next loadNews. It is reset to 1 on pull-down, incremented for
     * load-more and stepped back by onFailure.
     */
    private int page = 1;
    private NewsCategory category;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news_list;
    }

    private void initViews() {
        // news is the one list that both the adapter and onItemClick read; newsCallback changes
        // its listNews in place and never replaces the object.
        news = new ListNews();
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts from page 1, so onSuccess clears the old items before
                // appending the new ones.
                page = 1;
                loadNews();
            }
        });
        ptrLayout.getHeader().setTextBlack(true);

        adapter = new ListNewsAdapter(getActivity(), news.listNews);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(this);
        mListView.setOnLoadListener(new MoreListView.LoadMoreListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request. If the request fails, onFailure steps
                // it back, so the next load-more asks for the same page again.
                page++;
                loadNews();
            }

            @Override
            public boolean hasMore() {
                return hasNoMore;
            }
        });

        mEmptyView.setReloadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reload keeps the current page value and only shows progress before repeating the
                // request.
                showProgress();
                loadNews();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Loads only when nothing is shown yet or isLocationChanged reports true, so coming back
        // to the fragment otherwise keeps the existing list.
        if (news == null ||
                news.size() == 0 ||
                isLocationChanged()) {
            showProgress();
            loadNews();
        }
        super.lazyLoad();
    }

    @Override
    public void onLocationChanged() {
        showProgress();
        loadNews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle.
        type = bundle.getInt("param_type", 0);
        // 类型0按类目加载新闻
        if(type == 0) {
            category = (NewsCategory) bundle.getSerializable("param_category");
        }
        initViews();
        return view;
    }

    private void loadNews() {
        // 类型1按当前位置加载附近新闻
        if(type == 1) {
            // Both request kinds ask for 30 items per page and report to the same newsCallback.
            NewsApi.fetchNearbyNewsPage(currentLatitude, currentLongitude, page, 30, newsCallback);
        } else {
            // Relies on category having been read from the arguments in onCreateView.
            NewsApi.fetchNewsList(category.id, page, 30, newsCallback);
        }
    }

    private ApiCallback<ListNews> newsCallback = new ApiCallback<ListNews>() {
        @Override
        public void onSuccess(ListNews news) {
            hideProgress();
            // On page 1 the old items are dropped so a refresh replaces the list; later pages are
            // appended.
            if(page == 1) {
                ListNewsFragment.this.news.listNews.clear();
            }
            ListNewsFragment.this.news.listNews.addAll(news.listNews);
            adapter.setItems(ListNewsFragment.this.news.listNews);
            // Only a hasNext of 1 means another page exists. For example, hasNext 0 sets hasNoMore
            // to true.
            hasNoMore = news.hasNext != 1;
            ptrLayout.refreshComplete();
            // The empty view follows the accumulated list, not just this page, so an empty later
            // page keeps the existing items visible.
            if(ListNewsFragment.this.news.listNews.size() > 0) {
                mEmptyView.hideEmptyView();
            } else {
                mEmptyView.showNoData("\u6682\u65e0\u6570\u636e");
            }
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            hideProgress();
            ptrLayout.refreshComplete();
            // Only a failed first page shows the failure view; a failed load-more leaves the
            // current items in place.
            if (page == 1) {
                mEmptyView.showLoadFailed();
            }
            // Undoes the increment made for this request. If page 3 fails, page goes back to 2. If
            // page 1 fails, page would reach 0 and is clamped back to 1.
            page--;
            if (page < 1) {
                page = 1;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes news, the same list the adapter shows.
        BaseNews item = news.get(position);
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putExtra("param_news_data", item);
        startActivity(intent);
    }
}

/*
 * ListView with a footer that loads more items when the user stops scrolling at the last row. On
 * an idle scroll state it checks the row count against a page size or an auto-load flag. It then
 * asks a LoadMoreListener either to load more or, through hasMore, to show completion text. The
 * view registers itself as its own scroll listener, so scroll events are forwarded to an optional
 * extra listener. Layout, draw and touch calls are wrapped in try blocks, so exceptions there do
 * not propagate.
 */
package cn.dalrivo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dalrivo.R;
import cn.dalrivo.common.util.Logger;

public class MoreListView extends ListView implements
        AbsListView.OnScrollListener {

    private ProgressBar loadMoreProgress;
    private TextView loadMoreText;
    private LoadMoreListener onLoadListener;
    private View footerView;
    private View loadMoreLayout;
    private String loadCompleteText;
    /**
     * Minimum row count before reaching the end triggers loadMore. getCount includes the footer,
     * so with the default of 20, a list of 19 items plus the footer qualifies.
     */
    private int pageSize = 20;
    /**
     * When true, reaching the end loads more even with fewer rows than pageSize.
     */
    private boolean autoLoadEnabled = false;
    private Logger logger;

    private AbsListView.OnScrollListener customScrollListener;
    private View bottomView;

    public MoreListView(Context context) {
        super(context);
        initView(context);
    }

    public MoreListView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    /**
     * Registers itself as the scroll listener, so callers must use setCustomOnScrollListener to
     * receive scroll events. The footer is added as non-selectable, with its loading part hidden
     * until first needed.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context
                .getApplicationContext());
        setOnScrollListener(this);

        footerView = inflater.inflate(R.layout.more_list_footer,
                null);
        bottomView = footerView.findViewById(R.id.bottom);
        loadMoreLayout = footerView
                .findViewById(R.id.load_more_layout);
        loadMoreProgress = (ProgressBar) loadMoreLayout
                .findViewById(R.id.load_more_progress);
        loadMoreText = (TextView) loadMoreLayout
                .findViewById(R.id.load_more);
        loadMoreLayout.setVisibility(View.GONE);
        this.addFooterView(footerView, null, false);
        logger = Logger.forTag(MoreListView.class.toString());
    }

    private void logMessage(String msg) {
    	logger.debug(msg);
    }

    /**
     * If the listener's hasMore() returns true, the footer shows completion text. Otherwise
     * onLoad() is called and the footer shows the loading text and spinner. With no listener, only
     * the log line runs.
     */
    public void loadMore() {
        if (null != onLoadListener) {
            if (onLoadListener.hasMore()) {
                showLoadComplete();
            } else {
                onLoadListener.onLoad();
                loadMoreLayout.setVisibility(View.VISIBLE);
                loadMoreText
                        .setText(R.string.listview_footer_loading);
                loadMoreProgress.setVisibility(View.VISIBLE);
            }
        }
        logMessage(" onLoad() ");
    }

    /**
     * Hides the spinner and shows loadCompleteText if it is set, else the default loaded string.
     */
    public void showLoadComplete() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        loadMoreProgress.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(loadCompleteText)) {
            loadMoreText.setText(loadCompleteText);
        } else {
            loadMoreText
                    .setText(R.string.listview_footer_loaded);
        }
    }

    /**
     * Any exception or StackOverflowError raised while drawing children is caught and dropped.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception | StackOverflowError e ) {
        }
    }

    /**
     * If layout throws, the adapter is told its data changed, which requests a fresh layout pass;
     * errors from that call are dropped too.
     */
    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();
        } catch (Exception e) {
            try {
                ListAdapter adapter = getAdapter();
                if (adapter != null && adapter instanceof BaseAdapter) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            } catch (Exception ee) {
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (customScrollListener != null) {
            customScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    /**
     * Acts only on the idle state. Example with pageSize 20: 25 rows with the last one visible at
     * index 24 load more. 10 rows at the end load more only if autoLoadEnabled is true. Otherwise,
     * if hasMore() is true, the completion text shows. The custom listener is told of every state
     * change after this check.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                int lastItemIndex = getLastVisiblePosition();
                int totalItemCount = this.getCount();
                if (totalItemCount >= pageSize
                        && lastItemIndex == totalItemCount - 1
                        && totalItemCount > 0) {
                    loadMore();
                } else if (autoLoadEnabled
                        && lastItemIndex == totalItemCount - 1
                        && totalItemCount > 0) {
                    loadMore();
                } else if (null != onLoadListener) {
                    if (onLoadListener.hasMore()) {
                        showLoadComplete();
                    }
                }
            }

            if (customScrollListener != null) {
                customScrollListener.onScrollStateChanged(view, scrollState);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Touch errors, including OutOfMemoryError, are swallowed and the event is reported as
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return (super.onTouchEvent(ev));
        } catch (Exception e) {
            return true;
        } catch (OutOfMemoryError e) {
            return true;
        }
    }

    public void setBottomViewBackgroundColor(int color) {
        footerView.setBackgroundColor(color);
    }

    public void setBottomVisible(boolean show) {
        if (show) {
            bottomView.setVisibility(VISIBLE);
        } else {
            bottomView.setVisibility(GONE);
        }
    }

    public void setCustomOnScrollListener(AbsListView.OnScrollListener listener) {
        customScrollListener = listener;
    }

    /**
     * Resolves the resource to text; a failed lookup is printed and leaves the previous text in
     * place.
     */
    public void setLoadCompleteText(int stringId) {
        try {
            setLoadCompleteText(getResources().getString(stringId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoadCompleteText(String text) {
        loadCompleteText = text;
    }

    public void setLoadMoreTVColor(int color) {
        loadMoreText.setTextColor(color);
    }

    public void setOnLoadListener(LoadMoreListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Changes the row threshold used in onScrollStateChanged.
     */
    public void setPagesize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * onLoad is called to fetch more rows. hasMore is consulted by loadMore and by the idle scroll
     * check, where true leads to the completion text.
     */
    public interface LoadMoreListener {
        public void onLoad();

        public boolean hasMore();
    }

}

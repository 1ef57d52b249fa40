/*
 * Lists past search keywords, one text row per SearchHistoryList.SearchHistory entry.
 * BaseListAdapter inflates item_search_history for each row, gets a holder from createViewHolder
 * and calls bindViewHolder, which casts the item and writes its keyword into txtName.
 */
package cn.dalrivo.widget.adaption;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import cn.dalrivo.R;
import cn.dalrivo.common.adapter.BaseListAdapter;
import cn.dalrivo.model.SearchHistoryList;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseListAdapter {

    public SearchHistoryAdapter(Context context, ArrayList<SearchHistoryList.SearchHistory> searchHistories) {
        super(context, R.layout.item_search_history, searchHistories);
    }

    @Override
    protected cn.dalrivo.common.adapter.ViewHolder createViewHolder() {
        return newViewHolder();
    }

    @Override
    protected void bindViewHolder(cn.dalrivo.common.adapter.ViewHolder viewHolder, Object object, int position) {
        // The cast requires every item in the adapter's list to be a SearchHistory.
        bindHistory((ViewHolder) viewHolder, (SearchHistoryList.SearchHistory) object,position);
    }

    protected void bindHistory(ViewHolder holder, SearchHistoryList.SearchHistory searchHistory, int position) {
        holder.txtName.setText(searchHistory.keyword);
    }

    /**
     * Overridable factory behind createViewHolder.
     */
    protected ViewHolder newViewHolder() {
        return new ViewHolder();
    }

    class ViewHolder extends cn.dalrivo.common.adapter.ViewHolder {
        @Bind(R.id.item_search_history)
        TextView txtName;
    }
}

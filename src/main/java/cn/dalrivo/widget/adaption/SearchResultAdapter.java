/*
 * Lists map search results, one row per Baidu PoiInfo showing its name and address.
 * BaseListAdapter inflates item_search_result per row and routes each item through
 * createViewHolder and bindViewHolder to bindPoi.
 */
package cn.dalrivo.widget.adaption;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import cn.dalrivo.R;
import cn.dalrivo.common.adapter.BaseListAdapter;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseListAdapter {

    public SearchResultAdapter(Context context, ArrayList<PoiInfo> poiInfos) {
        super(context, R.layout.item_search_result, poiInfos);
    }

    @Override
    protected cn.dalrivo.common.adapter.ViewHolder createViewHolder() {
        return newViewHolder();
    }

    @Override
    protected void bindViewHolder(cn.dalrivo.common.adapter.ViewHolder viewHolder, Object object, int position) {
        bindPoi((ViewHolder)viewHolder, (PoiInfo)object, position);
    }

    protected void bindPoi(ViewHolder holder, PoiInfo poiInfo, int position) {
        // Both values are set as given; a null name or address leaves the TextView empty, since
        // setText treats null as empty text.
        holder.txtName.setText(poiInfo.name);
        holder.txtAddress.setText(poiInfo.address);
    }

    protected ViewHolder newViewHolder() {
        return new ViewHolder();
    }

    /**
     * Package-private fields let the binder in the same package assign them.
     */
    class ViewHolder extends cn.dalrivo.common.adapter.ViewHolder {
        @Bind(R.id.item_search_name)
        TextView txtName;
        @Bind(R.id.item_search_address)
        TextView txtAddress;
    }
}

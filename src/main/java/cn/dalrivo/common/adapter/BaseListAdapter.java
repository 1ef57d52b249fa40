/*
 * Gives list adapters a base where subclasses supply a holder factory and a binding step. getView
 * inflates the row layout only for rows it has not seen, binds the new holder's fields with
 * ButterKnife and stores it in the row's tag. Recycled rows reuse that holder, and both kinds then
 * go through bindViewHolder with the item and its position. setItems swaps the backing list and
 * refreshes the view.
 */
package cn.dalrivo.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * List adapter over one row layout. Each new row gets a holder bound by ButterKnife and kept in
 * the row's tag; the list is held, not copied, so changes to it show after notifyDataSetChanged.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;
    private final int layoutResId;
    private List<?> items;

    public BaseListAdapter(Context context, int layoutResId, List<?> items) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

    protected abstract ViewHolder createViewHolder();

    protected abstract void bindViewHolder(ViewHolder viewHolder, Object item, int position);

    public void setItems(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so a list view can be shown before any data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no recycled row to offer, so a fresh one is
        // inflated.
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself; parent is still
            // passed so the layout's params resolve against it.
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder = createViewHolder();
            // Binding fills the holder's annotated fields from the new row once, so reused rows
            // skip the view lookups.
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows were all made by the branch above, so their tag always holds a holder.
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and reused rows alike, so bindViewHolder must set every view, or values
        // from an earlier item stay visible.
        bindViewHolder(holder, getItem(position), position);
        return convertView;
    }

    /**
     * Shows defaultRes while loading and on failure when it is above 0.
     */
    protected void loadImage(String url, int defaultRes, ImageView view) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true);
        // A defaultRes of 0 or below means no placeholder, so loading, empty and failed URLs then
        // show nothing.
        if (defaultRes > 0) {
            builder.showImageOnLoading(defaultRes)
                    .showImageForEmptyUri(defaultRes)
                    .showImageOnFail(defaultRes);
        }
        ImageLoader.getInstance().displayImage(url, view, builder.build());
    }
}

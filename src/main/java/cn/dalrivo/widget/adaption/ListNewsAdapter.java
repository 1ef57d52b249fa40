/*
 * Shows a list of news items on top of BaseListAdapter, one row per BaseNews. The base class
 * inflates item_list_news, asks createViewHolder for a holder and hands each row's item to
 * bindViewHolder, which casts it and passes it to bindNews. bindNews fills the texts, hides the
 * time and location lines when their values are empty, and shows up to three pictures.
 */
package cn.dalrivo.widget.adaption;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.dalrivo.R;
import cn.dalrivo.common.adapter.BaseListAdapter;
import cn.dalrivo.model.BaseNews;

import java.util.List;

public class ListNewsAdapter extends BaseListAdapter {

    public ListNewsAdapter(Context context, List<BaseNews> data) {
        super(context, R.layout.item_list_news, data);
    }

    @Override
    protected cn.dalrivo.common.adapter.ViewHolder createViewHolder() {
        return newViewHolder();
    }

    @Override
    protected void bindViewHolder(cn.dalrivo.common.adapter.ViewHolder viewHolder, Object object, int position) {
        bindNews((ViewHolder) viewHolder, (BaseNews) object, position);
    }

    protected void bindNews(ViewHolder holder, BaseNews news, int position) {
        holder.txtTitle.setText(news.title);

        holder.txtTime.setText(news.time);
        holder.txtTime.setVisibility(TextUtils.isEmpty(news.time) ? View.GONE : View.VISIBLE);

        // The read line is always shown; read_info and news_location_info are format strings that
        // take the value as their argument.
        holder.txtReadInfo.setText(context.getString(R.string.read_info, news.readInfo));
        holder.txtSendInfo.setText(context.getString(R.string.news_location_info, news.address));
        holder.txtSendInfo.setVisibility(TextUtils.isEmpty(news.address) ? View.GONE : View.VISIBLE);

        if (news.pictures == null || news.isPicturesEmpty()) {
            holder.layoutImgs.setVisibility(View.GONE);
        } else {
            // A recycled row may still hold another item's pictures: a null url clears them.
            loadImage(null, 0, holder.img2);
            loadImage(null, 0, holder.img3);
            // Cases fall through: size 3 fills img3, img2 and img1; size 2 fills img2 with
            // pictures[1] and img1 with pictures[0], leaving img3 cleared; size 1 fills only img1.
            switch (news.pictures.size()) {
                case 3:
                    loadImage(news.pictures.get(2), 0, holder.img3);
                case 2:
                    loadImage(news.pictures.get(1), 0, holder.img2);
                case 1:
                    loadImage(news.pictures.get(0), 0, holder.img1);
                    break;
                default:
                    break;
            }
            holder.layoutImgs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * createViewHolder delegates here, so a subclass can return its own ViewHolder subclass.
     */
    protected ViewHolder newViewHolder() {
        return new ViewHolder();
    }


    /**
     * Fields stay package-private because the binder assigns them directly.
     */
    public class ViewHolder extends cn.dalrivo.common.adapter.ViewHolder {
        @Bind(R.id.item_news_title)
        TextView txtTitle;

        @Bind(R.id.item_news_time)
        TextView txtTime;

        @Bind(R.id.item_news_read_info)
        TextView txtReadInfo;

        @Bind(R.id.item_news_send_info)
        TextView txtSendInfo;

        @Bind(R.id.item_news_img_1)
        ImageView img1;
        @Bind(R.id.item_news_img_2)
        ImageView img2;
        @Bind(R.id.item_news_img_3)
        ImageView img3;

        @Bind(R.id.item_layout_imgs)
        View layoutImgs;
    }
}

/*
 * Binds ListNewsAdapter.ViewHolder fields to the views of one news row and clears them again. bind
 * looks up each id inside source through the ButterKnife finder and casts each typed field's view
 * to that field's type. unbind nulls the same eight fields so the holder no longer references the
 * row's views.
 */
package cn.dalrivo.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalrivo.R;

public class ListNewsAdapter$ViewHolder$$ViewBinder<T extends ListNewsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from source, so
   * every one of these ids must exist in the row layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.txtTitle = finder.castView((View) finder.findRequiredView(source, R.id.item_news_title, "field 'txtTitle'"), R.id.item_news_title, "field 'txtTitle'");
    target.txtTime = finder.castView((View) finder.findRequiredView(source, R.id.item_news_time, "field 'txtTime'"), R.id.item_news_time, "field 'txtTime'");
    target.txtReadInfo = finder.castView((View) finder.findRequiredView(source, R.id.item_news_read_info, "field 'txtReadInfo'"), R.id.item_news_read_info, "field 'txtReadInfo'");
    target.txtSendInfo = finder.castView((View) finder.findRequiredView(source, R.id.item_news_send_info, "field 'txtSendInfo'"), R.id.item_news_send_info, "field 'txtSendInfo'");
    target.img1 = finder.castView((View) finder.findRequiredView(source, R.id.item_news_img_1, "field 'img1'"), R.id.item_news_img_1, "field 'img1'");
    target.img2 = finder.castView((View) finder.findRequiredView(source, R.id.item_news_img_2, "field 'img2'"), R.id.item_news_img_2, "field 'img2'");
    target.img3 = finder.castView((View) finder.findRequiredView(source, R.id.item_news_img_3, "field 'img3'"), R.id.item_news_img_3, "field 'img3'");
    // No castView here because the field is declared as a plain View.
    target.layoutImgs = (View) finder.findRequiredView(source, R.id.item_layout_imgs, "field 'layoutImgs'");
  }

  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.txtTime = null;
    target.txtReadInfo = null;
    target.txtSendInfo = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.layoutImgs = null;
  }
}

/*
 * Builds a map marker view for a news item. It inflates a layout, binds its views by annotation,
 * fills in time, description and title, and loads the icon with Glide. A listener field reports
 * whether the icon loaded or failed, passing back the same news item.
 */
package cn.dalrivo.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalrivo.R;
import cn.dalrivo.common.util.Logger;
import cn.dalrivo.model.BaseNews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class MarkerView {

    @Bind(R.id.marker_time)
    TextView txtTime;
    @Bind(R.id.marker_time_desc)
    TextView txtTimeDesc;
    @Bind(R.id.marker_title)
    TextView txtTitle;
    @Bind(R.id.marker_icon)
    ImageView icon;

    private Logger logger = Logger.forTag(getClass().getSimpleName());
    private ImageLoadListener listener;

	/**
	 * Each call inflates a new view and rebinds the fields to it, so the fields always refer to
	 * the view created last.
	 */
	public View createView(Context context, final BaseNews news) {
        View view = View.inflate(context, R.layout.layout_marker, null);
        ButterKnife.bind(this, view);
        txtTime.setText(news.time);
        txtTimeDesc.setText(news.timeDesc);
        txtTitle.setText(news.title);
        // Glide loads asynchronously; the listener fires later with the news captured here. Both
        // callbacks return false, so Glide still sets the image or error itself. The placeholder
        // shows until loading ends, and dontAnimate skips the fade so the image appears at once.
        Glide.with(context).load(news.icon).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model,
					Target<GlideDrawable> target,
					boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null) {
                    listener.onImageLoaded(news);
                }
                return false;
            }


            @Override
            public boolean onException(Exception e, String model,
					Target<GlideDrawable> target,
					boolean isFirstResource) {
                if (listener != null) {
                    listener.onImageFailed(news);
                }
                return false;
            }
        }).dontAnimate().placeholder(R.drawable.touxiang).into(icon);
        return view;
    }


    public interface ImageLoadListener {
		void onImageLoaded(BaseNews news);

		void onImageFailed(BaseNews news);
	}

}

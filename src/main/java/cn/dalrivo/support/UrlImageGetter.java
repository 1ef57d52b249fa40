package cn.dalrivo.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Returns an empty placeholder at once and loads the image with Universal Image Loader. Once the
 * bitmap arrives the placeholder takes it, sized to the TextView's width if wider, and the text is
 * set again so its layout makes room for the image.
 */
public class UrlImageGetter implements Html.ImageGetter {

    private final TextView textView;
    private final Context context;

    public UrlImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable placeholder = new UrlDrawable(context.getResources());
        placeholder.setBounds(0, 0, 0, 0);
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }
                int width = loadedImage.getWidth();
                int height = loadedImage.getHeight();
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                placeholder.drawable = new BitmapDrawable(context.getResources(), loadedImage);
                placeholder.drawable.setBounds(0, 0, width, height);
                placeholder.setBounds(0, 0, width, height);
                textView.setText(textView.getText());
            }
        });
        return placeholder;
    }

    /**
     * Draws the loaded image once there is one; nothing before.
     */
    private static class UrlDrawable extends BitmapDrawable {
        private Drawable drawable;

        UrlDrawable(Resources resources) {
            super(resources, (Bitmap) null);
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}

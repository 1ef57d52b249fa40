package cn.dalrivo.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;

/**
 * Debug image getter: an img src names a drawable resource of the app.
 */
public class ResourceImageGetter implements Html.ImageGetter {

    private final Context context;

    public ResourceImageGetter(Context context) {
        this.context = context;
    }

    /**
     * Returns the drawable at its intrinsic size, or null when no drawable has that name.
     */
    @Override
    public Drawable getDrawable(String source) {
        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}

/*
 * TextView that renders an HTML string as styled text with clickable links.
 */
package cn.dalrivo.view;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.dalrivo.support.HtmlTagHandler;
import cn.dalrivo.support.ResourceImageGetter;
import cn.dalrivo.support.UrlImageGetter;

/**
 * 用于显示html内容的TextView<p>
 */
public class HtmlTextView extends TextView {
    
    public HtmlTextView (Context context) {
        super(context);
    }
    
    public HtmlTextView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public HtmlTextView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When isDebug is true, images come from a ResourceImageGetter; otherwise they come from a
     * UrlImageGetter tied to this view. Custom tags go to HtmlTagHandler, and LinkMovementMethod
     * makes links in the result respond to taps.
     */
    public void setHtml(String html, boolean isDebug) {
        setText(Html.fromHtml(html, isDebug ? new ResourceImageGetter(getContext()) : new UrlImageGetter(this, getContext()), new HtmlTagHandler()));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}

/*
 * Gives a ViewPager whose swiping can be switched off at runtime while code can still change
 * pages.
 */
package cn.dalrivo.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; setCurrentItem works either way.
 */
public class IViewPager extends ViewPager {

    /**
     * Swiping starts enabled.
     */
    private boolean scrollable = true;

    public IViewPager(Context context) {
        super(context);
    }

    public IViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When swiping is off, the short-circuit skips the pager's own handling and reports the
        // touch as not consumed.
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting while off leaves touches to the page's child views.
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}

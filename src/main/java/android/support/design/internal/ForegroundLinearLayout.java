/*
 * Draws an optional foreground drawable on top of a LinearLayoutCompat's children, placed by a
 * gravity inside either the full view or its padded area. The constructor reads the gravity, the
 * drawable and the inside-padding flag from styled attributes. onLayout and onSizeChanged raise a
 * dirty flag, and draw recomputes the drawable's bounds only while that flag is set. The hotspot,
 * drawable-state, jump and verifyDrawable overrides pass the view's touch and state changes on to
 * the drawable, so it animates and invalidates like the view's own background.
 */
package android.support.design.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.R;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;

public class ForegroundLinearLayout extends LinearLayoutCompat
{
  private final Rect selfBounds = new Rect();
  private final Rect overlayBounds = new Rect();
  private Drawable foreground;
  /**
   * With Gravity.FILL, the default, the foreground is stretched over the whole bounds.
   */
  private int foregroundGravity = Gravity.FILL;
  /**
   * Read from the foregroundInsidePadding attribute in the constructor, defaulting to true when
   * the attribute is absent.
   */
  protected boolean mForegroundInPadding = true;
  /**
   * Set by onLayout and onSizeChanged and cleared by draw, so the Gravity math runs once per
   * geometry change rather than on every frame.
   */
  boolean foregroundBoundsChanged = false;
  
  public ForegroundLinearLayout(Context context)
  {
    super(context);
  }
  
  public ForegroundLinearLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // The TypedArray must be recycled once the attributes are read, as happens after the last
    // read.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
    // Gravity is read before the drawable, so setForeground already sees the configured gravity.
    this.foregroundGravity = typedArray.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.foregroundGravity);
    Drawable drawable = typedArray.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
    if (drawable != null) {
      setForeground(drawable);
    }
    this.mForegroundInPadding = typedArray.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
    typedArray.recycle();
  }
  
  @Override
  public void draw(Canvas canvas)
  {
    // The children are drawn first, so the foreground paints over them.
    super.draw(canvas);
    if (this.foreground != null)
    {
      if (this.foregroundBoundsChanged)
      {
        // The flag is cleared before recomputing, so later frames reuse overlayBounds until the
        // layout or size changes again.
        this.foregroundBoundsChanged = false;
        // Width and height are in view-local coordinates, so the bounds start at 0,0 rather than
        // at getLeft and getTop.
        int width = getRight() - getLeft();
        int height = getBottom() - getTop();
        // When mForegroundInPadding is true the bounds cover the whole view, padding included. Otherwise padding is
        // excluded; for example, a 100x50 view with 10px padding gives (10,10,90,40).
        if (this.mForegroundInPadding) {
          selfBounds.set(0, 0, width, height);
        }
        else {
          selfBounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        }
        // Places a box of the drawable's intrinsic size inside selfBounds by gravity; with FILL it
        // takes all of selfBounds, and with CENTER a 20x20 drawable in (0,0,100,50) gets
        // (40,15,60,35).
        Gravity.apply(this.foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
        foreground.setBounds(overlayBounds);
      }
      foreground.draw(canvas);
    }
  }
  
  @Override
  public void drawableHotspotChanged(float x, float y)
  {
    super.drawableHotspotChanged(x, y);
    if (this.foreground != null) {
      // Passes the touch point on so hotspot-aware drawables, such as ripples, start from where
      // the touch landed.
      this.foreground.setHotspot(x, y);
    }
  }
  
  @Override
  protected void drawableStateChanged()
  {
    super.drawableStateChanged();
    // Only stateful drawables receive the state, since the others ignore it.
    if ((this.foreground != null) && (this.foreground.isStateful())) {
      this.foreground.setState(getDrawableState());
    }
  }
  
  @Override
  public Drawable getForeground()
  {
    return this.foreground;
  }
  
  @Override
  public int getForegroundGravity()
  {
    return this.foregroundGravity;
  }
  
  @Override
  public void jumpDrawablesToCurrentState()
  {
    super.jumpDrawablesToCurrentState();
    if (this.foreground != null) {
      this.foreground.jumpToCurrentState();
    }
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // OR-ing keeps a recompute that is still pending from an earlier pass not yet drawn, even when
    // this layout reports no change.
    this.foregroundBoundsChanged = (changed | this.foregroundBoundsChanged);
  }
  
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    this.foregroundBoundsChanged = true;
  }
  
  @Override
  public void setForeground(Drawable drawable)
  {
    if (this.foreground != drawable)
    {
      if (this.foreground != null)
      {
        // Detaches the old drawable so it can no longer invalidate or schedule work on this view.
        this.foreground.setCallback(null);
        unscheduleDrawable(this.foreground);
      }
      this.foreground = drawable;
      if (drawable != null)
      {
        // Without this a layout with no background may skip draw(), and the foreground would never
        // paint.
        setWillNotDraw(false);
        // With this view as callback, the drawable's invalidations reach this view, and
        // verifyDrawable accepts them.
        drawable.setCallback(this);
        if (drawable.isStateful()) {
          drawable.setState(getDrawableState());
        }
        if (this.foregroundGravity == Gravity.FILL)
        {
          Rect padding = new Rect();
          drawable.getPadding(padding);
        }
      }
      else
      {
        // With no foreground and nothing else to draw, the view can let the framework skip draw().
        setWillNotDraw(true);
      }
      requestLayout();
      invalidate();
    }
  }
  
  @Override
  public void setForegroundGravity(int gravity)
  {
    // Setting the same value again does nothing, not even a relayout.
    if (this.foregroundGravity != gravity)
    {
      // A gravity missing either axis defaults to START or TOP respectively. The equality test
      // above compares the value before these defaults are added.
      if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & gravity) == 0) {
        gravity |= Gravity.START;
      }
      if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        gravity |= Gravity.TOP;
      }
      this.foregroundGravity = gravity;
      if ((this.foregroundGravity == Gravity.FILL) && (this.foreground != null))
      {
        Rect padding = new Rect();
        this.foreground.getPadding(padding);
      }
      requestLayout();
    }
  }
  
  @Override
  protected boolean verifyDrawable(Drawable drawable)
  {
    // Accepting the foreground here lets its invalidate and scheduling requests act on this view.
    return (super.verifyDrawable(drawable)) || (drawable == this.foreground);
  }
}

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
  private final Rect d_4 = new Rect();
  private final Rect e_4 = new Rect();
  private Drawable c_4;
  /**
   * 119 is Gravity.FILL, so by default the foreground is stretched over the whole bounds.
   */
  private int f = 119;
  protected boolean a = true;
  boolean b_4 = false;
  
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
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
    this.f = typedArray.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.f);
    Drawable drawable = typedArray.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
    if (drawable != null) {
      setForeground(drawable);
    }
    this.a = typedArray.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
    typedArray.recycle();
  }
  
  @Override
  public void draw(Canvas canvas)
  {
    super.draw(canvas);
    if (this.c_4 != null)
    {
      Drawable foreground = this.c_4;
      // Bounds are recomputed only after a size or layout change, and the flag is cleared first so
      // later frames reuse them.
      if (this.b_4)
      {
        this.b_4 = false;
        Rect selfBounds = this.d_4;
        Rect overlayBounds = this.e_4;
        int width = getRight() - getLeft();
        int height = getBottom() - getTop();
        // When a is true the bounds cover the whole view, padding included. Otherwise padding is
        // excluded; for example, a 100x50 view with 10px padding gives (10,10,90,40).
        if (this.a) {
          selfBounds.set(0, 0, width, height);
        }
        else {
          selfBounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        }
        // With FILL the foreground takes the full rectangle whatever its intrinsic size. Other
        // gravities place it at its intrinsic size within that rectangle.
        Gravity.apply(this.f, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
        foreground.setBounds(overlayBounds);
      }
      foreground.draw(canvas);
    }
  }
  
  @Override
  public void drawableHotspotChanged(float x, float y)
  {
    super.drawableHotspotChanged(x, y);
    if (this.c_4 != null) {
      this.c_4.setHotspot(x, y);
    }
  }
  
  @Override
  protected void drawableStateChanged()
  {
    super.drawableStateChanged();
    if ((this.c_4 != null) && (this.c_4.isStateful())) {
      this.c_4.setState(getDrawableState());
    }
  }
  
  @Override
  public Drawable getForeground()
  {
    return this.c_4;
  }
  
  @Override
  public int getForegroundGravity()
  {
    return this.f;
  }
  
  @Override
  public void jumpDrawablesToCurrentState()
  {
    super.jumpDrawablesToCurrentState();
    if (this.c_4 != null) {
      this.c_4.jumpToCurrentState();
    }
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // OR keeps a pending flag, so a later layout pass with changed=false cannot clear it before
    // draw runs.
    this.b_4 = (changed | this.b_4);
  }
  
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    this.b_4 = true;
  }
  
  @Override
  public void setForeground(Drawable drawable)
  {
    // Setting the same drawable again does nothing.
    if (this.c_4 != drawable)
    {
      if (this.c_4 != null)
      {
        // Detaches the old drawable so it can no longer invalidate or schedule work on this view.
        this.c_4.setCallback(null);
        unscheduleDrawable(this.c_4);
      }
      this.c_4 = drawable;
      if (drawable != null)
      {
        // Drawing must be enabled, or draw() would be skipped and the foreground never painted.
        setWillNotDraw(false);
        drawable.setCallback(this);
        if (drawable.isStateful()) {
          drawable.setState(getDrawableState());
        }
        if (this.f == 119)
        {
          Rect padding = new Rect();
          drawable.getPadding(padding);
        }
      }
      else
      {
        setWillNotDraw(true);
      }
      requestLayout();
      invalidate();
    }
  }
  
  @Override
  public void setForegroundGravity(int gravity)
  {
    if (this.f != gravity)
    {
      // 0x800007 is the relative horizontal mask and 0x70 the vertical mask. A gravity missing
      // either axis defaults to START or TOP respectively. The equality test above compares the
      // value before these defaults are added.
      if ((0x800007 & gravity) == 0) {
        gravity |= 0x800003;
      }
      if ((gravity & 0x70) == 0) {
        gravity |= 0x30;
      }
      this.f = gravity;
      if ((this.f == 119) && (this.c_4 != null))
      {
        Rect padding = new Rect();
        this.c_4.getPadding(padding);
      }
      requestLayout();
    }
  }
  
  @Override
  protected boolean verifyDrawable(Drawable drawable)
  {
    // Lets the foreground invalidate this view and schedule animation frames through it.
    return (super.verifyDrawable(drawable)) || (drawable == this.c_4);
  }
}

/*
 * Vertical layout that swaps its content child for a placeholder. The placeholder shows either a
 * no-data message or a load-failed message with a reload button. It is added as child 0 at
 * construction, so the first child declared in XML becomes child 1 and is taken as content when
 * inflation finishes. Show and hide calls toggle the visibility of the two views. The upward
 * scroll check lets a pull-to-refresh parent start a pull while the placeholder is visible.
 */
package cn.dalrivo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrivo.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;

public class EmptyViewLayout extends LinearLayout {

    private View emptyView;
    private View contentView;

    private Button btnReload;
    private TextView emptyText;
    private ImageView emptyIcon;

    public EmptyViewLayout(Context context) {
        super(context);
        initView();
    }

    public EmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The placeholder is added before any XML children, which fixes the child indexes that
     * onFinishInflate relies on.
     */
    private void initView() {
        super.setOrientation(VERTICAL);
        emptyView = LayoutInflater.from(getContext()).inflate(
                R.layout.item_loading_failed, null);
        super.addView(emptyView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setVisibility(GONE);
    }

    /**
     * contentView must already be set, which happens only in onFinishInflate.
     */
    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
    }

    public void showNoData(String text) {
        emptyIcon.setImageResource(R.drawable.icon_no_data);
        emptyText.setText(text);
        btnReload.setVisibility(GONE);
        showEmptyView();
    }

    public void showLoadFailed() {
        emptyIcon.setImageResource(R.drawable.icon_loading_failed);
        emptyText.setText(R.string.listview_footer_load_fail);
        btnReload.setVisibility(VISIBLE);
        showEmptyView();
    }

    /**
     * Null-checked, so this can be called before any content child exists.
     */
    public void hideEmptyView() {
        emptyView.setVisibility(GONE);
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
    }

    /**
     * For direction -1 (upward), returns false while the placeholder shows, so a surrounding
     * pull-to-refresh treats the view as being at the top. Otherwise it asks whether the content
     * can scroll up.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction == -1) {
            if (emptyView.getVisibility() == VISIBLE) {
                return false;
            }
            return PtrDefaultHandler.canChildScrollUp(contentView);
        } else {
            return super.canScrollVertically(direction);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 1 skips the placeholder at index 0. The button, text and icon lookups here must
        // run before showNoData, showLoadFailed or setReloadClickListener.
        contentView = getChildAt(1);
        btnReload = (Button) emptyView.findViewById(R.id.btn_reload);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
    }

    /**
     * A null listener is ignored, so an existing one stays attached.
     */
    public void setReloadClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            btnReload.setOnClickListener(onClickListener);
        }
    }
}

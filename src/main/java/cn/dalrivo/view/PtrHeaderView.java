package cn.dalrivo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.R;

/**
 * The library's classic pull-to-refresh header, with a switch for black text.
 */
public class PtrHeaderView extends PtrClassicDefaultHeader {

    // The text colours of the library's cube_ptr_classic_default_header layout.
    private static final int TITLE_COLOR = Color.parseColor("#666666");
    private static final int LAST_UPDATE_COLOR = Color.parseColor("#999999");

    public PtrHeaderView(Context context) {
        super(context);
    }

    public PtrHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Black title and last-update text, or back to the layout's greys.
     */
    public void setTextBlack(boolean black) {
        TextView title = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        TextView lastUpdate = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        title.setTextColor(black ? Color.BLACK : TITLE_COLOR);
        lastUpdate.setTextColor(black ? Color.BLACK : LAST_UPDATE_COLOR);
    }
}

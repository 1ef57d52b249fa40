/*
 * One tab in a tab bar. It inflates its item layout into itself and binds the icon, name, notice
 * badge and new marker. It then redraws them from a TabConfig.TabBuilder for the selected or
 * normal state.
 */
package cn.dalrivo.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalrivo.R;
import cn.dalrivo.app.tab.TabConfig;

public class TabController extends LinearLayout {

    @Bind(R.id.tab_icon)
    ImageView iconView;
    @Bind(R.id.tab_name)
    TextView textView;
    @Bind(R.id.tab_notice_info)
    TextView txtNotice;

    @Bind(R.id.tab_new)
    ImageView mIVNew;


    private TabConfig.TabBuilder tabItem;

    /**
     * Binding must follow the inflate so the ids exist; the badge and the new marker start hidden.
     */
    public TabController(Context context) {
        super(context);
        inflate(getContext(), R.layout.tab_container_item, this);
        ButterKnife.bind(this, this);
        setNotice(0);
        setIsNew(false);
    }

    /**
     * Must run before updateState, which reads tabItem without a null check. It also draws the tab
     * in the unselected state.
     */
    public void setTabItem(TabConfig.TabBuilder item) {
        tabItem = item;
        updateState(false);
    }

    /**
     * The title text is reset on every call, and only the icon and color depend on selected.
     */
    public void updateState(boolean selected) {
        iconView.setImageResource(selected ? tabItem.iconSelectedRes : tabItem.iconRes);
        textView.setTextColor(selected ? tabItem.selectedColor : tabItem.normalColor);
        textView.setText(tabItem.titleRes);
    }

    public void setIsNew(boolean isNew) {
        if (isNew) {
            mIVNew.setVisibility(View.VISIBLE);
        } else {
            mIVNew.setVisibility(View.GONE);
        }
    }

    /**
     * Zero or a negative count hides and clears the badge. Counts above 999 are capped, so 1000
     * displays "999+" while 42 displays "42".
     */
    public void setNotice(int num) {
        if (num <= 0) {
            txtNotice.setText(null);
            txtNotice.setVisibility(GONE);
        } else {
            txtNotice.setText(num > 999 ? "999+" : String.valueOf(num));
            txtNotice.setVisibility(VISIBLE);
        }
    }
}

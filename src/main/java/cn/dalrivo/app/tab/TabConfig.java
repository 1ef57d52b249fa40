/*
 * Static table of the four bottom tabs, in display order: nearby, hot, topic, me. Each entry holds
 * a title, normal and selected icons, the shared text colors and the fragment class to show.
 * Callers read the table by index through getTabCount and getTab. It is built once when the class
 * loads.
 */
package cn.dalrivo.app.tab;

import android.graphics.Color;
import android.os.Bundle;

import cn.dalrivo.R;

import java.util.ArrayList;
import java.util.List;

public class TabConfig {

    private static final int colorNormal;
    private static final int colorSelected;

    static {
        // Both colors are parsed once and shared by every tab.
        colorNormal = Color.parseColor("#919191");
        colorSelected = Color.parseColor("#FF4242");
    }

    private static List<TabBuilder> tabs;

    static {
        // This block must stay after the color block, since static initializers run in source
        // order and the builders read colorNormal and colorSelected.
        TabBuilder nearbyTab = new TabBuilder()
                .setTitleRes(R.string.tab_item_nearby)
                .setIconRes(R.drawable.wenfujin2)
                .setIconSelectedRes(R.drawable.wenfujin1)
                .setNormalColor(colorNormal)
                .setSelectedColor(colorSelected)
                .setFragmentClass(NearbyFragment.class)
                .setTag("tag_nearby");

        TabBuilder hotTab = new TabBuilder()
                .setTitleRes(R.string.tab_item_hot)
                .setIconRes(R.drawable.qiaoredian2)
                .setIconSelectedRes(R.drawable.qiaoredian1)
                .setNormalColor(colorNormal)
                .setSelectedColor(colorSelected)
                .setFragmentClass(HotNewsFragment.class)
                .setTag("tab_hot");
        
        TabBuilder topicTab = new TabBuilder()
                .setTitleRes(R.string.tab_item_topic)
                .setIconRes(R.drawable.zhaohuati2)
                .setIconSelectedRes(R.drawable.zhaohuati1)
                .setNormalColor(colorNormal)
                .setSelectedColor(colorSelected)
                .setFragmentClass(TopicFragment.class)
                .setTag("tag_topic");

        TabBuilder meTab = new TabBuilder()
                .setTitleRes(R.string.tab_item_me)
                .setIconRes(R.drawable.wode2)
                .setIconSelectedRes(R.drawable.wode1)
                .setNormalColor(colorNormal)
                .setSelectedColor(colorSelected)
                .setFragmentClass(MeFragment.class)
                .setTag("tab_me");

        // List order is index order: nearby 0, hot 1, topic 2, me 3.
        tabs = new ArrayList<>();
        tabs.add(nearbyTab);
        tabs.add(hotTab);
        tabs.add(topicTab);
        tabs.add(meTab);
    }

    public static int getTabCount() {
        return tabs.size();
    }

    public static TabBuilder getTab(int position) {
        // A position outside 0 to 3 throws IndexOutOfBoundsException.
        return tabs.get(position);
    }

    /**
     * The setters are package-private and return this for chaining, while the fields are public
     * for readers. None of the four tabs sets arguments, so it stays null.
     */
    public static class TabBuilder {
        public int titleRes;
        public int iconRes;
        public int iconSelectedRes;
        public int normalColor;
        public int selectedColor;
        public Class fragmentClass;
        public Bundle arguments;
        public String tag;

        TabBuilder() {
        }

        TabBuilder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        TabBuilder setFragmentClass(Class fragmentClass) {
            this.fragmentClass = fragmentClass;
            return this;
        }

        TabBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        TabBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        TabBuilder setIconSelectedRes(int iconSelectedRes) {
            this.iconSelectedRes = iconSelectedRes;
            return this;
        }

        TabBuilder setNormalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        TabBuilder setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }
    }

}

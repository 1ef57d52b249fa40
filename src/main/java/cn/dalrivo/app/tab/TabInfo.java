/*
 * Pairs a tab's title with the fragment shown on its page.
 */
package cn.dalrivo.app.tab;

import cn.dalrivo.app.BaseFragment;

public class TabInfo {
    public String title;
    public BaseFragment fragment;
}

/*
 * Interface the host activity implements so a started fragment can register itself as the selected
 * one.
 */
package cn.dalrivo.app;

public interface BackHandledInterface {
    void setSelectedFragment(BaseFragment selectedFragment);
}

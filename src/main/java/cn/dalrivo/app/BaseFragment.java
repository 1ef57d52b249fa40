/*
 * Base fragment that keeps one root view for its whole life, binds views with ButterKnife, and
 * defers data loading through lazyLoad. lazyLoad runs when both onFragmentReady and onViewCreated
 * have happened, whichever comes second, and again on each later onViewCreated once ready.
 * Visibility changes from onResume/onPause (only while the user-visible hint is true) and from
 * setUserVisibleHint (only while resumed) all go through dispatchVisibility to
 * onFragmentShow/onFragmentHide, which report page start and end to Analytics. onCreate requires a
 * BackHandledInterface host, which onStart then informs; onDestroyView unbinds views and cancels
 * Volley requests tagged with getPageTag.
 */
package cn.dalrivo.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.dalrivo.common.net.VolleyManager;
import cn.dalrivo.common.util.Logger;
import cn.dalrivo.support.Analytics;

public class BaseFragment extends Fragment {
    /**
     * Tagged with the runtime subclass's simple name, so each subclass logs under its own name.
     */
    protected Logger logger = Logger.forTag(getClass().getSimpleName());

    /**
     * Survives onDestroyView, so a recreated view reuses the same hierarchy instead of inflating
     * again.
     */
    private View rootView;
    protected BackHandledInterface activityCallback;
    /**
     * Set in onViewCreated and never reset; with isReadyToLoad it gates lazyLoad.
     */
    private boolean isViewCreated = false;
    private boolean isReadyToLoad = false;

    private String pageName;

    /**
     * Shared by the lifecycle callbacks and setUserVisibleHint; only isVisibleToUser decides
     * between show and hide.
     */
    private void dispatchVisibility(boolean isVisibleToUser, boolean dispatchToChildren) {
        if (isVisibleToUser) {
            onFragmentShow();
        } else {
            onFragmentHide();
        }
    }

    /**
     * 0 means no layout of its own, and onCreateView then falls back to the Fragment default view;
     * subclasses return a positive layout id.
     */
    public int getLayoutResId() {
        return 0;
    }

    /**
     * With both defaults false, the call from onFragmentShow reports nothing unless a subclass
     * overrides isTrackingForced or a caller passes true.
     */
    public void trackPageStart(boolean forceTracking) {
        if (forceTracking || isTrackingForced())
            Analytics.onPageStart(getContext(), getPageName());
    }

    /**
     * Called by the owner to allow loading; if the view already exists it loads now, otherwise
     * onViewCreated does it.
     */
    public void onFragmentReady() {
        isReadyToLoad = true;
        if (isViewCreated)
            lazyLoad();
    }

    public void trackPageEnd(boolean forceTracking) {
        if (forceTracking || isTrackingForced())
            Analytics.onPageEnd(getContext(), getPageName());
    }

    protected void lazyLoad() {}

    /**
     * A host that is not a BaseActivity, or no host at all, throws inside the try; it is printed
     * and no progress is shown.
     */
    protected void showProgress() {
        try {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideProgress() {
        try {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests sent with this tag are the ones cancelled in onDestroyView; by default it is the
     * full class name.
     */
    protected String getPageTag() {
        return getClass().getName();
    }

    public boolean isBackHandled() {
        return false;
    }

    protected boolean isTrackingForced() {
        return false;
    }

    protected String getPageName() {
        // Uses the "param_page_name" argument read in onCreateView, falling back to the simple
        // class name when it is null or empty.
        return TextUtils.isEmpty(pageName) ? getClass().getSimpleName() : pageName;
    }

    public void onFragmentShow() {
        trackPageStart(false);
    }

    public void onFragmentHide() {
        trackPageEnd(false);
    }

    @Override
    public void onAttach(Context context) {
        logger.debug("onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must implement BackHandledInterface, because onStart calls it without a null
        // check; any other host fails here at creation.
        if (getActivity() instanceof BackHandledInterface) {
            activityCallback = (BackHandledInterface) getActivity();
        } else {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        logger.debug("onCreateView");
        try {
            // The page name is read again on every view creation, and any exception while reading
            // arguments is ignored.
            Bundle bundle = getArguments();
            if (bundle != null) {
                pageName = bundle.getString("param_page_name");
            }
        } catch (Exception e) {}

        // The first call inflates; later calls reuse the cached view.
        if (rootView == null) {
            if (getLayoutResId() > 0)
                rootView = inflater.inflate(getLayoutResId(), container, false);
            else
                rootView = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个root
            // view已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // The cached view may still be attached to the old container, and adding it again
            // would fail because it already has a parent.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Binding again on each view creation pairs with the unbind in onDestroyView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            ButterKnife.unbind(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Cancels in-flight requests for this page so their callbacks do not reach views that
            // were just unbound.
            VolleyManager.getInstance().cancelRequests(getPageTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        logger.debug("onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        logger.debug("onPause");
        super.onPause();
        // Only a fragment whose hint is true reports an end here, matching onResume, so hidden
        // pages never get a start or end from the lifecycle.
        if (getUserVisibleHint())
            dispatchVisibility(false, false);
    }

    @Override
    public void onResume() {
        logger.debug("onResume");
        super.onResume();
        if (getUserVisibleHint())
            dispatchVisibility(true, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the host's selected fragment is the one started most recently.
        activityCallback.setSelectedFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        if (isReadyToLoad) {
            lazyLoad();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Hides the view entirely (GONE) whenever the menu is set invisible.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        logger.debug("setUserVisibleHint " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume, onResume does the dispatch, so checking here avoids a report before the
        // fragment is running and a second report at resume.
        if (isResumed()) { // fragment have been created
            dispatchVisibility(isVisibleToUser, true);
        }
    }
}

/*
 * Base fragment that builds its view once and reuses it. The first onCreateView calls createView,
 * starts the presenter, finds the shared loading, toolbar and refresh views, builds the loading
 * dialog, binds views and then runs initViews, initData and loadData. Later calls detach the
 * cached view from its old parent and return it, so none of those steps run again. Visibility is
 * kept in the visible field, updated from resume, pause, hidden changes and the user-visible hint,
 * and each update is passed to onVisibilityChanged. Loading states use only the inline views, and
 * retry shows loading before it reloads.
 */
package com.dornemex.re.merchant.improve.common.mvp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dornemex.re.merchant.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.lifecycle.Startable;
import app.util.ToastUtil;

public abstract class BaseFragment<P extends Startable> extends Fragment {

    public ImageView toolbarBackImage;
    public TextView titleText;
    public Context context;
    public View rootView;
    public Unbinder unbinder;
    public P presenter;
    public boolean prepared;

    public ProgressDialog loadingDialog;
    public View loadingView;
    public LinearLayout loadingLayout;
    public LinearLayout refreshLayout;

    public SmartRefreshLayout smartRefreshLayout;


    /**
     * Last value passed to onVisibilityChanged.
     */
    public boolean visible;

    /**
     * Called only on the first onCreateView of a fragment instance; the returned view is cached in
     * rootView and used for every lookup.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public abstract P createPresenter();

    /**
     * May receive the same value more than once: a real pause and a hint change to false both
     * report false.
     */
    public void onVisibilityChanged(boolean visible) {
    }


    /**
     * Called from onCreate only when getActivity is non-null, so context is set inside this hook.
     */
    public void onContextReady() {

    }

    public abstract void loadData();

    public abstract void initData();

    public abstract void initViews();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there is no activity yet, context stays null and onContextReady is skipped.
        context = getActivity();
        if (context == null) {
            return;
        }
        onContextReady();


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view destruction, so presenter creation and the init hooks run only on
        // the first call; later calls reuse the same bound views.
        if (rootView == null) {
            rootView = createView(inflater, container);
            presenter = createPresenter();
            if (presenter != null) {
                presenter.start();
            }
            initLoadingView();
            initToolbar();
            initSmartRefresh();
            initProgressDialog();
            // Binding comes after the lookups and the dialog but before initViews, so ButterKnife
            // fields are ready for the hooks.
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initData();
            loadData();
        }
        // A cached view may still be attached to its previous container; it is removed first
        // because Android throws when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    private void initLoadingView() {
        loadingView = rootView.findViewById(R.id.loading);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.llLoading);
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.llRefresh);
        if (refreshLayout != null) {
            refreshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
    }

    private void initProgressDialog() {
        // Uses the activity context captured in onCreate.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("请稍候...");
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void initSmartRefresh() {
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefresh);
    }

    public void onRetry() {
        // Unlike the activity version, retry first puts the inline views back into the loading
        // state.
        showLoading();
        loadData();
    }

    private void initToolbar() {
        toolbarBackImage = rootView.findViewById(R.id.toolbarBackIv);
        if (toolbarBackImage != null) {
            toolbarBackImage.setOnClickListener(v -> {
                // Back pops the fragment back stack rather than finishing the activity;
                // getFragmentManager returns null when the fragment is not attached.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            });
        }
        titleText = rootView.findViewById(R.id.toolbarTitleTv);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility on resume follows the user-visible hint, so a fragment resumed while its hint
        // is false reports false.
        visible = getUserVisibleHint();
        onVisibilityChanged(visible);
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        onVisibilityChanged(visible);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Unbinding is left to onDestroy because the cached rootView and its bound fields are
        // reused if the view is created again; unbinder is set to null so a second call does
        // nothing.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden maps to false and shown to true; the user-visible hint is not consulted here.
        if (hidden) {
            visible = false;
        } else {
            visible = true;
        }
        onVisibilityChanged(visible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each hint change re-runs this fragment's onResume or onPause, including their super
        // calls, so the new visibility is stored and reported; for true, onResume reads the hint
        // just stored and records visible = true.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onResume();
        } else {
            onPause();
        }
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * True from the first onCreateView on, since rootView is never cleared in this class.
     */
    public boolean isViewCreated() {
        return rootView != null;
    }

    /**
     * Both title setters do nothing when the layout has no toolbarTitleTv view.
     */
    public void setTitleRes(@StringRes int titleRes) {
        if (titleText != null) {
            titleText.setText(getResources().getString(titleRes));
        }
    }

    public void setTitle(String titleStr) {
        if (titleText != null) {
            titleText.setText(titleStr);
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        // Skips the show call when the dialog is already up.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    public void showLoading() {
        // Only loadingView is checked, so a layout with loading must also contain llLoading and
        // llRefresh.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    public void showLoadFailed() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        // Hides the whole inline loading area only if it is currently visible.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }


    public void showToast(String toast) {
        // Both toast helpers pass the hosting activity from getActivity to ToastUtil.showToast2.
        ToastUtil.showToast2(getActivity(), toast);
    }

    public void showToastById(int resourceId) {
        ToastUtil.showToast2(getActivity(), getResources().getString(resourceId));
    }





    public void refreshComplete() {
        // Ends both the refresh and the load-more animations, so one call covers either gesture.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }
}

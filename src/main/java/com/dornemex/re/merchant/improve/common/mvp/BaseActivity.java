/*
 * Base activity that fixes the setup order every screen follows. onCreate sets the layout, binds
 * views, registers an optional load-state wrapper, finds the shared toolbar, loading and refresh
 * views, creates and starts the presenter, then calls beforeInit, initViews, initData and
 * loadData. Subclasses supply the layout, the presenter and these hooks, and opt into the
 * LoadManager states by overriding getLoadingTargetView. Two loading mechanisms can coexist:
 * inline views found by id and the LoadService wrapper, and showLoading, showLoadFailed and
 * hideLoading drive whichever are present. Resume and pause report page start and end to
 * analytics.
 */
package com.dornemex.re.merchant.improve.common.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dornemex.re.merchant.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import app.lifecycle.Startable;
import app.ui.state.ErrorStateView;
import app.ui.state.LoadingStateView;
import app.common.StatusBarHelper;
import app.util.ToastUtil;
import app.loadstate.core.callback.PageTracker;
import app.loadstate.core.manager.LoadManager;
import app.loadstate.core.manager.LoadService;

/**
 * P only needs start(), which onCreate calls once right after createPresenter returns a non-null
 * presenter.
 */
public abstract class BaseActivity<P extends Startable> extends AppCompatActivity {


    public ImageView toolbarBackImage;
    public TextView toolbarTitle;
    public TextView toolbarRightText;
    public ImageView toolbarRightImage;

    public Context context;
    public Unbinder unbinder;
    /**
     * Null when createPresenter returns null, so subclasses that allow that must check before
     * using it.
     */
    public P presenter;
    public ProgressDialog loadingDialog;
    public View loadingView;
    public LinearLayout loadingLayout;
    public LinearLayout refreshLayout;
    /**
     * Null unless getLoadingTargetView returns a view; every method that uses it checks for null
     * first.
     */
    public LoadService loadSirHelper;
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * 创建presenter，没有时可以返回null
     */
    public abstract P createPresenter();

    private void initToolbar() {
        toolbarBackImage = findViewById(R.id.toolbarBackIv);
        if (toolbarBackImage != null) {
            // Back finishes the activity, then hides the soft keyboard if a focused window still
            // holds it; any exception there is printed and ignored.
            toolbarBackImage.setOnClickListener(v -> {
                finish();
                try {
                    InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (m != null && m.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        // These views are optional: findViewById returns null when the layout lacks the id, and
        // setTitle and setToolbarTitle check for that.
        toolbarTitle = findViewById(R.id.toolbarTitleTv);
        toolbarRightImage = findViewById(R.id.toolbarRightIv);
        toolbarRightText = findViewById(R.id.toolbarRightTv);

    }

    /**
     * showLoading and showLoadFailed test only loadingView, so a layout that contains loading must
     * also contain llLoading and llRefresh.
     */
    private void initLoadingView() {
        loadingView = findViewById(R.id.loading);
        loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
        refreshLayout = (LinearLayout) findViewById(R.id.llRefresh);
        if (refreshLayout != null) {
            refreshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
    }

    private void initSmartRefresh() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
    }

    /**
     * Hook run after the presenter starts and before initViews; empty by default.
     */
    public void beforeInit() {
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void loadData();

    public abstract void initData();

    /**
     * Subclasses return false to skip the translucent status bar applied in onCreate.
     */
    public boolean isStatusBarImmersive() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusBarImmersive()) {
            StatusBarHelper.setTranslucent(this);
        }
        setContentView(getLayoutId());
        // The dialog can be closed with back but not by touching outside it.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("请稍候...");
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Binding runs after setContentView, so annotated fields are filled before the init hooks
        // below use them.
        unbinder = ButterKnife.bind(this);
        if (getLoadingTargetView() != null) {
            // getLoadingTargetView is called twice here, so an override must return the same view
            // both times; the wrapper's reload callback reruns loadData.
            loadSirHelper = LoadManager.getDefault().register(getLoadingTargetView(), v -> loadData());
        }
        initLoadingView();
        initToolbar();
        initSmartRefresh();
        // context is assigned only here, after the view lookups, so it is still null during them
        // but set for the presenter and the hooks below.
        context = this;
        presenter = createPresenter();
        if (presenter != null) {
            presenter.start();
        }
        // Hook order is fixed: beforeInit, initViews, initData, then loadData, and this whole
        // sequence runs on every onCreate, including a recreated activity.
        beforeInit();
        initViews();
        initData();
        loadData();

    }

    /**
     * 初始化LoadingView，如果子类想使用统一加载view，需要重写此方法
     */
    public View getLoadingTargetView() {
        // Returning null leaves loadSirHelper null, so only the inline loading views are used.
        return null;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed while its window still exists; a dialog left showing when its
        // activity is destroyed is leaked.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // ButterKnife's unbind clears the bound view fields, so callbacks that run after this must
        // not use them.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is the concrete subclass's class name, so each screen is reported
        // separately; the start in onResume and the end here must stay paired.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setTitle(int titleResId) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(getResources().getString(titleResId));
        }
    }

    public void setToolbarTitle(String title) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    /**
     * 重新加载
     */
    public void onRetry() {
        // Called by the inline retry view; unlike the fragment version, it does not show the
        // loading state before reloading.
        loadData();
    }

    /**
     * 显示加载页面
     */
    public void showLoading() {
        // The inline views and the LoadService wrapper are updated independently; either, both or
        // neither may be present.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        if (loadSirHelper != null) {
            loadSirHelper.showCallback(LoadingStateView.class);
        }
    }


    public void showLoadingDialog() {
        // isFinishing keeps the dialog from being shown on a window that is closing, and isShowing
        // skips a show when the dialog is already up.
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Dismissing a dialog that is not showing has no effect, so callers need not check first.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showConsole() {
        // Inflates the console layout without a parent and adds it over the whole window's decor
        // view; each call adds another copy.
        View consoleLayout = LayoutInflater.from(this).inflate(R.layout.layout_console, null);
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.addView(consoleLayout);
    }

    /**
     * 显示加载失败、可点击重新加载的页面
     */
    public void showLoadFailed() {
        // Swaps the inline spinner for the tap-to-retry view and switches the wrapper to its error
        // state.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (loadSirHelper != null) {
            loadSirHelper.showCallback(ErrorStateView.class);
        }
    }

    /**
     * 隐藏加载页面
     */
    public void hideLoading() {
        // The inline views are hidden as a whole, and the wrapper is switched from its loading or
        // error state to PageTracker.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadSirHelper != null) {
            loadSirHelper.showCallback(PageTracker.class);
        }
    }

    public void showToast(String toast) {
        // Both toast helpers go through ToastUtil.showToast2 with this activity as the context.
        ToastUtil.showToast2(this, toast);
    }

    public void showToastById(int resourceId) {
        ToastUtil.showToast2(this, getResources().getString(resourceId));
    }

    public void refreshComplete() {
        // Ends both the refresh and the load-more animations, so one call covers either gesture.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }
}

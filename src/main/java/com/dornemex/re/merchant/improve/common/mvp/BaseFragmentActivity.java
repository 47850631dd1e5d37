/*
 * Supplies the shared skeleton for fragment-hosting screens. onCreate sets the status bar,
 * inflates the subclass layout, builds a progress dialog and binds views with ButterKnife. It then
 * looks up optional loading, toolbar and refresh views by fixed ids, and creates and starts the
 * presenter. Only then does it run the subclass hooks afterInit, initView, bindListeners and
 * loadData in that order, so those hooks can rely on views and the presenter being ready. The
 * loading, toast, dialog and refresh helpers carry the same names as IView's methods, and the view
 * helpers check for null because a layout may omit any looked-up view.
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

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dornemex.re.merchant.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.lifecycle.Startable;
import app.common.StatusBarHelper;
import app.util.ToastUtil;

public abstract class BaseFragmentActivity<P extends Startable> extends FragmentActivity {

    /**
     * Set to this activity in onCreate, after view lookups and before the presenter is created, so
     * it is null until then.
     */
    public Context context;
    /**
     * Null when createPresenter returns null, as SimpleActivity does; otherwise started once in
     * onCreate.
     */
    public P presenter;
    public Unbinder unbinder;
    public ProgressDialog progressDialog;
    public View loadingView;
    public LinearLayout loadingContainer;
    public LinearLayout retryLayout;
    public SmartRefreshLayout smartRefreshLayout;
    public ImageView toolbarBackIcon;
    public ImageView toolbarRightIcon;
    public TextView toolbarTitle;
    public TextView toolbarRightText;

    //忙等待动画
    private void initLoadingViews() {
        // Tapping the retry layout calls reload, which by default reruns loadData.
        loadingView = findViewById(R.id.loading);
        loadingContainer = findViewById(R.id.llLoading);
        retryLayout = findViewById(R.id.llRefresh);
        if (retryLayout != null) {
            retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reload();
                }
            });
        }
    }

    private void initSmartRefresh(){
        smartRefreshLayout=findViewById(R.id.smartRefresh);
    }

    private void initToolbar() {
        toolbarBackIcon = findViewById(R.id.toolbarBackIv);
        if (toolbarBackIcon != null) {
            // Finishes the activity first, then hides the soft keyboard only if a focused view
            // still has a window token; any exception is printed rather than thrown.
            toolbarBackIcon.setOnClickListener((v) -> {
                finish();
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm!=null&&imm.isActive()&&getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        toolbarTitle = findViewById(R.id.toolbarTitleTv);
        toolbarRightIcon = findViewById(R.id.toolbarRightIv);
        toolbarRightText = findViewById(R.id.toolbarRightTv);
    }

    public void setToolbarTitle(String title){
        if(toolbarTitle != null){
            toolbarTitle.setText(title);
        }
    }

    /**
     * Subclasses may override this to reload differently from the first load.
     */
    public void reload() {
        loadData();
    }

    @Override
    public void setTitle(int resId) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(getResources().getString(resId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView; a subclass turns it off by overriding isImmersiveEnabled.
        if(isImmersiveEnabled())StatusBarHelper.applyImmersive(this);
        setContentView(getLayoutId());
        progressDialog = new ProgressDialog(BaseFragmentActivity.this);
        progressDialog.setMessage("请稍候...");
        // The back key can cancel the dialog, but a tap outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Binding must follow setContentView so annotated fields resolve against the inflated
        // layout; the Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        initLoadingViews();
        initToolbar();
        initSmartRefresh();
        context = this;
        // Created after every view lookup, so a presenter that touches the screen in start finds
        // the views in place.
        presenter =createPresenter();
        if (presenter !=null) {
            presenter.start();
        }
        afterInit();
        initView();
        bindListeners();
        loadData();
    }

    public void afterInit() {
    }

    /**
     * 加载数据,该方法在onCreate末尾调用
     */
    public abstract void loadData();

    /**
     * 布局View的Listener
     */
    public abstract void bindListeners();

    public abstract void initView();

    public abstract P createPresenter();

    public abstract int getLayoutId();

    public boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * Only loadingView is null-checked, so a layout that contains it must also contain llLoading
     * and llRefresh.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole loading view and leaves its spinner and retry children in whatever state
     * they were in.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the spinner container for the retry layout, whose click handler calls reload.
     */
    public void showLoadFailed() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示progress对话框
     */
    public void showLoadingDialog() {
        if (progressDialog != null) {
            // Returning early keeps repeated calls from stacking dialogs and keeps a dialog off a
            // window that is closing.
            if (progressDialog.isShowing() || isFinishing()) {
                return;
            }
            progressDialog.show();
        }
    }

    /**
     * 隐藏progress对话框
     */
    public void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        ToastUtil.showToast2(this, message);
    }

    public void showToastById(int ResourceId) {
        String string = getResources().getString(ResourceId);
        ToastUtil.showToast2(this,string);
    }

    /**
     * Inflates the console layout with no parent and adds it on top of the decor view; each call
     * adds another copy.
     */
    public void showConsole() {
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.layout_console, null);
        ViewGroup decorView = ((ViewGroup) getWindow().getDecorView());
        decorView.addView(view);
    }

    /**
     * Ends the pull-to-refresh animation when the layout has a smartRefresh view.
     */
    public void refreshComplete() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings and dismisses a visible dialog so it does not outlive
        // the activity window.
        if (unbinder != null) unbinder.unbind();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}

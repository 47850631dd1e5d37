/*
 * Lets the user search for a property company and returns the chosen company to the caller. Typing
 * schedules a search after a 500 ms pause, and the keyboard action searches at once. Both paths
 * use searchCompany, which records the newest query so that responses to older queries are
 * dropped. Tapping a row returns the company's name and id with RESULT_OK and closes the screen,
 * and clearing the field empties the list.
 */
package com.dornemex.re.merchant.improve.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.store.bean.CompanyBean;

import app.util.PasswordVisibilityToggle;
import app.common.LifecycleBinder;
import app.common.RxTransformers;
import app.common.KeyboardUtils;
import app.common.ListUtils;
import app.lifecycle.Startable;

import java.util.List;

public class SelectCompanyActivity extends BaseActivity {

    /**
     * start passes this code to startActivityForResult.
     */
    public static final int REQUEST_CODE = 1002;
    /**
     * The text view inside the empty view, created in initData. Its message switches between the
     * generic text and one that names the query.
     */
    public TextView emptyText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_company;
    }

    @Override
    public Startable createPresenter() {
        return null;
    }

    @BindView(R.id.et_search)
    public EditText mEtSearch;
    @BindView(R.id.rv_company)
    public RecyclerView mRvCompany;

    public BaseQuickAdapter<CompanyBean, BaseViewHolder> adapter;

    /**
     * The search waiting in the text field's queue, kept so that the next change or a clear can
     * cancel it.
     */
    private Runnable mPendingSearch;
    /**
     * The query of the most recent search; responses for any other query are ignored. It is set to
     * null when the field is cleared, so no response that is still in flight is shown after that.
     */
    private String mLatestQuery;

    private void searchCompany(String company) {
        // Recorded before the request is sent, so the response can check whether its query is
        // still the newest one.
        mLatestQuery = company;
        RetrofitManager.getService()
                .searchCompanies(company)
                .compose(LifecycleBinder.bindUntilDestroy(SelectCompanyActivity.this))
                .compose(RxTransformers.ioMainObservableTransformer())
                .subscribe(new BaseObserver<List<CompanyBean>>() {
                    @Override
                    public void onSuccess(List<CompanyBean> list) {
                        // Example: a search for "ab" is still pending when "abc" is sent.
                        // mLatestQuery is now "abc", so when the "ab" list arrives it is ignored.
                        if (!company.equals(mLatestQuery))
                            return;
                        // Replaces the list with the results; when there are no matches, the empty
                        // view names the query.
                        adapter.setNewData(list);
                        if (ListUtils.isEmpty(list)) {
                            if (emptyText != null)
                                emptyText.setText("没有与\"" + company + "\"相关的搜索结果");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Runs the base failure handling first, then shows the message as a toast.
                        super.onFailure(code, msg);
                        showToast(msg);
                    }
                });
    }


    @Override
    public void beforeInit() {

    }

    @Override
    public void initViews() {
        setToolbarTitle("选择物业公司");
    }

    @Override
    public void initData() {
        mRvCompany.setLayoutManager(new LinearLayoutManager(this));
        mRvCompany.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new BaseQuickAdapter<CompanyBean, BaseViewHolder>(R.layout.item_select_company) {
            @Override
            public void convert(BaseViewHolder helper, CompanyBean item) {
                helper.setText(R.id.tv_company_name, item.ecName);
            }
        };
        adapter.bindToRecyclerView(mRvCompany);
        // Picking a row hides the keyboard, returns the name as companyName and the id as ecID
        // with RESULT_OK, and closes the activity.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            KeyboardUtils.hideKeyboardForView(this, mEtSearch);
            CompanyBean item = SelectCompanyActivity.this.adapter.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra("companyName", item.ecName);
            intent.putExtra("ecID", item.eCID);//物业公司id
            setResult(RESULT_OK, intent);
            finish();
        });
        View emptyView = View.inflate(this, R.layout.view_empty, null);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyText.setText("没有相关的搜索结果");
        adapter.setEmptyView(emptyView);
        PasswordVisibilityToggle.addTextChangeListener(mEtSearch, content -> {
            // Clearing the field cancels any queued search, forgets the latest query, restores the
            // generic empty text and empties the list.
            if (TextUtils.isEmpty(content)) {
                mLatestQuery = null;
                mEtSearch.removeCallbacks(mPendingSearch);
                if (emptyText != null)
                    emptyText.setText("没有相关的搜索结果");
                adapter.setNewData(null);
            } else {
                // Each change schedules a search 500 ms later with the text as it was then;
                // an earlier scheduled search that has not yet run is cancelled.
                mEtSearch.removeCallbacks(mPendingSearch);
                mPendingSearch = () -> searchCompany(content);
                mEtSearch.postDelayed(mPendingSearch, 500);
            }

        });
        // The keyboard action searches at once with the trimmed text, without waiting for the
        // delay. Returning false leaves the action to its default handling.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            String company = mEtSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(company))
                searchCompany(company);
            return false;
        });
    }

    @Override
    public void loadData() {
    }

    @OnClick(R.id.iv_clear)
    public void onViewClicked() {
        mEtSearch.setText("");
    }

    /**
     * Opens this screen for a result under REQUEST_CODE.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SelectCompanyActivity.class), REQUEST_CODE);
    }
}

/*
 * Searches products by name and shows the matches in a pull-to-refresh list. The search button is
 * hidden, so queries run from the text watcher: each edit of the field calls searchProducts with
 * the current text, or with an empty key when the field is empty, and the clear button calls it
 * with an empty key. Each call builds a new FourKeyRequest and ProductListAdapter2 on the same
 * list view, and the type is always passed as "".
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.PullToRefreshListView;

import app.common.StatusBarHelper;
import app.ui.adapter.ProductListAdapter2;
import app.list.callback.FourKeyRequest;
import app.list.callback.PagedLoader;
import app.util.InputLengthWatcher;
import app.ui.KeyboardUtils;

public class CommodityManagementSearchActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_management_search);
        StatusBarHelper.applyStatusBar(this);
        initBackButton();
        initSearchViews();
    }

    // 初始化搜索框
    private void initSearchViews() {
        final View loadLayout = findViewById(R.id.lyt_default_load_and_reload);
        // The shared load-and-reload panel starts hidden.
        loadLayout.setVisibility(View.GONE);

        final EditText search = findViewById(R.id.et_fuzzy);
        search.setHint("请输入商品名称");
        final View searchText = findViewById(R.id.tv_search);
        // The button is hidden, but its handler still trims the key and rejects an empty one with
        // a toast.
        searchText.setVisibility(View.GONE);
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                String key = search.getText().toString().trim();
                if (InputLengthWatcher.isEmptyValue(key)) {
                    Toast.makeText(CommodityManagementSearchActivity.this, "请输入商品名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                searchProducts("", key);
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text still runs a search, with an empty key, rather than skipping the
                // request. Typing "ab" runs two searches, for "a" and then "ab", each with a new
                // request and a new adapter.
                if (InputLengthWatcher.isEmptyValue(s.toString())) {
                    searchProducts("", "");
                    return;
                }
                searchProducts("", s.toString());
            }
        });

        View clearSearch = findViewById(R.id.iv_clear);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                // Clears the field, then runs a search with an empty key.
                search.setText("");
                searchProducts("", "");
            }
        });

    }

    // 具体的搜索商品实现
    private void searchProducts(String type, String search) {
        final View parent = findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = parent.findViewById(R.id.lst_default_list);

        // The last two keys are always empty. The empty-state image and message are set on the
        // request before the adapter receives it.
        PagedLoader request = new FourKeyRequest(this, parent, type, search, "", "");
        request.showEmptyImage(R.drawable.ic_commodity_empty);
        request.showEmptyMessage("未找到相关商品");

        // The adapter is not kept in any field.
        new ProductListAdapter2(listView, this, parent, R.layout.layout_loading,
                R.layout.layout_reloading, request, type);
    }

    // 初始化返回按钮
    private void initBackButton() {
        View backView = findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(view);
                finish();
            }
        });
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("搜索商品");
    }
}

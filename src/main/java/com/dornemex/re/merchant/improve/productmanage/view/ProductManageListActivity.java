/*
 * Hosts the merchant's product list as three ViewPager tabs, each a ProductManageListFragment with
 * its own status filter, plus a sort popup and a category popup that change the current tab's
 * filter and reload it. The current page index is the shared state: the sort and category
 * callbacks and the add-button check all act on the fragment at that index, and onPageSelected
 * updates it. The category list comes from the presenter into showProductTypeList, which builds
 * the category popup. Sticky EventBus events set the tab to open at the next resume and the unread
 * message badge.
 */
package com.dornemex.re.merchant.improve.productmanage.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.event.MessageCountEvent;
import com.dornemex.re.merchant.improve.common.event.ProductManagementEvent;
import com.dornemex.re.merchant.improve.common.mvp.BaseFragmentActivity;
import com.dornemex.re.merchant.improve.message.view.activity.MessageCenterActivity;
import com.dornemex.re.merchant.improve.productmanage.adapter.ProductSortListAdapter;
import com.dornemex.re.merchant.improve.productmanage.adapter.ProductTypeListAdapter;
import com.dornemex.re.merchant.improve.productmanage.bean.ProductSortEntity;
import com.dornemex.re.merchant.improve.productmanage.bean.ProductTypeEntity;
import com.dornemex.re.merchant.improve.productmanage.contract.ProductManageContract;
import com.dornemex.re.merchant.ui.CommodityManagementSearchActivity;

import app.productmanage.presenter.ProductManagePresenter;
import app.util.DensityUtils;
import app.util.TargetDetailLauncher;
import app.util.AppConfig;
import app.common.ListUtils;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品管理，列表
 */
public class ProductManageListActivity extends BaseFragmentActivity<ProductManagePresenter> implements ProductManageContract.ProductTypeListView, View.OnClickListener {

    /**
     * Bound by the generated view binding; initFragments uses it in initView, so binding must
     * already have run.
     */
    @BindView(R.id.myViewPager)
    public ViewPager mViewPager;

    @BindView(R.id.tvOnSale)
    public TextView tvOnSale;
    @BindView(R.id.tvInWarehouse)
    public TextView tvInWarehouse;
    @BindView(R.id.tvCheapSale)
    public TextView tvCheapSale;
    @BindView(R.id.cursor)
    public ImageView cursor;
    @BindView(R.id.tvByType)
    public TextView tvByType;
    @BindView(R.id.tvSort)
    public TextView tvSort;
    @BindView(R.id.ivAddProduct)
    public ImageView ivAddProduct;

    /**
     * Null until the presenter delivers categories; tapping the category label uses null to decide
     * whether to request them.
     */
    public PopupWindow typePopup;
    public PopupWindow sortPopup;
    /**
     * Static and written only by initCursor; the page listener reads it through getScreenWidth to
     * size each third of the tab strip.
     */
    public static int screenWidth;
    /**
     * Index of the selected tab (0 to 2), kept in step with the pager by onPageSelected.
     */
    public int currentIndex;
    /**
     * Lets onResume skip reloading on the first resume, when the fragments load for the first time
     * anyway.
     */
    public boolean isFirstResume = true;
    /**
     * Tab to open, numbered 1 to 3 for pages 0 to 2; -1 when the intent has no "type" extra.
     */
    public int initType;
    public TextView tv_message_count;
    public ProductTypeListAdapter typeAdapter;
    public ProductSortListAdapter sortAdapter;
    public ProductManageListFragment onSaleFragment;
    public ProductManageListFragment inWarehouseFragment;
    public ProductManageListFragment cheapSaleFragment;

    /**
     * Pager order: on sale, in warehouse, cheap sale, matching tab indexes 0, 1 and 2.
     */
    public ArrayList<ProductManageListFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_product_manage;
    }

    @Override
    public void initView() {
        // The message count view is looked up before registering, because sticky events are
        // delivered during register and the badge handler skips a null view. The fragments must
        // exist before the sort popup is built.
        if (getIntent() != null) {
            initType = getIntent().getIntExtra("type", -1);
        }
        tv_message_count = findViewById(R.id.tv_message_count);
        EventBus.getDefault().register(this);
        findViewById(R.id.fl_message).setOnClickListener(v -> {
            MessageCenterActivity.start(this);
        });
        toolbarBackIcon.setVisibility(View.GONE);
        toolbarTitle.setText("商品管理");
        toolbarRightIcon.setVisibility(View.VISIBLE);
        toolbarRightIcon.setImageResource(R.drawable.ic_search_icon);
        initFragments();
        initTabViews();
        initCursor();
        initSortPopup();

    }

    /**
     * A tab tap only moves the pager; the page change listener does the highlighting, cursor
     * movement and filter reset.
     */
    public class TabClickListener implements View.OnClickListener {
        public int tabIndex = 0;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(tabIndex);
        }
    }

    private void initTabViews() {
        tvInWarehouse = findViewById(R.id.tvInWarehouse);
        tvCheapSale = findViewById(R.id.tvCheapSale);
    }


    /**
     * Builds the sort popup once, from six fixed options whose orderBy values run from "1" to "6".
     * Choosing an option marks only that row as selected, shows its name in green on the sort
     * label, sets the current fragment's orderBy and reloads that fragment.
     */
    private void initSortPopup() {
        List<ProductSortEntity> datas = new Gson().fromJson("[{\"orderBy\":\"1\",\"name\":\"库存数升序\"},{\"orderBy\":\"2\",\"name\":\"库存数倒序\"},{\"orderBy\":\"3\",\"name\":\"添加时间升序\"},{\"orderBy\":\"4\",\"name\":\"添加时间倒序\"},{\"orderBy\":\"5\",\"name\":\"销量升序\"},{\"orderBy\":\"6\",\"name\":\"销量倒序\"}]", new TypeToken<ArrayList<ProductSortEntity>>() {
        }.getType());
        View view = LayoutInflater.from(this).inflate(R.layout.popup_product_sort, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        ImageView ivMask = view.findViewById(R.id.ivMask);
        // The mask below the list closes the popup.
        ivMask.setOnClickListener(v -> sortPopup.dismiss());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sortAdapter = new ProductSortListAdapter(datas);
        sortAdapter.setOnItemClickListener((adapter, view1, position) -> {
            sortPopup.dismiss();
            ProductSortEntity sortEntity = sortAdapter.getData().get(position);
            for (ProductSortEntity entity : sortAdapter.getData()) {
                entity.setSelected(false);
            }
            sortAdapter.getData().get(position).setSelected(true);
            sortAdapter.notifyDataSetChanged();
            tvSort.setText(sortEntity.getName());
            tvSort.setTextColor(getResources().getColor(R.color.common_green));
            tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
            fragments.get(currentIndex).setOrderBy(sortEntity.getOrderBy());
            fragments.get(currentIndex).loadData2();
        });
        recyclerView.setAdapter(sortAdapter);

        // Overriding dismiss puts the down arrow back whether the popup closes by selection, mask
        // tap or outside touch.
        sortPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false) {
            @Override
            public void dismiss() {
                tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
                super.dismiss();
            }
        };
        // A background drawable is set together with outside touchable and focusable so that
        // touches outside the popup close it.
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarRightIv:
                Intent intent = new Intent();
                intent.setClass(this, CommodityManagementSearchActivity.class);
                intent.putExtra("fromSearch", true);
                startActivity(intent);
                break;
            case R.id.ivAddProduct:
                openAddProduct();
                break;
            // On the first tap, when the category popup is still null, this only asks the
            // presenter for categories; showProductTypeList builds the popup, and it shows on a
            // later tap.
            case R.id.tvByType:
                if (typePopup != null) {
                    if (!isFinishing() && !typePopup.isShowing()) {
                        typePopup.showAsDropDown(v);
                        tvByType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
                    }
                } else {
                    presenter.loadProductTypes();
                }
                break;
            // The isFinishing and isShowing checks stop the popup being shown on a closing
            // activity or shown twice.
            case R.id.tvSort:
                if (sortPopup != null) {
                    if (!isFinishing() && !sortPopup.isShowing()) {
                        sortPopup.showAsDropDown(v);
                        tvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
                    }
                }
                break;
        }
    }

    /**
     * 打开商品添加页面
     */
    private void openAddProduct() {
        // The URL is the base URL and index path, then "?" and the auth query, then the
        // add-product path, opened by TargetDetailLauncher.
        String url = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath()
                + "?" + TargetDetailLauncher.buildAuthQuery(this)
                + AppConfig.getMerchandiseAddPath();
        TargetDetailLauncher.openUrl(this, url);
    }


    @Override
    public void onDestroy() {
        // Pairs with the register call in initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sticky, so an event posted before this activity registered still sets the tab; onResume then
     * applies it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ProductManagementEvent event) {
        initType = event.type;
    }

    @Override
    public void onResume() {
        // On later resumes only the on-sale and in-warehouse lists reload; the cheap-sale list
        // does not reload here.
        super.onResume();
        if (!isFirstResume) {
            fragments.get(0).loadData2();
            fragments.get(1).loadData2();
        }
        isFirstResume = false;

        if (getIntent() != null) {
            Logger.json(getIntent());
        }
        // The page change is posted so it runs after the pager is laid out. initType is then set
        // to -1 so later resumes leave the tab alone; for example, type 2 opens page 1 once.
        if (initType > 0 && initType <= 3 && mViewPager != null) {
            mViewPager.post(() -> {
                mViewPager.setCurrentItem(initType - 1);
                initType = -1;
            });
        }
    }

    /**
     * Hides the add button when the current fragment has no adapter or an empty list, and shows it
     * otherwise.
     */
    public void updateAddButtonVisibility() {
        BaseQuickAdapter adapter = fragments.get(currentIndex).getAdapter();
        if (adapter == null || ListUtils.isEmpty(adapter.getData())) {
            ivAddProduct.setVisibility(View.GONE);
        } else {
            ivAddProduct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves the fixed fragment list, so a position maps straight to its fragment.
     */
    public class MyFragmentAdapter extends FragmentPagerAdapter {
        public ArrayList<ProductManageListFragment> fragments;

        public MyFragmentAdapter(FragmentManager fm, ArrayList<ProductManageListFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }


    /**
     * 为选项卡绑定监听器
     */
    @Override
    public void bindListeners() {
        toolbarRightIcon.setOnClickListener(this);
        tvOnSale.setOnClickListener(new TabClickListener(0));
        tvInWarehouse.setOnClickListener(new TabClickListener(1));
        tvCheapSale.setOnClickListener(new TabClickListener(2));
        tvByType.setOnClickListener(this);
        tvSort.setOnClickListener(this);
        ivAddProduct.setOnClickListener(this);
    }

    /**
     * Sets the tab underline to one third of the screen width and 1 dp high, matching the three
     * tabs.
     */
    public void initCursor() {
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(screenWidth / 3, DensityUtils.dp2px(this, 1.0F));
        cursor.setLayoutParams(para);
    }

    @Override
    public void loadData() {
        presenter.loadProductTypes();
    }

    /**
     * Status filters: "0" for on sale, "1" for in warehouse, "" for cheap sale. The listener is
     * added last, so setCurrentItem(0) runs without calling onPageSelected.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        onSaleFragment = new ProductManageListFragment();
        onSaleFragment.setStatus("0");
        inWarehouseFragment = new ProductManageListFragment();
        inWarehouseFragment.setStatus("1");
        cheapSaleFragment = new ProductManageListFragment();
        cheapSaleFragment.setStatus("");
        fragments.add(onSaleFragment);
        fragments.add(inWarehouseFragment);
        fragments.add(cheapSaleFragment);
        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(myFragmentAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new myOnPageChangeListener());
    }

    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * The cursor slides from the old tab's offset to the new one: on a 1080 px screen tabWidth
         * is 360, so going from tab 0 to tab 2 moves it from 0 to 720. currentIndex is updated
         * only after the start offset is read.
         */
        @Override
        public void onPageSelected(int position) {
            int tabWidth = getScreenWidth() / 3;
            Animation animation = new TranslateAnimation(currentIndex * tabWidth, tabWidth * position, 0, 0);
            currentIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            cursor.startAnimation(animation);
            switch (position) {
                case 0:
                    tvOnSale.setTextColor(getResources().getColor(R.color.common_green));
                    tvInWarehouse.setTextColor(getResources().getColor(R.color.color_item_title_3));
                    tvCheapSale.setTextColor(getResources().getColor(R.color.color_item_title_3));
                    break;
                case 1:
                    tvOnSale.setTextColor(getResources().getColor(R.color.color_item_title_3));
                    tvInWarehouse.setTextColor(getResources().getColor(R.color.common_green));
                    tvCheapSale.setTextColor(getResources().getColor(R.color.color_item_title_3));
                    break;
                case 2:
                    tvOnSale.setTextColor(getResources().getColor(R.color.color_item_title_3));
                    tvInWarehouse.setTextColor(getResources().getColor(R.color.color_item_title_3));
                    tvCheapSale.setTextColor(getResources().getColor(R.color.common_green));
                    break;
            }
            // Leaving a tab clears both filter labels. The new tab's fragment is reset to page 1,
            // orderBy "1" and no category, and it reloads only if one of those two filters was
            // different. For example, an orderBy of "3" triggers a reload, while one already at
            // "1" with category "" does not.
            resetSortSelection();
            resetTypeSelection();
            boolean isSameSortType = "1".equals(fragments.get(currentIndex).getOrderBy());
            boolean isSameTypeType = "".equals(fragments.get(currentIndex).getProductTypeId());
            fragments.get(currentIndex).setPage(1);
            fragments.get(currentIndex).setOrderBy("1");
            fragments.get(currentIndex).setProductTypeId("");
            if (!isSameSortType || !isSameTypeType) {
                fragments.get(currentIndex).loadData2();
            }
            updateAddButtonVisibility();
        }
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Needs sortAdapter, which initSortPopup creates in initView before any page can be selected.
     */
    private void resetSortSelection() {
        List<ProductSortEntity> sortEntities = sortAdapter.getData();
        for (ProductSortEntity entity : sortEntities) {
            entity.setSelected(false);
        }
        sortAdapter.notifyDataSetChanged();
        tvSort.setTextColor(getResources().getColor(R.color.color_item_title_6));
        tvSort.setText("排序");
    }

    /**
     * Returns at once before categories arrive; otherwise it clears the selection on every parent
     * and child category.
     */
    private void resetTypeSelection() {
        if (typeAdapter == null || ListUtils.isEmpty(typeAdapter.getData())) {
            return;
        }
        List<ProductTypeEntity> typeEntities = typeAdapter.getData();
        for (ProductTypeEntity entity : typeEntities) {
            entity.setSelected(false);
            if (ListUtils.isEmpty(entity.getChildren())) continue;
            for (ProductTypeEntity entity1 : entity.getChildren()) {
                entity1.setSelected(false);
            }
        }
        typeAdapter.notifyDataSetChanged();
        tvByType.setTextColor(getResources().getColor(R.color.color_item_title_6));
        tvByType.setText("按分类");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public ProductManagePresenter createPresenter() {
        presenter = new ProductManagePresenter(this);
        return presenter;
    }

    /**
     * Parent entries, those with an empty parent ID, become section headers titled with their own
     * name. An "全部" entry with an empty ID goes at index 0, so a null or empty response still
     * gives a one-item list.
     */
    @Override
    public void showProductTypeList(List<ProductTypeEntity> datas) {
        if (!ListUtils.isEmpty(datas)) {
            for (ProductTypeEntity entity : datas) {
                if (TextUtils.isEmpty(entity.getParentID())) {
                    entity.isHeader = true;
                    entity.header = entity.getName();
                }
            }
        } else {
            datas = new ArrayList<>();
        }
        ProductTypeEntity typeAll = new ProductTypeEntity(true, "全部");
        typeAll.setName("全部");
        typeAll.setId("");
        datas.add(0, typeAll);
        initTypePopup(datas);
    }

    /**
     * Rebuilt each time categories arrive. A selection clears every parent and child mark, marks
     * the chosen entry, shows "全部" in gray and any other category in green, then filters the
     * current fragment by the entry's ID and reloads it.
     */
    private void initTypePopup(List<ProductTypeEntity> datas) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_product_type, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        ImageView ivMask = view.findViewById(R.id.ivMask);
        ivMask.setOnClickListener(v -> typePopup.dismiss());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new ProductTypeListAdapter(datas);
        typeAdapter.setListener(productTypeEntity -> {
            typePopup.dismiss();
            for (ProductTypeEntity entity : typeAdapter.getData()) {
                entity.setSelected(false);
                if (ListUtils.isEmpty(entity.getChildren())) continue;
                for (ProductTypeEntity entity1 : entity.getChildren()) {
                    entity1.setSelected(false);
                }
            }
            productTypeEntity.setSelected(true);
            typeAdapter.notifyDataSetChanged();
            tvByType.setText(productTypeEntity.getName());
            if ("全部".equals(productTypeEntity.getName())) {
                tvByType.setTextColor(getResources().getColor(R.color.color_item_title_6));
            } else {
                tvByType.setTextColor(getResources().getColor(R.color.common_green));
            }
            tvByType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
            fragments.get(currentIndex).setProductTypeId(productTypeEntity.getId());
            fragments.get(currentIndex).loadData2();
        });
        recyclerView.setAdapter(typeAdapter);

        typePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false) {
            @Override
            public void dismiss() {
                tvByType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
                super.dismiss();
            }
        };
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        typePopup.setOutsideTouchable(true);
        typePopup.setFocusable(true);
    }

    /**
     * Counts above 99 show as "99+", counts from 1 to 99 show as digits, and zero or less hides
     * the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MessageCountEvent messageCountEvent) {
        if (tv_message_count != null) {
            if (messageCountEvent.count > 0) {
                if (messageCountEvent.count > 99) {
                    tv_message_count.setText("99+");
                } else {
                    tv_message_count.setText(String.format(Locale.getDefault(), "%d", messageCountEvent.count));
                }
                tv_message_count.setVisibility(View.VISIBLE);
            } else {
                tv_message_count.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows a merchant's coupons in four swipeable tabs, each a CouponListFragment given its own
 * status value, with a green tab label and a sliding underline cursor that track the selected
 * page. onCreate sets the layout and then wires the toolbar, add button, pager, tab labels and
 * cursor. The tab clicks and the page-change callback both act on the shared viewPager, cursor and
 * label fields, so all of these are set before the user can interact. initCursor computes the
 * cursor's start offset and the screen width once, and every page-change animation reuses them.
 */
package com.dornemex.re.merchant.improve.coupon.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornemex.re.merchant.R;

import app.common.StatusBarHelper;
import app.util.DensityUtils;

import java.util.ArrayList;

public class CouponListActivity extends FragmentActivity {

    //优惠券-可使用
    private TextView availableTv;
    //优惠券-未开始
    private TextView notStartedTv;
    //优惠券-已结束
    private TextView finishedTv;
    //优惠券-已失效
    private TextView expiredTv;
    private ViewPager viewPager;
    /**
     * Raw list holding the four tab fragments in tab order; it is handed to MyFragmentAdapter,
     * which serves pages straight from it.
     */
    private ArrayList fragments;
    // 动画图片
    private ImageView cursor;
    /**
     * Index of the page the cursor was last moved to; each page-change animation starts from this
     * quarter of the screen and then overwrites it.
     */
    private int currentPosition = 0;
    // 动画图片宽度
    private static int cursorWidth = 0;
    /**
     * Left margin that centres the cursor inside the first quarter-width tab slot; later page
     * animations shift it from this starting point.
     */
    private static int cursorOffset = 0;
    /**
     * Screen width in pixels, set by initCursor and divided by four to give the width of one tab
     * slot.
     */
    private static int screenWidth;

    /**
     * 初始化顶部栏
     */
    private void initToolbar() {
        ImageView backIv = findViewById(R.id.toolbarBackIv);
        backIv.setOnClickListener(view -> finish());
        TextView titleTv = findViewById(R.id.toolbarTitleTv);
        titleTv.setText("优惠券");
    }
    /**
     * 添加按钮
     */
    private void initAddButton() {
        View addTv = findViewById(R.id.tvAddCoupon);
        // Opens AddCouponActivity; the tab fragments refresh themselves when they receive an
        // AddCouponSuccessEvent.
        addTv.setOnClickListener(view -> startActivity(new Intent(this,AddCouponActivity.class)));
    }
    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.myViewPager);
        //将要分页显示的View装入数组中
        fragments = new ArrayList();
        // Statuses 1 to 4 are given to the pages in tab order, so page index n lists coupons of
        // status n + 1, which each fragment sends with its list request.
        CouponListFragment couponListFragment1 = new CouponListFragment();
        couponListFragment1.setStatus(1);
        CouponListFragment couponListFragment2 = new CouponListFragment();
        couponListFragment2.setStatus(2);
        CouponListFragment couponListFragment3 = new CouponListFragment();
        couponListFragment3.setStatus(3);
        CouponListFragment couponListFragment4 = new CouponListFragment();
        couponListFragment4.setStatus(4);
        fragments.add(couponListFragment1);
        fragments.add(couponListFragment2);
        fragments.add(couponListFragment3);
        fragments.add(couponListFragment4);
        MyFragmentAdapter myFramentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(myFramentAdapter);
        viewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so that call cannot reach
        // onPageSelected; the first tab's colours and the cursor's first position come from the
        // layout and initCursor instead.
        viewPager.addOnPageChangeListener(new myOnPageChangeListener());
    }

    private void initTabs() {
        availableTv = (TextView) findViewById(R.id.tvAvailable);
        notStartedTv = (TextView) findViewById(R.id.tvNotStarted);
        finishedTv = (TextView) findViewById(R.id.tvFinished);
        expiredTv = (TextView) findViewById(R.id.tvExpired);
        // Indices 0 to 3 match the fragment order in initViewPager, so tapping a label selects the
        // page for that status; the page-change listener then does the highlighting.
        availableTv.setOnClickListener(new TabClickListener(0));
        notStartedTv.setOnClickListener(new TabClickListener(1));
        finishedTv.setOnClickListener(new TabClickListener(2));
        expiredTv.setOnClickListener(new TabClickListener(3));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setTranslucent(this);
        // setContentView must run before the init methods, since each of them looks its views up
        // by id in this layout.
        setContentView(R.layout.activity_list_coupons);
        initToolbar();
        initAddButton();
        initViewPager();
        initTabs();
        // initCursor runs before any page change can be delivered, because onPageSelected needs
        // cursor and screenWidth.
        initCursor();
    }

    /**
     * Serves the prebuilt fragments by position; getItem creates no new instances, so the pager
     * shows exactly the objects configured in initViewPager.
     */
    public class MyFragmentAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position) ;
        }
    }

    /**
     * 初始化水平动画
     */
    public void initCursor() {
        cursor = (ImageView) findViewById(R.id.cursor);
        // 获取图片宽度
        cursorWidth = DensityUtils.dp2px(this,60);
        // 获取屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // 计算偏移量
        cursorOffset = (screenWidth / 4 - cursorWidth) / 2;
        // The cursor height is fixed at 2 dp, and these params are LinearLayout params for the
        // cursor's parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cursorWidth, DensityUtils.dp2px(this,2));
        lp.leftMargin = cursorOffset;
        cursor.setLayoutParams(lp);
    }

    class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;
        TabClickListener(int index) {
            this.tabIndex = index;
        }
        @Override
        public void onClick(View arg0) {
            // Only changes the page; the cursor and label colours follow through onPageSelected.
            viewPager.setCurrentItem(tabIndex);
        }
    }


    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {}
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}
        @Override
        public void onPageSelected(int index) {
            // Both ends are multiples of a quarter of the screen, and the animation is relative to
            // the cursor's laid-out position, which already includes cursorOffset. For example, on
            // a 1080 px screen, moving from page 0 to page 2 translates from 0 to 540 px, so the
            // cursor stays centred under the third label.
            Animation animation = new TranslateAnimation(screenWidth / 4 * currentPosition, screenWidth / 4 * index, 0, 0);
            // Stored before the animation runs so the next selection starts from this page's slot,
            // which is where fill-after leaves the cursor.
            currentPosition = index;
            animation.setFillAfter(true);// TRUE:图片停在动画结束位置
            animation.setDuration(200);
            cursor.startAnimation(animation);
            // Each case greens the label of the selected page and greys the other three; an index
            // outside 0 to 3 leaves the colours unchanged.
            switch (index) {
                case 0:
                    availableTv.setTextColor(getResources().getColor(R.color.common_green));//可用优惠券
                    notStartedTv.setTextColor(getResources().getColor(R.color.color_item_title_3));//未开始
                    finishedTv.setTextColor(getResources().getColor(R.color.color_item_title_3));//已结束
                    expiredTv.setTextColor(getResources().getColor(R.color.color_item_title_3));//已失效
                    break;
                case 1:
                    availableTv.setTextColor(getResources().getColor(R.color.color_item_title_3));//可用优惠券
                    notStartedTv.setTextColor(getResources().getColor(R.color.common_green));//未开始
                    finishedTv.setTextColor(getResources().getColor(R.color.color_item_title_3));//已结束
                    expiredTv.setTextColor(getResources().getColor(R.color.color_item_title_3));//已失效
                    break;
                case 2:
                    availableTv.setTextColor(getResources().getColor(R.color.color_item_title_3));//可用优惠券
                    notStartedTv.setTextColor(getResources().getColor(R.color.color_item_title_3));//未开始
                    finishedTv.setTextColor(getResources().getColor(R.color.common_green));//已结束
                    expiredTv.setTextColor(getResources().getColor(R.color.color_item_title_3));//已失效
                    break;
                case 3:
                    availableTv.setTextColor(getResources().getColor(R.color.color_item_title_3));//可用优惠券
                    notStartedTv.setTextColor(getResources().getColor(R.color.color_item_title_3));//未开始
                    finishedTv.setTextColor(getResources().getColor(R.color.color_item_title_3));//已结束
                    expiredTv.setTextColor(getResources().getColor(R.color.common_green));//已失效
                    break;
            }
        }
    }
}

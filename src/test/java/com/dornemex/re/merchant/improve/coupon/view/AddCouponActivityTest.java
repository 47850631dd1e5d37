/*
 * Drives AddCouponActivity against a fresh stub server per test, with the seed's owner logged in
 * first. The main test fills the form, picks times in the wheel dialogs, and chooses a product in
 * SelectProductActivity, whose result is handed back by hand. It then follows the started intent
 * into SelectPutInCoupon to submit, and finds the new coupon on CouponListActivity's second tab.
 * The other tests check that the date wheel does not keep a 29 February the new year lacks, and
 * the order of the next-step messages. Row, text and toast helpers come from
 * CouponListActivityTest.
 */
package com.dornemex.re.merchant.improve.coupon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.coupon.bean.AddCoupon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.widget.datetime.DateTimeSelectDialog;
import stubserver.MerchantServer;

/** Create a coupon (inputs, limited products, placement, submit) and the input rules. */
@RunWith(RobolectricTestRunner.class)
public class AddCouponActivityTest {
    /**
     * Computed once from the current calendar, so every picked time lies in next year and stays in
     * the future whenever the tests run.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
    private MerchantServer server;
    private AddCouponActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server must be up before login, because loginAsOwner goes through the login screen's
        // requests; the coupon screen is built only after login has stored the merchant.
        server = TestApp.startServer();
        TestApp.loginAsOwner();
        activity = Robolectric.buildActivity(AddCouponActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping frees the port, which the next test's startServer reuses.
        server.stop();
    }

    /**
     * Each call overwrites all five fields, so in the validation test a later call fully replaces
     * the earlier inputs.
     */
    private void fill(String name, String money, String condition, String stock, String limit) {
        activity.etName.setText(name);
        activity.etMoney.setText(money);
        activity.etUseCondition.setText(condition);
        activity.etTotalQuantity.setText(stock);
        activity.etLimitQuantity.setText(limit);
    }

    /** Picks a time in the wheel dialog the tapped field opens; month is the wheel index (0 = January). */
    private void pick(int fieldId, DateTimeSelectDialog picker, int year, int month, int day, int hour) {
        // The tap opens the field's dialog, setDate moves its wheels, and the confirm button
        // writes the time into the field; for example (NEXT_YEAR, 1, 28, 18) gives 28 February
        // 18:00.
        TestApp.click(activity.findViewById(fieldId));
        picker.setDate(year, month, day, hour, 0);
        TestApp.click(picker.findViewById(R.id.btn_select_time_sure));
    }

    private String nextStepToast() {
        // Clearing first makes the result null when a tap shows no toast, instead of the previous
        // message; the last step of the validation test depends on this.
        ShadowToast.reset();
        TestApp.click(activity.tvNextStep);
        return CouponListActivityTest.toast();
    }

    @Test
    public void limitedCouponIsSubmittedWithItsProductsAndPlacement() {
        fill("新年零食券", "5", "30", "100", "2");
        pick(R.id.tvStartTime, activity.startTimePicker, NEXT_YEAR, 0, 1, 9);
        pick(R.id.tvEndTime, activity.endTimePicker, NEXT_YEAR, 1, 28, 18);
        TestApp.click(activity.tvLimitProduct);
        TestApp.click(activity.tvSelectProduct);
        // Robolectric records the start but does not run the picker, so the test builds it from
        // the captured intent.
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectProductActivity picker = Robolectric.buildActivity(SelectProductActivity.class, select).setup().get();
        // The seed holds four products; the search text then narrows the list to one.
        TestApp.idleUntil(() -> picker.adapter.getData().size() == 4);
        picker.etSearch.setText("薯片");
        TestApp.idleUntil(() -> picker.adapter.getData().size() == 1);
        TestApp.click(CouponListActivityTest.row(picker.rv, 0).findViewById(R.id.ivCheckBox));
        assertEquals("1", picker.tvQuantity.getText().toString());
        TestApp.click(picker.tvConfirm);
        // Delivers the picker's result intent to the coupon screen's onActivityResult, paired with
        // the request it was started with.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("已选择1件商品", activity.tvSelectProduct.getText().toString());

        TestApp.click(activity.tvNextStep);
        Intent put = shadowOf(activity).getNextStartedActivity();
        AddCoupon coupon = put.getParcelableExtra("coupon");
        // G4 is the seed's id for the product left by the search.
        assertEquals("G4", coupon.getProductIDs());
        // The wheel pick (NEXT_YEAR, 0, 1, 9) comes out as January 1st at 09:00:00, with seconds
        // added.
        assertEquals(NEXT_YEAR + "-01-01 09:00:00", coupon.getCanuseStartTime());
        SelectPutInCoupon placement = Robolectric.buildActivity(SelectPutInCoupon.class, put).setup().get();
        placement.switchShop.setChecked(true);
        placement.switchShopCar.setChecked(true);
        TestApp.click(placement.tvAddCoupon);
        // Tapping add opens a confirm dialog, and only its sure button sends the coupon.
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_time_sure));
        // The submit is asynchronous, so the test waits for the success toast, then for the coupon
        // screen to finish.
        TestApp.idleUntil(() -> "成功添加优惠券".equals(CouponListActivityTest.toast()));
        TestApp.idleUntil(activity::isFinishing);

        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        TestApp.click(list.findViewById(R.id.tvNotStarted));
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; position 1
        // is the not-started tab tapped above.
        RecyclerView rv = ((CouponListFragment) list.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.myViewPager + ":1")).rv;
        // Two rows: the seed's not-started coupon at position 0 and the new one after it.
        TestApp.idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("新年零食券", CouponListActivityTest.text(CouponListActivityTest.row(rv, 1), R.id.tvName));
        assertEquals("限用商品 | 满30.0元可用", CouponListActivityTest.text(CouponListActivityTest.row(rv, 1), R.id.tvDesc));
    }

    @Test
    public void leapDayIsNotKeptForAYearWithoutOne() {
        // Rounds NEXT_YEAR + 3 down to a multiple of 4, giving the one year in the next four that
        // divides by 4; for NEXT_YEAR 2026, 2029 - 1 = 2028.
        int leap = NEXT_YEAR + 3 - (NEXT_YEAR + 3) % 4;
        DateTimeSelectDialog picker = activity.startTimePicker;
        TestApp.click(activity.tvStartTime);
        picker.setDate(leap, 1, 29, 9, 0);
        // The year wheel's index is the year minus minYear, so this moves it on to the year after
        // the leap year.
        picker.yearWheelView.setCurrentItem(leap + 1 - picker.minYear);
        TestApp.click(picker.findViewById(R.id.btn_select_time_sure));
        String start = activity.tvStartTime.getText().toString();
        assertTrue(start, start.startsWith((leap + 1) + "-02-"));
        // The month must stay February, but the day must leave the 29th, which that year lacks.
        assertNotEquals((leap + 1) + "-02-29 09:00:00", start);
    }

    @Test
    public void nextStepChecksTheInputsInOrder() {
        // With nothing filled, the name is the first check.
        assertEquals("请输入优惠券名称", nextStepToast());
        fill("满减券", "20000", "30000", "10", "1");
        assertEquals("优惠券面额不能超过10000", nextStepToast());
        fill("满减券", "50", "40", "10", "1");
        assertEquals("使用条件应大于等于券的面额", nextStepToast());
        fill("满减券", "50", "50", "10", "0");
        assertEquals("每人限领应大于0", nextStepToast());
        fill("满减券", "50", "50", "10", "11");
        assertEquals("每人限领应小于券的库存", nextStepToast());
        fill("满减券", "50", "50", "10", "10");
        assertEquals("请输入使用的开始时间", nextStepToast());
        pick(R.id.tvStartTime, activity.startTimePicker, NEXT_YEAR, 5, 1, 9);
        assertEquals("请输入使用的结束时间", nextStepToast());
        // January 1st of this year, 00:00, is already past, which hits the end-in-the-future check
        // before the start/end order check.
        pick(R.id.tvEndTime, activity.endTimePicker, NEXT_YEAR - 1, 0, 1, 0);
        assertEquals("结束时间应大于当前时间", nextStepToast());
        // The end (index 4, May) now falls before the start picked above (index 5, June).
        pick(R.id.tvEndTime, activity.endTimePicker, NEXT_YEAR, 4, 1, 9);
        assertEquals("结束时间应大于开始时间", nextStepToast());
        pick(R.id.tvEndTime, activity.endTimePicker, NEXT_YEAR, 6, 1, 9);
        // Choosing limited products with none picked is the last check.
        TestApp.click(activity.tvLimitProduct);
        assertEquals("请选择限定商品", nextStepToast());
        TestApp.click(activity.tvAllProduct);
        // Switching back to all products passes every check, so no toast is shown and next step
        // starts the placement screen.
        assertEquals(null, nextStepToast());
        // The placement screen is submitted with its default switches, unlike the main test.
        SelectPutInCoupon placement = Robolectric.buildActivity(SelectPutInCoupon.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TestApp.click(placement.tvAddCoupon);
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_time_sure));
        TestApp.idleUntil(() -> "成功添加优惠券".equals(CouponListActivityTest.toast()));
    }
}

/*
 * Drives CreateTheStoreActivity through creating a store and editing one. The first test registers
 * a new phone through LoginActivity, passes the captcha by calling its WebView's JavaScript
 * bridge, and follows the register popup into the form; it then fills each field through the real
 * pickers, child screens and photo selector before submitting. Two tests open the form in
 * audit-failed edit mode as the owner, change the name, submit, and reopen the form to check what
 * was saved. The last test reads the validation toasts on an empty form. Static helpers find views
 * in popup windows, write JPEG files, and read private fields by reflection.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.login.view.LoginActivity;
import com.dornemex.re.merchant.widget.picker_view.pickerview.LoopView;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.login.presenter.CaptchaDialogs;
import app.util.ConfigStore;
import stubserver.MerchantServer;

/** Create a store from a new account, edit it after an audit failure, the photo picker hand-over. */
@RunWith(RobolectricTestRunner.class)
public class CreateTheStoreActivityTest {
    /**
     * The phone registered as a new account. It is also typed in as the store owner's phone.
     */
    private static final String NEW_PHONE = "13900009999";
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The shown view with this id in any window (popups included), the newest window first. */
    static View windowView(int id) {
        try {
            // Popups live in their own windows, outside the activity's view tree. The list of
            // window root views is therefore read from WindowManagerGlobal's private mViews field
            // by reflection.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            // Iterating over a copy means windows added or removed during the search cannot change
            // the list being walked.
            List<View> roots = new ArrayList<>((List<View>) views.get(global));
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = roots.get(i).findViewById(id);
                // isShown skips a matching view whose window or parents are hidden, so a hidden
                // popup's view is not returned.
                if (v != null && v.isShown()) return v;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a 40 by 30 JPEG at quality 90 into the app cache directory under the given name and
     * returns its path, giving the picker a real image file. Reusing a name overwrites the earlier
     * file.
     */
    static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** PictureSelector drops a call within 600 ms of its last one by the system clock, which each test restarts. */
    static void clearPickerTapGuard() {
        try {
            // lastClickTime is static, so its value carries across tests. Zeroing it makes the
            // elapsed time since the "last" tap equal the clock's value, so the next picker open
            // is not dropped.
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The photo grid's add cell → PictureSelector; the picker then returns these files. */
    static void pickPhotos(GridView grid, String... paths) {
        clearPickerTapGuard();
        // The add cell is the adapter's last position. It is rendered with a null convertView, and
        // its iv_img is tapped to open the selector.
        View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        TestApp.click(add.findViewById(R.id.iv_img));
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String p : paths) picked.add(LocalMedia.generateLocalMedia(p, "image/jpeg"));
        // The selector's screens are not driven. The result listener held in its config is called
        // directly with the given files, as the selector does when a choice is confirmed.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
    }

    /** Registers a new phone through the login screen and returns the screen its popup's "create store" opens. */
    private Intent registerAndOpenCreateStore() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(NEW_PHONE);
        TestApp.click(login.findViewById(R.id.btn_login));
        // The new phone switches the login screen into register mode, whose verify-code and
        // password fields the later steps fill in.
        TestApp.idleUntil(() -> login.currentMode == LoginActivity.MODE_REGISTER);
        TestApp.click(login.findViewById(R.id.tv_get_verify_code));
        Dialog captcha = ShadowDialog.getLatestDialog();
        ViewGroup frame = (ViewGroup) ((ViewGroup) captcha.findViewById(android.R.id.content)).getChildAt(0);
        // The captcha dialog's content frame holds the WebView as its second child, so it is
        // reached by position.
        WebView page = (WebView) frame.getChildAt(1);
        ((CaptchaDialogs.JsBridge) shadowOf(page).getJavascriptInterface("jsBridge")).getData("{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"@r\"}");
        // The bridge is handed a success payload directly. The wait ends once the server has
        // recorded an SMS code for the phone, which is then typed in.
        TestApp.idleUntil(() -> server.lastSmsCode(NEW_PHONE) != null);
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(server.lastSmsCode(NEW_PHONE));
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1234");
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.cbProtocol)).setChecked(true);
        // With the code, the password and both consent boxes set, the second tap on btn_login
        // submits the registration.
        TestApp.click(login.findViewById(R.id.btn_login));
        // The success notice opens in a popup window rather than in the activity, so it is found
        // through windowView by its btn_deal button.
        TestApp.idleUntil(() -> windowView(R.id.btn_deal) != null);
        View popup = windowView(R.id.btn_deal).getRootView();
        assertEquals("注册成功", ((TextView) popup.findViewById(R.id.tvTips)).getText().toString());
        TestApp.click(popup.findViewById(R.id.btn_deal));
        // btn_deal starts the next screen from the login activity. Its intent is returned so the
        // test can check its class and build the form from it.
        return shadowOf(login).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void newAccountCreatesItsStore() throws Exception {
        Intent open = registerAndOpenCreateStore();
        assertEquals(CreateTheStoreActivity.class.getName(), open.getComponent().getClassName());
        CreateTheStoreActivity form = Robolectric.buildActivity(CreateTheStoreActivity.class, open).setup().get();

        TestApp.click(form.findViewById(R.id.ll_store_type));
        Dialog typePicker = ShadowDialog.getLatestDialog();
        // The store-type picker is a dialog. Its NumberPicker is found by walking the decor view,
        // and value 1 selects the picker's second entry.
        NumberPicker column = findNumberPicker(typePicker.getWindow().getDecorView());
        column.setValue(1);
        TestApp.click(findButton(typePicker.getWindow().getDecorView(), "确定"));
        assertEquals("(对私收款)个体工商户", form.storeTypeView.getText().toString());

        type(form, R.id.et_store_name, "李记水果店");
        type(form, R.id.et_owner_name, "李明");
        type(form, R.id.et_owner_phone, NEW_PHONE);
        TestApp.click(form.findViewById(R.id.lyt_store_address));
        // The address wheels fill in asynchronously. The test waits until the third wheel's
        // private items include the district, then confirms the selection; the next assert checks
        // the resulting area code.
        TestApp.idleUntil(() -> windowView(R.id.lv_data_third) != null && items((LoopView) windowView(R.id.lv_data_third)).contains("朝阳区"));
        TestApp.click(windowView(R.id.btn_confirm));
        assertEquals("110105", form.submitEntity.areaCode);
        type(form, R.id.et_detailed_address, "望京街20号");

        TestApp.click(form.findViewById(R.id.ll_company));
        Intent company = new Intent().putExtra("companyName", "安居物业服务有限公司").putExtra("ecID", "E1");
        // The company chooser is answered by feeding its own intent back with RESULT_OK and the
        // companyName and ecID extras.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, company);
        // agreementCheckBox only becomes visible some time after the company result; the wait
        // makes sure it is shown before the test uses it.
        TestApp.idleUntil(() -> form.agreementCheckBox.getVisibility() == View.VISIBLE);

        TestApp.click(form.findViewById(R.id.lyt_service_scope));
        Intent scopeIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        // The scope screen is built from the form's own request intent, and a project is tapped
        // with ServiceScopeEntryActivityTest's helper. Its result intent is then fed back to the
        // form, which sets bdcProjectIds to that project's id.
        ServiceScopeEntryActivity scope = Robolectric.buildActivity(ServiceScopeEntryActivity.class, scopeIntent).setup().get();
        ServiceScopeEntryActivityTest.tapProject(scope, "望京花园");
        TestApp.click(scope.findViewById(R.id.btn_submit));
        shadowOf(form).receiveResult(scopeIntent, Activity.RESULT_OK, shadowOf(scope).getResultIntent());
        assertEquals("P1", form.submitEntity.bdcProjectIds);

        pickPhotos(form.findViewById(R.id.gv_desc_before), photo("front.jpg"));
        // maxSelectNum is read after the first pick, so it reflects the selector config used for
        // gv_desc_before.
        assertEquals(3, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);
        pickPhotos(form.findViewById(R.id.gv_desc_after), photo("licence.jpg"));
        type(form, R.id.et_introduce, "新鲜水果，当日送达");
        type(form, R.id.et_mobile, "010-64700002");

        TestApp.click(form.findViewById(R.id.btn_submit));
        // Submitting with the agreement unchecked is refused with a toast. Checking the box lets
        // the same data through.
        assertEquals("请阅读并同意服务条款", ShadowToast.getTextOfLatestToast());
        form.agreementCheckBox.setChecked(true);
        TestApp.click(form.findViewById(R.id.btn_submit));
        TestApp.idleUntil(() -> windowView(R.id.tv_tips_title) != null);
        assertEquals("创建成功", ((TextView) windowView(R.id.tv_tips_title)).getText().toString());
        // On success the detailed address is also stored in ConfigStore.
        assertEquals("望京街20号", ConfigStore.getMerchantAddress(form));

        TestApp.click(windowView(R.id.tv_tips_title).getRootView().findViewById(R.id.btn_deal));
        // Confirming the success popup finishes the form and starts MainTabActivityV3.
        TestApp.idleUntil(form::isFinishing);
        assertEquals(MainTabActivityV3.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void auditFailedStoreIsPreloadedAndResubmitted() {
        TestApp.loginAsOwner();
        // The MerchantAduitFail and mobile extras put the form into edit mode, which loads the
        // owner's store from the server.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CreateTheStoreActivity.class)
                .putExtra("MerchantAduitFail", true).putExtra("mobile", TestApp.OWNER_PHONE);
        CreateTheStoreActivity form = Robolectric.buildActivity(CreateTheStoreActivity.class, edit).setup().get();
        EditText name = form.findViewById(R.id.et_store_name);
        // The store data loads asynchronously. A non-empty name shows that it has arrived.
        TestApp.idleUntil(() -> name.getText().length() > 0);
        assertEquals("张记便利店", name.getText().toString());
        assertEquals("编辑门店信息", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        // Several service projects are kept as one comma-joined id string.
        assertEquals("P1,P2", form.submitEntity.bdcProjectIds);
        assertEquals(1, form.beforeImageGrid.getItems().size());
        TestApp.idleUntil(() -> form.agreementCheckBox.getVisibility() == View.VISIBLE);

        name.setText("张记便利店(望京店)");
        form.agreementCheckBox.setChecked(true);
        TestApp.click(form.findViewById(R.id.btn_submit));
        TestApp.idleUntil(() -> windowView(R.id.tv_tips_title) != null);
        assertEquals("修改成功", ((TextView) windowView(R.id.tv_tips_title)).getText().toString());
        // A fresh form built with the same intent loads from the server again, so the new name
        // shown there must have been saved.
        CreateTheStoreActivity again = Robolectric.buildActivity(CreateTheStoreActivity.class, edit).setup().get();
        EditText reloaded = again.findViewById(R.id.et_store_name);
        TestApp.idleUntil(() -> reloaded.getText().length() > 0);
        assertEquals("张记便利店(望京店)", reloaded.getText().toString());
    }

    @Test
    public void editChangingOnlyTheNameKeepsThePhotos() {
        TestApp.loginAsOwner();
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CreateTheStoreActivity.class)
                .putExtra("MerchantAduitFail", true).putExtra("mobile", TestApp.OWNER_PHONE);
        CreateTheStoreActivity form = Robolectric.buildActivity(CreateTheStoreActivity.class, edit).setup().get();
        EditText name = form.findViewById(R.id.et_store_name);
        // Both the visible agreement checkbox and the loaded name are awaited before editing, so
        // the submit runs against loaded data.
        TestApp.idleUntil(() -> form.agreementCheckBox.getVisibility() == View.VISIBLE && name.getText().length() > 0);
        name.setText("张记超市");
        form.agreementCheckBox.setChecked(true);
        TestApp.click(form.findViewById(R.id.btn_submit));
        TestApp.idleUntil(() -> windowView(R.id.tv_tips_title) != null);

        CreateTheStoreActivity again = Robolectric.buildActivity(CreateTheStoreActivity.class, edit).setup().get();
        TestApp.idleUntil(() -> "张记超市".contentEquals(((EditText) again.findViewById(R.id.et_store_name)).getText()));
        // Photos untouched during the edit are kept: after the reload, each grid still holds its
        // single image.
        assertEquals(1, again.beforeImageGrid.getItems().size());
        assertEquals(1, again.afterImageGrid.getItems().size());
    }

    @Test
    public void formRefusesMissingFields() {
        // Built with no extras, the form refuses to submit without a store type, and the service
        // scope tap is refused until an address is set.
        CreateTheStoreActivity form = Robolectric.buildActivity(CreateTheStoreActivity.class).setup().get();
        TestApp.click(form.findViewById(R.id.btn_submit));
        assertEquals("请选择商家类型", ShadowToast.getTextOfLatestToast());
        TestApp.click(form.findViewById(R.id.lyt_service_scope));
        assertEquals("请设置门店地址", ShadowToast.getTextOfLatestToast());
        // Setting storeTypeIndex directly skips the picker, so the next submit is refused on the
        // company name instead.
        form.storeTypeIndex = 0;
        TestApp.click(form.findViewById(R.id.btn_submit));
        assertEquals("请填写企业名称", ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the form open.
        assertFalse(form.isFinishing());
    }

    static List<String> items(LoopView wheel) {
        try {
            // LoopView keeps its entries in a private items field, which is read by reflection for
            // the district wait in the first test.
            Field f = LoopView.class.getDeclaredField("items");
            f.setAccessible(true);
            return (List<String>) f.get(wheel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static NumberPicker findNumberPicker(View v) {
        // Depth-first search in child order. Returns the first NumberPicker found, or null if
        // there is none.
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = findNumberPicker(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    private static View findButton(View v, String text) {
        ArrayList<View> out = new ArrayList<>();
        // Fails with the text as its message if no view shows that text. When several views do,
        // the first one found is used.
        v.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !out.isEmpty());
        return out.get(0);
    }
}

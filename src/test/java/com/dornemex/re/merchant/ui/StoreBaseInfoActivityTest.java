/*
 * Tests the store base info screen: its name and property labels, saving a new introduction with a
 * service scope chosen on ServiceScopeEntryActivity, and replacing the store picture through the
 * photo picker. open waits until the activity's entity has loaded from the stub server. The scope
 * screen runs on the intent the info screen launched, and its result is replayed into it. The
 * picker is driven by calling the selector config's result listener directly, using helpers from
 * CreateTheStoreActivityTest.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.util.ConfigStore;
import stubserver.MerchantServer;

/** The store's base info: edit the introduction, change the store picture. */
@RunWith(RobolectricTestRunner.class)
public class StoreBaseInfoActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.loginAsOwner();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static StoreBaseInfoActivity open() {
        StoreBaseInfoActivity info = Robolectric.buildActivity(StoreBaseInfoActivity.class).setup().get();
        TestApp.idleUntil(() -> info.entity != null);
        return info;
    }

    @Test
    public void introductionIsSavedAndPictureReplaced() throws Exception {
        StoreBaseInfoActivity info = open();
        assertEquals("张记便利店", ((TextView) info.findViewById(R.id.tv_merchant_name)).getText().toString());
        assertEquals("安居物业服务有限公司", ((TextView) info.findViewById(R.id.tv_property_name)).getText().toString());
        EditText intro = info.findViewById(R.id.et_merchant_introduce);
        // An introduction of only spaces counts as empty, and submit is refused with a toast.
        intro.setText("   ");
        TestApp.click(info.findViewById(R.id.btn_submit));
        assertEquals("请输入店铺介绍", ShadowToast.getTextOfLatestToast());
        intro.setText("社区便利店，24小时营业");
        TestApp.click(info.findViewById(R.id.lyt_service_scope));
        Intent scopeIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        ServiceScopeEntryActivity scope = Robolectric.buildActivity(ServiceScopeEntryActivity.class, scopeIntent).setup().get();
        // The scope list must hold two rows. The row at index 1 is tapped and submitted, and its
        // project comes back to the info screen as projectIds "P1".
        TestApp.idleUntil(() -> scope.listLoader.getCount() == 2);
        TestApp.click(scope.listLoader.getView(1, null, scope.findViewById(R.id.lst_default_list)).findViewById(R.id.lyt_selector));
        TestApp.click(scope.findViewById(R.id.btn_submit));
        shadowOf(info).receiveResult(scopeIntent, Activity.RESULT_OK, shadowOf(scope).getResultIntent());
        assertEquals("P1", info.projectIds);
        // A valid submit finishes the screen. A fresh open then reads the saved text and one
        // service project back from the server.
        TestApp.click(info.findViewById(R.id.btn_submit));
        TestApp.idleUntil(info::isFinishing);
        StoreBaseInfoActivity saved = open();
        assertEquals("社区便利店，24小时营业", ((EditText) saved.findViewById(R.id.et_merchant_introduce)).getText().toString());
        assertEquals(1, saved.entity.serviceProjectList.size());

        // The stored picture URL is the baseline, and a successful upload is judged by that value
        // changing.
        String oldPic = ConfigStore.getPic(info);
        StoreBaseInfoActivity again = open();
        TestApp.click(again.findViewById(R.id.lyt_merchant_store_pic));
        // The picker tap guard from CreateTheStoreActivityTest is cleared before tapping
        // pick-photo in the chooser dialog.
        CreateTheStoreActivityTest.clearPickerTapGuard();
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_photo));
        // The picker is limited to a single photo.
        assertEquals(1, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(CreateTheStoreActivityTest.photo("shop.jpg"), "image/jpeg"));
        // Delivers the pick straight to the selector's result listener with one JPEG. The upload
        // is asynchronous, so the test waits for the stored URL to change and then expects a path
        // under /files/.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        TestApp.idleUntil(() -> !ConfigStore.getPic(again).equals(oldPic));
        assertTrue(ConfigStore.getPic(again).contains("/files/"));
        assertNotEquals(oldPic, ConfigStore.getPic(again));
    }
}

/*
 * Drives SubmitUserInfoActivityV3 through its checks in the order the form applies them: the name
 * first, then the house, then the photo, and finally a successful submit. Each test starts the
 * local merchant server, logs in as the owner and sets a location fix; teardown clears the fix and
 * stops the server. The house is picked in a GetHousesActivityV2 that the test builds itself from
 * the for-result intent, and the test passes that activity's result back to the form by hand. The
 * photo arrives through the picture selector's result listener, which the test calls directly with
 * a real JPEG file.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubserver.MerchantServer;

/** Submit a resident's identity and house (remnant, started with the "phone" extra): the form's rules, the house picked by located city, the photo, submit. */
@RunWith(RobolectricTestRunner.class)
public class SubmitUserInfoActivityV3Test {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.loginAsOwner();
        // LocationClient's readFix splits this value into at most four parts: latitude, longitude,
        // city and address. The city part is what GetHousesActivityV2 is expected to show in
        // tv_city_name. The value must be set before any activity asks for a fix.
        System.setProperty("baidu.location.fix", "39.996,116.47,北京市,望京街8号");
    }

    @After
    public void tearDown() {
        // Without this property, readFix gives a fix with no position and no city, so later tests
        // do not inherit this city.
        System.clearProperty("baidu.location.fix");
        server.stop();
    }

    /**
     * Returns the latest toast shown, not only one raised by this tap. If the submit shows no
     * toast, the text of an earlier one comes back.
     */
    private static String submit(Activity a) {
        TestApp.click(a.findViewById(R.id.btn_do_submit_user_info));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void fillTheFormAndPickAHouseInTheLocatedCity() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitUserInfoActivityV3.class).putExtra("phone", TestApp.OWNER_PHONE);
        SubmitUserInfoActivityV3 form = Robolectric.buildActivity(SubmitUserInfoActivityV3.class, intent).setup().get();
        // An empty form fails on the name first. Once the name, phone and ID number are filled,
        // the next failure is the house, which shows that these three values pass the form's
        // checks.
        assertEquals("请填写姓名", submit(form));
        ((EditText) form.findViewById(R.id.et_submit_user_info_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_submit_user_info_phone)).setText("13900001111");
        ((EditText) form.findViewById(R.id.et_submit_user_info_card_number)).setText("110105199001011237");
        assertEquals("请选择房屋", submit(form));

        TestApp.click(form.findViewById(R.id.lyt_submit_user_info_get_houses));
        // Robolectric records the for-result start but does not launch it, so the house list is
        // built from the recorded intent.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        GetHousesActivityV2 houses = Robolectric.buildActivity(GetHousesActivityV2.class, pick).setup().get();
        ListView list = houses.findViewById(R.id.lst_default_list);
        // The rows load asynchronously, so the test waits for an adapter holding exactly two data
        // rows, not counting any header or footer.
        TestApp.idleUntil(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        assertEquals("北京市", ((TextView) houses.findViewById(R.id.tv_city_name)).getText().toString());
        TestApp.click(rows(list).getView(0, null, list).findViewById(R.id.lyt_selector));
        // Feeds the list's result code and intent into the form's onActivityResult, as the system
        // would after the list finishes.
        shadowOf(form).receiveResult(pick, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
        assertEquals("望京花园", ((TextView) form.findViewById(R.id.tv_submit_user_info_house)).getText().toString());
        assertEquals("请上传照片", submit(form));

        // Called before each tap that opens the picture picker, here and in
        // TargetDetailActivityV4Test.
        CreateTheStoreActivityTest.clearPickerTapGuard();
        TestApp.click(form.findViewById(R.id.iv_add_photo));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_photo));
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(photo(), "image/jpeg"));
        // Calls the picker's result listener as if the user had chosen one JPEG.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        // The form sets a tag on the photo view once it has taken in the picked photo. Submitting
        // before that would still give the photo prompt.
        TestApp.idleUntil(() -> form.findViewById(R.id.iv_add_photo).getTag() != null);
        submit(form);
        // The success toast comes only after the asynchronous submit finishes the activity, so the
        // test waits for isFinishing before reading it.
        TestApp.idleUntil(form::isFinishing);
        assertEquals("资料已提交，正在审核中", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Encodes a 40×30 ARGB bitmap as a JPEG at quality 90 into the cache directory, overwriting
     * any earlier file of that name. This gives LocalMedia a path to a file that really decodes.
     */
    private static String photo() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "resident.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are added.
        // Unwrapping keeps the count and the row positions to data rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}

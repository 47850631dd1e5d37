/*
 * Drives the withdraw-password page against the stub merchant server, starting from a wallet with
 * no pay password and the owner logged in. A mismatched confirmation must clear the first field,
 * hide the confirmation row and leave the server's password empty. A matching pair must store the
 * password on the server and show a popup whose button finishes the page with RESULT_OK.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantServer;

/** The legacy withdraw-password page; a different confirmation starts over. */
@RunWith(RobolectricTestRunner.class)
public class OpenAnAccountPsdActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mismatchStartsOverAndMatchingEntriesSaveThePassword() {
        server.setWallet("M1", "payPassword", null);
        TestApp.loginAsOwner();
        OpenAnAccountPsdActivity activity = Robolectric.buildActivity(OpenAnAccountPsdActivity.class).setup().get();
        EditText first = activity.findViewById(R.id.et_psd), second = activity.findViewById(R.id.et_repsd);
        first.setText("135790");
        // Filling the first field is enough to show the confirmation row, and filling the second
        // runs the comparison without any submit tap.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_repsd).getVisibility());
        second.setText("135791");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("", first.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_repsd).getVisibility());
        // The stored value reads back as the empty string, which shows the mismatch sent nothing
        // to the server.
        assertEquals("", server.wallet("M1", "payPassword"));

        first.setText("135790");
        second.setText("135790");
        // The save is asynchronous, so the test waits for the second field to be enabled again
        // before it reads the server.
        TestApp.idleUntil(() -> second.isEnabled());
        assertEquals("135790", server.wallet("M1", "payPassword"));
        // The confirmation is a PopupWindow, so it is found through the application's shadow
        // rather than among the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TestApp.click(popup.getContentView().findViewById(R.id.btn_deal));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}

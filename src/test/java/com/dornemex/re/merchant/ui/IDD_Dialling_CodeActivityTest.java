/*
 * Runs the dialling-code picker against the stub server and waits for its list to load. It then
 * taps the first data row and checks that the returned intent, applied through IddCodeHelper, puts
 * that same code on a button.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.IddCodeHelper;
import stubserver.MerchantServer;

/** The dialling-code picker IddCodeHelper opens: it lists the server's codes and returns the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class IDD_Dialling_CodeActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh stub server, and tearDown stops it so the next test can start its
        // own.
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tappedCodeGoesBackToTheCaller() {
        IDD_Dialling_CodeActivity picker = Robolectric.buildActivity(IDD_Dialling_CodeActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.lst_default_list);
        // The list loads asynchronously. It counts as ready once the adapter holds at least one
        // row beyond the header and footer views.
        TestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ListAdapter adapter = list.getAdapter();
        // Header views come first in the adapter, so the first data row sits at index
        // getHeaderViewsCount().
        int first = list.getHeaderViewsCount();
        View row = adapter.getView(first, null, list);
        String code = ((TextView) row.findViewById(R.id.tv_code)).getText().toString();
        TestApp.click(row.findViewById(R.id.lyt_selector));

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        TextView button = new TextView(picker);
        new IddCodeHelper().applyIddResult(result, button);
        assertEquals(code, button.getText().toString());
        // getIddCodeText appends a hyphen to the code on the button, so a code 86 would give 86-.
        assertEquals(code + "-", IddCodeHelper.getIddCodeText(picker, button));
    }
}

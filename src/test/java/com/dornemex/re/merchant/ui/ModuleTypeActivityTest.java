/*
 * Walks the help centre down three screens: the groups, the articles of a group and one article.
 * On each screen it taps the first row and builds the next activity from the intent that was
 * started. The article's web view is checked for the body it loaded, and then a picture result is
 * delivered so the page's script receives the uploaded ids. A second test covers the empty list,
 * and a failed load that recovers through the reload button.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.model.ImageItem;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.MerchantServer;

/** Help centre (orphan, started with the "type" extra): groups, the articles of a group, an article and pictures sent to it. */
@RunWith(RobolectricTestRunner.class)
public class ModuleTypeActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        // Every test runs as the logged-in owner against a fresh stub server.
        TestApp.loginAsOwner();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ListAdapter rows(Activity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.lst_default_list)).getAdapter();
        // Unwraps the header/footer wrapper so that positions and getCount cover data rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Waits for the rows, checks their names and taps the first; returns the screen it opens. */
    private static Intent tapFirst(Activity a, String... names) {
        // The wait needs exactly as many rows as names, so an extra or missing row makes it time
        // out here.
        TestApp.idleUntil(() -> rows(a).getCount() == names.length);
        ListView list = a.findViewById(R.id.lst_default_list);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) rows(a).getView(i, null, list).findViewById(R.id.tv_item_name)).getText().toString());
        }
        TestApp.click(rows(a).getView(0, null, list).findViewById(R.id.lyt_selector));
        // Reading the next started activity also removes it from the shadow's queue.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void readAHelpArticle() throws Exception {
        // Type 1 is expected to list two groups, while type 9 in the other test lists none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleTypeActivity.class).putExtra("type", "1");
        Intent group = tapFirst(Robolectric.buildActivity(ModuleTypeActivity.class, intent).setup().get(), "订单问题", "结算问题");
        Intent article = tapFirst(Robolectric.buildActivity(ModuleDetailLstActivity.class, group).setup().get(), "如何批量发货");
        ModuleDetailActivity detail = Robolectric.buildActivity(ModuleDetailActivity.class, article).setup().get();
        // The library WebView wraps a platform WebView, and getView unwraps it so the shadow can
        // read what was loaded.
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) detail.findViewById(R.id.wv_target_contents)).getView();
        TestApp.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The article body is loaded as data with a base URL, not fetched by address.
        assertEquals("在订单管理中勾选待发货订单，点击批量发货。", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // The old in-app album's answer (request 21): the pictures are uploaded and their ids handed to the page.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "help.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40x30 JPEG is written so the upload has a readable file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem picture = new ImageItem();
        picture.imagePath = file.getPath();
        ArrayList<ImageItem> pictures = new ArrayList<>();
        pictures.add(picture);
        // This is called directly because no picker was started in this test to answer it.
        detail.onActivityResult(21, Activity.RESULT_OK, new Intent().putExtra("imageItemList", pictures));
        TestApp.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:getPic(\""));
        // A URL longer than the empty call means at least one id was passed into getPic.
        assertTrue(shadowOf(web).getLastLoadedUrl().length() > "javascript:getPic(\"\")".length());
    }

    @Test
    public void emptyAndFailedListStates() throws Exception {
        Intent none = new Intent(RuntimeEnvironment.getApplication(), ModuleTypeActivity.class).putExtra("type", "9");
        Activity empty = Robolectric.buildActivity(ModuleTypeActivity.class, none).setup().get();
        // An empty answer shows the empty layout and hides the list.
        TestApp.idleUntil(() -> empty.findViewById(R.id.lyt_default_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.lst_default_list).getVisibility());

        // With the server down the load fails and the reload layout appears. Restarting the server
        // before the tap lets the reload succeed with two groups.
        server.stop();
        // putExtra changes the same intent in place, so it is now type 1.
        Activity failed = Robolectric.buildActivity(ModuleTypeActivity.class, none.putExtra("type", "1")).setup().get();
        TestApp.idleUntil(() -> failed.findViewById(R.id.lyt_default_reload).getVisibility() == View.VISIBLE);
        server = TestApp.startServer();
        TestApp.click(failed.findViewById(R.id.btn_default_reload));
        TestApp.idleUntil(() -> rows(failed).getCount() == 2);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.lst_default_list).getVisibility());
    }
}

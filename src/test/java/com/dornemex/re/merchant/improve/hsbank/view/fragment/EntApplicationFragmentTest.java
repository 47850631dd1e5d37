/*
 * Opens the enterprise application step through its host activity, with a stub server and a
 * logged-in owner. The test waits for the step to learn its template URL, taps the download
 * button, and checks that exactly one file lands in the template storage directory with text
 * starting with the expected header.
 */
package com.dornemex.re.merchant.improve.hsbank.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.hsbank.view.activity.OpenEntAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.StoragePaths;
import stubserver.MerchantServer;

/** The enterprise application step (dead: shown by its host's showEntApplication, whose call was removed): download the template. */
@RunWith(RobolectricTestRunner.class)
public class EntApplicationFragmentTest {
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

    @Test
    public void downloadTheApplicationTemplate() throws Exception {
        OpenEntAccountActivity host = Robolectric.buildActivity(OpenEntAccountActivity.class).setup().get();
        host.showEntApplication();
        // The step is looked up by a tag equal to its class name, not by container id, and polled
        // until it is attached.
        TestApp.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag(EntApplicationFragment.class.getName()) != null);
        EntApplicationFragment step = (EntApplicationFragment) host.getSupportFragmentManager().findFragmentByTag(EntApplicationFragment.class.getName());
        // templateUrl is filled in after the fragment appears, so the test waits for it before
        // checking its path suffix.
        TestApp.idleUntil(() -> step.templateUrl != null);
        assertTrue(step.templateUrl.endsWith("/download/enterprise-application.xls"));
        TestApp.click(step.getView().findViewById(R.id.btn_download_template));
        // The success toast marks the end of the download, so the directory is listed only after
        // it appears.
        TestApp.idleUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // The template subdirectory must hold exactly one file, whose bytes, read as UTF-8, begin
        // with the header text.
        File[] files = new File(StoragePaths.getFilesSubDir("template")).listFiles();
        assertEquals(1, files.length);
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8).startsWith("企业名称"));
    }
}

package com.dornemex.re.merchant.improve.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.ui.MainTabActivityV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ConfigStore;
import stubserver.MerchantServer;

/** A2: identify the phone, then log in with the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
    public void passwordLoginStoresTheMerchantAndOpensTheTabs() {
        Intent next = TestApp.loginAsOwner();
        assertEquals(MainTabActivityV3.class.getName(), next.getComponent().getClassName());
        assertEquals("M1", ConfigStore.getMerchantBaseId(RuntimeEnvironment.getApplication()));
        assertFalse(ConfigStore.getAccessToken(RuntimeEnvironment.getApplication()).isEmpty());
    }
}

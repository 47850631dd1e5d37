/*
 * Checks both client paths against a stub server started before and stopped after each test. The
 * Retrofit service's version check must report success with version 1.0.0. The legacy client's
 * region call must return a holder whose payload holds regions.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.common.net.retrofit.HttpResponse;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.update.bean.VersionBean;
import com.dornemex.re.merchant.model.RegionListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ResultHolder;
import stubserver.MerchantServer;

/** The two ways the app reaches the server: the Retrofit interface and the legacy client. */
@RunWith(RobolectricTestRunner.class)
public class MerchantApiTest {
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
    public void retrofitCallParsesTheEnvelope() {
        // blockingFirst waits on the test thread for the first emission, so no looper idling is
        // needed before the asserts.
        HttpResponse<VersionBean> response = RetrofitManager.getService().checkVersion().blockingFirst();
        assertTrue(response.isSuccess());
        assertEquals("1.0.0", response.getResult().version);
    }

    @Test
    public void legacyCallParsesTheEntity() throws Exception {
        // The legacy call returns its holder directly. The payload is cast, so any other payload
        // type fails the test with ClassCastException.
        ResultHolder holder = new MerchantApi(RuntimeEnvironment.getApplication()).getRegion();
        assertEquals(2, holder.position);
        assertTrue(((RegionListEntity) holder.payload).dataList.size() > 0);
    }
}

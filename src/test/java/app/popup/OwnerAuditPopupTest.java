/*
 * Creates or adjusts merchants on the stub server, logs them in, opens the settlement tab and taps
 * its gated entries. Each test checks which popup, dialog or next screen a merchant state leads
 * to. Stores are registered over plain HTTP through newStore and post, while login goes through
 * the real login screen. settlementTab resets the static check statuses and waits for the checks
 * to answer before any tap. The static tab choice also outlives a test, so setUp and tearDown put
 * it back.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.hsbank.view.activity.OpenEntAccountActivity;
import com.dornemex.re.merchant.improve.login.view.LoginActivity;
import com.dornemex.re.merchant.improve.wallet.view.OpenBankCardActivity;
import com.dornemex.re.merchant.improve.wallet.view.SelfBindBankCardActivity;
import com.dornemex.re.merchant.ui.CreateTheStoreActivity;
import com.dornemex.re.merchant.ui.MainTabActivityV3;
import com.dornemex.re.merchant.ui.SettlementCenterActivity;
import com.dornemex.re.merchant.widget.dialog.OpenAccFailedDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.util.ConfigStore;
import app.util.EncodeUtils;
import app.util.RsaEncryptor;
import ebuy.merchant.api.MerchantCheckManager;
import stubserver.MerchantServer;

/** The settlement gates pick the onboarding popup by the merchant's state, and the popup the next screen. */
@RunWith(RobolectricTestRunner.class)
public class OwnerAuditPopupTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        // currentTab is static and settlementTab changes it, so it is put back here and again
        // after each test.
        MainTabActivityV3.currentTab = MainTabActivityV3.TAB_ORDER;
    }

    @After
    public void tearDown() {
        MainTabActivityV3.currentTab = MainTabActivityV3.TAB_ORDER;
        server.stop();
    }

    @Test
    public void newStoreWithoutAccountIsSentToSelfBindCard() throws Exception {
        newStore("13700000001", "1", "P1");
        SettlementCenterActivity tab = settlementTab(login("13700000001"));
        // Besides the screen, the channel check's recorded value is pinned to 3 for a new type-1
        // store in project P1.
        assertEquals(3, MerchantCheckManager.merchantChannelStatus);
        assertEquals(SelfBindBankCardActivity.class.getName(), dealWith(tab, tab.bankCardListView).getComponent().getClassName());
    }

    @Test
    public void bankChannelAndMerchantTypePickTheAccountScreen() throws Exception {
        // Three fresh stores differ only in merchant type, project or the wallet's channelType,
        // each under its own phone so each store is separate.
        newStore("13700000002", "1", "P3");
        SettlementCenterActivity tab = settlementTab(login("13700000002"));
        // A type-1 store in P3 is sent to OpenBankCardActivity from the transaction entry.
        assertEquals(OpenBankCardActivity.class.getName(), dealWith(tab, tab.transactionListView).getComponent().getClassName());
        newStore("13700000003", "2", "P3");
        tab = settlementTab(login("13700000003"));
        // A type-2 store in P3 gets OpenEntAccountActivity from the bank card entry.
        assertEquals(OpenEntAccountActivity.class.getName(), dealWith(tab, tab.bankCardListView).getComponent().getClassName());
        newStore("13700000004", "1", "P1");
        Intent main = login("13700000004");
        // The wallet change is made after login but before the tab opens, so the tab's checks see
        // channelType 0.
        server.setWallet(ConfigStore.getMerchantBaseId(RuntimeEnvironment.getApplication()), "channelType", 0);
        tab = settlementTab(main);
        TestApp.click(tab.bankCardListView);
        // With channelType 0 the tap opens a dialog with a message instead of a popup, so no
        // button is tapped.
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_content);
        assertEquals("当前店铺没有配置银行渠道,请联系管理员!", text.getText().toString());
    }

    @Test
    public void storeUnderReviewOrRefusedGetsItsAuditPopup() {
        Intent main = TestApp.loginAsOwner();
        // The test treats M1 as the owner's store. Audit status 2 gives the under-review popup on
        // tap and starts no screen.
        server.setStoreAudit("M1", 2);
        SettlementCenterActivity tab = settlementTab(main);
        TestApp.click(tab.bankCardListView);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof MerchantAuditIngPopup);
        assertNull(shadowOf(tab).getNextStartedActivity());
        // With status 0, the failure popup is already showing when the tab opens, before any tap.
        server.setStoreAudit("M1", 0);
        // The same main intent is reused, so the tab is rebuilt for the same logged-in owner.
        tab = settlementTab(main);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof MerchantAuditFailPopup && popup.isShowing());
        TestApp.click(popup.getContentView().findViewById(R.id.btn_call));
        Intent edit = shadowOf(tab).getNextStartedActivity();
        assertEquals(CreateTheStoreActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the failure flag and the owner's phone as extras.
        assertTrue(edit.getBooleanExtra("MerchantAduitFail", false));
        assertEquals(TestApp.OWNER_PHONE, edit.getStringExtra("mobile"));
    }

    @Test
    public void refusedOwnerIsOfferedToOpenAgainWhileOneUnderReviewIsLeftWaiting() {
        Intent main = TestApp.loginAsOwner();
        // A wallet account with certificateStatus 2 and type 1 makes the tap show
        // OpenAccFailedDialog. Its confirm button leads to OpenBankCardActivity.
        server.setWallet("M1", "account", Map.of("certificateStatus", 2, "type", 1));
        SettlementCenterActivity tab = settlementTab(main);
        TestApp.click(tab.bankCardListView);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof OpenAccFailedDialog && failed.isShowing());
        TestApp.click(failed.findViewById(R.id.btn_confirm));
        assertEquals(OpenBankCardActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        // With certificateStatus 3, the tap opens no screen and no popup window. The latest dialog
        // is still the earlier, no longer showing one, which shows no new dialog was created.
        server.setWallet("M1", "account", Map.of("certificateStatus", 3, "type", 1));
        tab = settlementTab(main);
        TestApp.click(tab.bankCardListView);
        assertNull(shadowOf(tab).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(!failed.isShowing() && ShadowDialog.getLatestDialog() == failed);
    }

    /** Taps a gated entry, then the button of the popup it shows; returns the screen that starts. */
    private static Intent dealWith(SettlementCenterActivity tab, View entry) {
        TestApp.click(entry);
        // The latest popup window is taken as the entry's popup, so it must be showing before its
        // btn_deal button is tapped.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TestApp.click(popup.getContentView().findViewById(R.id.btn_deal));
        return shadowOf(tab).getNextStartedActivity();
    }

    /** Logs the phone in through the login screen; returns the main tabs' intent. */
    private static Intent login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(phone);
        TestApp.click(login.findViewById(R.id.btn_login));
        // The first tap switches the login screen to password mode. The password and the privacy
        // box are filled only after that.
        TestApp.idleUntil(() -> login.currentMode == LoginActivity.MODE_PASSWORD_LOGIN);
        ((EditText) login.findViewById(R.id.et_password)).setText(TestApp.OWNER_PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        TestApp.click(login.findViewById(R.id.btn_login));
        // Login counts as done once the stored owner phone equals this phone. The next started
        // activity is then the main tabs' intent.
        TestApp.idleUntil(() -> ConfigStore.getMerchantOwnerPhone(login).equals(phone));
        return shadowOf(login).getNextStartedActivity();
    }

    /** Opens the settlement tab and waits until its merchant checks have answered. */
    private static SettlementCenterActivity settlementTab(Intent main) {
        // Statuses go back to -1 first. The wait below treats -1 as unanswered, so without the
        // reset it could pass on a previous tab's values.
        MerchantCheckManager.resetStatuses();
        MainTabActivityV3.currentTab = MainTabActivityV3.TAB_SETTLEMENT;
        MainTabActivityV3 tabs = Robolectric.buildActivity(MainTabActivityV3.class, main).setup().get();
        SettlementCenterActivity tab = (SettlementCenterActivity) tabs.getLocalActivityManager().getCurrentActivity();
        // && binds tighter than ||. Audit and channel must have answered, and only when audit is 1
        // must the owner-audit and type checks answer too.
        TestApp.idleUntil(() -> MerchantCheckManager.merchantAuditStatus != -1 && MerchantCheckManager.merchantChannelStatus != -1
                && (MerchantCheckManager.merchantAuditStatus != 1 || MerchantCheckManager.merchantOwnerAuditStatus != -1 && MerchantCheckManager.merchantTypeStatus != -1));
        return tab;
    }

    /** Registers the phone and creates its store in the project's area, as the register and create-store screens do; returns the token. */
    private String newStore(String phone, String merchantType, String project) throws Exception {
        // Every field is RSA-encrypted with the server's public key, so the key is fetched first.
        String key = post("/system/v2/getPublicKey").get("result").getAsString();
        // The code must be sent before server.lastSmsCode can return it for registration.
        post("/users/v3/sendPhoneVcode", "number", RsaEncryptor.encryptWithKey(key, phone), "type", "1");
        // auth appends the current time to the password before encoding, so each registration
        // sends a different value.
        String token = post("/api/users/v2/validateAndRegisterPhone", "number", RsaEncryptor.encryptWithKey(key, phone),
                "auth", RsaEncryptor.encryptWithKey(key, EncodeUtils.encode(TestApp.OWNER_PASSWORD + "_SIGN_SALT_" + System.currentTimeMillis())),
                "code", RsaEncryptor.encryptWithKey(key, server.lastSmsCode(phone))).get("result").getAsString();
        // P1 uses area 110105, and any other project uses 440106. Province and city codes keep the
        // first 2 or 4 digits and pad with zeros, so 440106 gives 440000 and 440100.
        String area = project.equals("P1") ? "110105" : "440106";
        post("/ebuyMerchant/addEcMerchant", "access_token", token, "name", "新开小店", "ownerName", "李四", "ownerPhone", phone,
                "provinceCode", area.substring(0, 2) + "0000", "cityCode", area.substring(0, 4) + "00", "areaCode", area,
                "address", "测试路1号", "merchantType", merchantType, "bdcProjectIds", project);
        return token;
    }

    private static JsonObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // form holds name, value pairs. Values are URL-encoded while names are sent as given, and
        // an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // The base URL comes from the merchant.server system property.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("merchant.server") + path).openConnection();
        // Writing a request body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Any answer without success true fails the test, with the whole answer as the message.
        assertEquals(answer.toString(), true, answer.get("success").getAsBoolean());
        return answer;
    }
}

package com.dornemex.re.merchant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dornemex.re.merchant.improve.login.view.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.util.PermissionManager;
import app.util.ConfigStore;
import app.util.SessionManager;
import ebuy.merchant.api.MerchantCheckManager;
import stubserver.MerchantServer;

/**
 * Shared by the tests: a fresh stand-in server for each test on the one address the app is pointed
 * at (merchant.server, read once per JVM), the main looper run until a condition holds, and the
 * seed's owner logged in through the login screen.
 */
public final class TestApp {
    public static final String OWNER_PHONE = "13800138000";
    public static final String OWNER_PASSWORD = "abc123456";

    private static long lastClick;

    private TestApp() {
    }

    /**
     * Starts a server with the seed's state; what the app keeps in memory of the last one (its public
     * key, the merchant's check states, the staff permissions, the sticky events the last test's screens
     * posted to the process-wide EventBus) is dropped with it.
     */
    public static MerchantServer startServer() throws IOException {
        String port = System.getProperty("merchant.test.port");
        if (port == null) {
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = String.valueOf(socket.getLocalPort());
            }
            System.setProperty("merchant.test.port", port);
            System.setProperty("merchant.server", "http://127.0.0.1:" + port);
        }
        MerchantServer server = new MerchantServer(Integer.parseInt(port));
        server.start();
        SessionManager.lastFetchTime = 0;
        SessionManager.cachedToken = "";
        MerchantCheckManager.resetStatuses();
        PermissionManager.funPermission = null;
        EventBus.getDefault().removeAllStickyEvents();
        return server;
    }

    /** Runs the main looper (and what the app posts to it from other threads) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Taps a view a second after the last tap, as a person would (the app drops taps that come too
     * fast, by the wall clock and by the system clock), and runs the main looper, so ButterKnife's one-tap-per-frame guard (a static flag
     * it clears from the main looper) is cleared before the next tap, in this test or the next.
     */
    public static void click(View view) {
        long wait = lastClick + 1000 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        lastClick = System.currentTimeMillis();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in server's live data, for a test that adds records the seed lacks. */
    public static JsonObject db(MerchantServer server) throws Exception {
        Field db = MerchantServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(server);
    }

    /** Drags a refresh layout up past its list's end, as a person pulls to load the next page. */
    public static void pullUp(View refreshLayout) {
        View root = refreshLayout.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 500, e[1], 0));
        }
    }

    /** Logs the seed's owner in through LoginActivity, as a user would; returns the screen it opens next. */
    public static Intent loginAsOwner() {
        return loginAsOwner(null);
    }

    /** The same, on the login screen started with the intent its caller sent. */
    public static Intent loginAsOwner(Intent start) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(OWNER_PHONE);
        click(login.findViewById(R.id.btn_login));
        idleUntil(() -> login.currentMode == LoginActivity.MODE_PASSWORD_LOGIN);
        ((EditText) login.findViewById(R.id.et_password)).setText(OWNER_PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        idleUntil(() -> !ConfigStore.getMerchantBaseId(login).isEmpty());
        return shadowOf(login).getNextStartedActivity();
    }
}

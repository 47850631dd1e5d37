// Stand-in for Baidu location SDK's LocationClient (not served by any registry; no positioning device
// here). The fix comes from the setting (system property) "baidu.location.fix" = "lat,lng,city,address";
// without it the fix has no position and no address. Fixes reach the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    static boolean agreePrivacy;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        if (!agreePrivacy) {
            throw new IllegalStateException("privacy not agreed");
        }
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Asks for one fix; 0 when the request is taken, 6 when the client isn't started. */
    public int requestLocation() {
        if (!started) {
            return 6;
        }
        deliver();
        return 0;
    }

    private void deliver() {
        handler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = readFix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    private BDLocation readFix() {
        String[] parts = System.getProperty("baidu.location.fix", "").split(",", 4);
        if (parts.length < 2) {
            return new BDLocation(4.9E-324, 4.9E-324, null, null);
        }
        String city = parts.length > 2 ? parts[2] : null;
        String address = parts.length > 3 && option.needAddress ? parts[3] : null;
        return new BDLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), city, address);
    }
}

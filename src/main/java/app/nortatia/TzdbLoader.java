package app.nortatia;

import android.app.Application;
import android.content.Context;

import org.threeten.bp.zone.ZoneRulesInitializer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static loader that registers an asset-backed source the first time it is called.
 *
 * <p>The {@code AtomicBoolean} ensures the registration happens at most once even if
 * multiple call sites race.
 */
public final class TzdbLoader {

    public static final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Throws so that any instantiation fails; every member is static.
     */
    public TzdbLoader() { throw new AssertionError(); }

    public static void initialize(Application app) {
        loadTzdb(app);
    }

    public static void loadTzdb(Context ctx) {
        loadAsset(ctx, "org/threeten/bp/TZDB.dat");
    }

    /** Registers a source for the given asset path, only on the first call. */
    public static void loadAsset(Context ctx, String resource) {
        // getAndSet flips the flag atomically, so later calls register nothing, even with a
        // different resource.
        if (!initialized.getAndSet(true)) {
            ZoneRulesInitializer.setInitializer(new AssetSource(ctx, resource));
        }
    }
}

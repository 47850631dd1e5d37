package app.nortatia;

import android.content.Context;

import org.threeten.bp.zone.ZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.TzdbZoneRulesProvider;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a known {@code assets/} path, wraps it in a {@link TzdbZoneRulesProvider} and hands the
 * result to {@link ZoneRulesProvider}.
 */
public final class AssetSource extends ZoneRulesInitializer {

    public final Context appContext;
    public final String  assetPath;

    public AssetSource(Context c, String p) {
        this.appContext = c;
        this.assetPath  = p;
    }

    @Override public void initializeProviders() {
        InputStream in = null;
        TzdbZoneRulesProvider src;
        try {
            in  = appContext.getAssets().open(assetPath);
            src = new TzdbZoneRulesProvider(in);
        } catch (IOException e) {
            // initializeProviders() declares no checked exceptions, so an IOException is rethrown unchecked with
            // the asset path.
            throw new IllegalStateException(assetPath + " missing from assets", e);
        } finally {
            // The stream is null only when open failed, and close failures are ignored.
            if (in != null) {
                try { in.close(); } catch (IOException ignored) {}
            }
        }
        // Reached only when the asset opened and was wrapped without an exception.
        ZoneRulesProvider.registerProvider(src);
    }
}

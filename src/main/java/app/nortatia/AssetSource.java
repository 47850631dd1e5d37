package app.nortatia;

import android.content.Context;

import lib.time.zone.rules.Dispatcher;
import lib.time.zone.rules.Loader;
import lib.time.zone.rules.StreamSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a known {@code assets/} path, wraps it in a {@link StreamSource} and hands the
 * result to {@link Dispatcher}.
 */
public final class AssetSource extends Loader {

    public final Context appContext;
    public final String  assetPath;

    public AssetSource(Context c, String p) {
        this.appContext = c;
        this.assetPath  = p;
    }

    @Override public void load() {
        InputStream in = null;
        StreamSource src;
        try {
            in  = appContext.getAssets().open(assetPath);
            src = new StreamSource(in);
        } catch (IOException e) {
            // load() declares no checked exceptions, so an IOException is rethrown unchecked with
            // the asset path.
            throw new IllegalStateException(assetPath + " missing from assets", e);
        } finally {
            // The stream is null only when open failed, and close failures are ignored.
            if (in != null) {
                try { in.close(); } catch (IOException ignored) {}
            }
        }
        // Reached only when the asset opened and was wrapped without an exception.
        Dispatcher.dispatch(src);
    }
}

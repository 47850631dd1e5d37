/*
 * Package-private helper with a null check that throws NullPointerException for null and otherwise
 * returns its argument unchanged.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class Utils {

    private Utils() {
    }

    @NonNull
    static <T> T checkNotNull(@Nullable final T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}

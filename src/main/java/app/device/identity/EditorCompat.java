/*
 * Saves a SharedPreferences editor asynchronously through apply, and does nothing for a null
 * editor.
 */
package app.device.identity;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

public class EditorCompat {

	@TargetApi(9)
	public static void applyEditor(SharedPreferences.Editor editor) {
		if (editor != null) {
			editor.apply();
		}
	}

}

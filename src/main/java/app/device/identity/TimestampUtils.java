/*
 * Tells whether a timestamp lies fewer than a given number of whole days before now. It logs the
 * decision when debugEnabled is set.
 */
package app.device.identity;

import android.util.Log;

public class TimestampUtils {

	public static final String TAG = "for.float.do.if.do.goto";

	public static final int MILLIS_PER_DAY = 86400000;

	public static boolean isWithinDays(long oldTimestamp, int days) {
		long currentTimestamp = System.currentTimeMillis();
		boolean isWithinDays = false;
		// Integer division truncates to whole days: 47 hours ago gives 1, so days=2 returns true.
		// A future timestamp gives zero or a negative count, which is below any positive days.
		if ((currentTimestamp - oldTimestamp) / MILLIS_PER_DAY < days) {
			isWithinDays = true;
		}
		if (SystemPropertiesReader.debugEnabled) {
			Log.d(TAG, "" + isWithinDays + "; oldTimestamp: " + oldTimestamp + "; currentTimestamp" + System.currentTimeMillis());
		}
		return isWithinDays;
	}

}

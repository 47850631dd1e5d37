/*
 * Returns the utdid held in the cached DeviceRecord, or a fixed string of 'f' characters when
 * there is no record or its utdid is empty. Callers therefore always get a non-null value.
 */
package app.device.store;

import android.content.Context;

import app.util.StringUtils;

public class UtdidProvider {

	public static String getStoredUtdid(Context context) {
		DeviceRecord deviceRecord = DeviceRecordStore.getRecord(context);
		if (deviceRecord == null || StringUtils.isEmpty(deviceRecord.getUtdid())) {
			return "ffffffffffffffffffffffff";
		} else {
			return deviceRecord.getUtdid();
		}
	}

}

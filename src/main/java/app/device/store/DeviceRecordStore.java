/*
 * Builds a single DeviceRecord and caches it for the whole process. getRecord returns the cached
 * record, or builds one through createRecord when a Context is given. createRecord gets the utdid
 * from UtdidManager, strips one trailing newline, reads the IMEI and IMSI through DeviceInfo and
 * also uses the IMEI as the device id. It then stamps the current time and sets an Adler32
 * checksum. A null Context or an empty utdid yields null, which is stored in the cache slot but
 * counts as "not cached", so the next call tries again.
 */
package app.device.store;

import android.content.Context;

import app.device.identity.DeviceInfo;
import app.util.StringUtils;

import java.util.zip.Adler32;

public class DeviceRecordStore {

	public static final byte VERSION = 1;

	public static DeviceRecord cachedRecord = null;

	public static final Object LOCK = new Object();

	public static String defaultValue = "";

	public static long computeChecksum(DeviceRecord deviceRecord) {
		long checkValue = 0;
		if (deviceRecord != null) {
			String valueStr = String.format("", deviceRecord.getUtdid(), deviceRecord.getImei(),
					deviceRecord.getCreateTime(), deviceRecord.getImsi(), deviceRecord.getDeviceId());
			// The checksum is the Adler32 of the formatted string's default-charset bytes, and it
			// stays 0 when that string is empty.
			if (!StringUtils.isEmpty(valueStr)) {
				Adler32 adler32 = new Adler32();
				adler32.reset();
				adler32.update(valueStr.getBytes());
				checkValue = adler32.getValue();
			}
		}
		return checkValue;
	}

	/**
	 * Synchronized on the class; createRecord additionally holds LOCK while reading the utdid and
	 * filling the record.
	 */
	public synchronized static DeviceRecord getRecord(Context context) {
		if (null != cachedRecord) {
			return cachedRecord;
		} else if (null != context) {
			cachedRecord = createRecord(context);
			return cachedRecord;
		} else {
			return null;
		}
	}

	public static DeviceRecord createRecord(Context context) {
		if (context == null) {
			return null;
		} else {
			DeviceRecord record = new DeviceRecord();
			synchronized (LOCK) {
				String utdid = UtdidManager.getInstance(context).getUtdid();
				if (StringUtils.isEmpty(utdid)) {
					return null;
				} else {
					if (utdid.endsWith("\n")) {
						utdid = utdid.substring(0, utdid.length() - 1);
					}
					DeviceRecord deviceRecord = new DeviceRecord();
					long createTime = System.currentTimeMillis();
					String imei = DeviceInfo.getImei(context);
					String imsi = DeviceInfo.getImsi(context);
					deviceRecord.setImei(imei);
					deviceRecord.setDeviceId(imei);
					deviceRecord.setCreateTime(createTime);
					deviceRecord.setImsi(imsi);
					deviceRecord.setUtdid(utdid);

					// Must come after all the setters, because computeChecksum reads the fields
					// they set.
					deviceRecord.setChecksum(computeChecksum(deviceRecord));
					return deviceRecord;
				}
			}
		}
	}

}

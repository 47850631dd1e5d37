/*
 * Holds one device identity: device id, IMSI, IMEI, utdid, creation time and a checksum. The
 * constructor sets every string to empty and both numbers to zero, so getters return non-null
 * strings until a setter stores null. DeviceRecordStore fills all fields and sets the checksum
 * last, after the fields it covers.
 */
package app.device.store;

public class DeviceRecord {
	//设备标识
	public String deviceId;
	//设备标识
	public String imsi;
	//设备标识
	public String imei;
	//utdid
	public String utdid;
	//记录创建时间
	public long createTime;
	//以上字段hash校验
	public long checksum;

	public DeviceRecord() {
		deviceId = "";
		imsi = "";
		imei = "";
		utdid = "";
		createTime = 0;
		checksum = 0;
	}

	public long getChecksum() {
		return checksum;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getImsi() {
		return imsi;
	}

	public String getUtdid() {
		return utdid;
	}

	public void setChecksum(long checksum) {
		this.checksum = checksum;
	}

	public String getImei() {
		return imei;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setUtdid(String utdid) {
		this.utdid = utdid;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

}

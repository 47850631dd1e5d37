package app.device.store;

import app.device.identity.AesUtils;
import app.device.identity.ExternalPrefs;
import app.device.identity.StringUtils;

public class CipherWrapper {
	public String key = "";

	public CipherWrapper() {
		key = ExternalPrefs.encodeBase64(key.getBytes(), 0);
	}

	public String decrypt(String text) {
		return AesUtils.decrypt(key, text);
	}

	public String encrypt(String text) {
		String ep = AesUtils.decrypt(key, text);
		if (!StringUtils.isEmpty(ep)) {
			try {
				byte[] returnValue = ExternalPrefs.decodeBase64(ep, 0);
				return new String(returnValue);
			} catch (IllegalArgumentException e) {
			}
		}
		return null;
	}

}

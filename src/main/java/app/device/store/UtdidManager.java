/*
 * Finds, recovers or creates the device's 24-character utdid and copies it to three places: a
 * Settings.System entry, the UTDID2 key of systemStore, and an encrypted copy under utdidKey in
 * utdidStore. getInstance builds one instance per process and immediately runs loadFromStorage,
 * which moves a legacy UTDID into UTDID2 and deletes obsolete keys. getUtdid tries its sources in
 * this order: settings as plain text, settings decrypted, systemStore, then utdidStore. It writes
 * a recovered value back to the places that lack it, and generates a new one only when every
 * source fails. Values from the stores and new values are cached in cachedUtdid, while the two
 * plain-settings returns are not cached, so settings are read again on the next call.
 */
package app.device.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import app.device.identity.ByteUtils;
import app.device.identity.DeviceInfo;
import app.device.identity.Base64Utils;
import app.util.StringUtils;
import app.prefs.HybridPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UtdidManager {

	public static final Object LOCK = new Object();

	/**
	 * Set once under LOCK; a call with a null context returns it unchanged, which may be null.
	 */
	public static UtdidManager instance = null;

	public Context context = null;

	public String cachedUtdid = null;

	public KeyGenerator keyGenerator = null;

	/**
	 * The constructor replaces this literal with a formatted hash of it, and the result is the key
	 * used in utdidStore.
	 */
	public String utdidKey = "xx_utdid_key";

	public String utdidDomain = "xx_utdid_domain";

	/**
	 * Holds the KeyGenerator-encrypted utdid under utdidKey.
	 */
	public HybridPrefs utdidStore = null;

	/**
	 * Holds the plain utdid under UTDID2, and legacy keys that loadFromStorage migrates or
	 * removes.
	 */
	public HybridPrefs systemStore = null;

	public static final String ALVIN_NAME = "Alvin2";

	public static final String CONTEXT_DATA_NAME = "ContextData";
	public static final String SYSTEM_CONFIG_PATH = ".UTSystemConfig" + File.separator + "Global";
	public static final String DATA_STORAGE_SUFFIX = ".DataStorage";

	/**
	 * isValidUtdid uses find, so a match anywhere in a candidate rejects it.
	 */
	public Pattern validUtdidPattern = Pattern.compile("");

	public static final String PLACEHOLDER_A = "";

	public static final String PLACEHOLDER_B = "";

	public static final String PLACEHOLDER_C = "";

	public static UtdidManager getInstance(Context context) {
		if (context != null && instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new UtdidManager(context);
					instance.loadFromStorage();
				}
			}
		}
		return instance;
	}

	public UtdidManager(Context context) {
		this.context = context;
		systemStore = new HybridPrefs(context, SYSTEM_CONFIG_PATH, ALVIN_NAME, false, true);
		utdidStore = new HybridPrefs(context, DATA_STORAGE_SUFFIX, CONTEXT_DATA_NAME, false, true);
		keyGenerator = new KeyGenerator();
		// Changing the initial literals or the format changes the names under which stored values
		// are looked up.
		utdidKey = String.format(PLACEHOLDER_A, Integer.valueOf(StringUtils.hashOf(utdidKey)));
		utdidDomain = String.format(PLACEHOLDER_A, Integer.valueOf(StringUtils.hashOf(utdidDomain)));
	}

	/**
	 * Prefers UTDID2. Only when it is empty is the legacy UTDID value copied over, and
	 * saveToDataStore keeps it only if it passes isValidUtdid.
	 */
	private void loadFromStorage() {
		if (this.systemStore != null) {
			String oldUtdid = systemStore.getString("UTDID2");
			if (StringUtils.isEmpty(oldUtdid)) {
				oldUtdid = systemStore.getString("UTDID");
				// saveToDataStore commits on its own, so this migration does not set
				// isCommitNeeded.
				if (!StringUtils.isEmpty(oldUtdid)) {
					saveToDataStore(oldUtdid);
				}
			}
			boolean isCommitNeeded = false;

			String str = this.systemStore.getString("DID");
			if (!StringUtils.isEmpty(str)) {
				isCommitNeeded = true;
				systemStore.remove("DID");
			}

			str = this.systemStore.getString(PLACEHOLDER_B);
			if (!StringUtils.isEmpty(str)) {
				isCommitNeeded = true;
				systemStore.remove(PLACEHOLDER_B);
			}

			str = this.systemStore.getString(PLACEHOLDER_C);
			if (!StringUtils.isEmpty(str)) {
				isCommitNeeded = true;
				systemStore.remove(PLACEHOLDER_C);
			}

			// All removals share one commit, made only when at least one key was actually removed.
			if (isCommitNeeded) {
				systemStore.commit();
			}
		}
	}

	/**
	 * Writing Settings.System needs WRITE_SETTINGS; without that permission, or with a null value,
	 * nothing is written and no error is raised.
	 */
	private void writeSettingsIfPermitted(String utdid) {
		if (context.checkCallingOrSelfPermission("android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
			if (utdid != null) {
				writeSettings(utdid);
			}
		}
	}

	/**
	 * Only valid utdids are stored, after one trailing newline is dropped; isValidUtdid stripped
	 * its own copy, so the value is stripped again here before storing.
	 */
	private void saveToDataStore(String utdid) {
		if (isValidUtdid(utdid)) {
			if (utdid.endsWith("\n")) {
				utdid = utdid.substring(0, utdid.length() - 1);
			}
			if (24 == utdid.length() && this.systemStore != null) {
				this.systemStore.putString("UTDID2", utdid);
				this.systemStore.commit();
			}
		}
	}

	/**
	 * Skips the write and commit when utdidStore already holds the same string.
	 */
	private void writeDataStore(String encryptedValue) {
		if (encryptedValue != null && this.utdidStore != null) {
			if (!encryptedValue.equals(this.utdidStore.getString(utdidKey))) {
				utdidStore.putString(utdidKey, encryptedValue);
				utdidStore.commit();
			}
		}
	}

	/**
	 * Writes only when the value differs from the current settings entry; a failed read counts as
	 * different, and a failed write is ignored.
	 */
	private void writeSettings(String encryptedValue) {
		String str = null;
		try {
			str = Settings.System.getString(this.context.getContentResolver(), PLACEHOLDER_A);
		} catch (Exception e) {
			str = null;
		}
		if (!encryptedValue.equals(str)) {
			try {
				Settings.System.putString(context.getContentResolver(), PLACEHOLDER_A, encryptedValue);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * One trailing newline is ignored, so a string of 24 characters plus "\n" passes the length
	 * test, while 23 or 25 characters fail.
	 */
	private boolean isValidUtdid(String utdid) {
		if (utdid == null) {
			return false;
		} else {
			if (utdid.endsWith("\n")) {
				utdid = utdid.substring(0, utdid.length() - 1);
			}
			if (24 != utdid.length()) {
				return false;
			}
			Matcher m = validUtdidPattern.matcher(utdid);
			if (m.find()) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Returns UTDID2 only if KeyGenerator can encrypt it; the ciphertext is discarded, so
	 * encryption works purely as a check here.
	 */
	private String readFromDataStore() {
		if (this.systemStore != null) {
			String utdid = systemStore.getString("UTDID2");
			if (!StringUtils.isEmpty(utdid)) {
				String cypherText = keyGenerator.encrypt(utdid);
				if (cypherText != null) {
					return utdid;
				}
			}
		}
		return null;
	}

	public synchronized String getUtdid() {
		if (cachedUtdid != null) {
			return cachedUtdid;
		}

		String encryptedSettings = "";
		try {
			encryptedSettings = Settings.System.getString(context.getContentResolver(), PLACEHOLDER_A);
		} catch (Exception e) {
		}
		// A settings value that already is a plain valid utdid is returned unchanged, without
		// being cached or copied to the stores.
		if (isValidUtdid(encryptedSettings)) {
			return encryptedSettings;
		}

		CipherWrapper cryptService = new CipherWrapper();
		// 设置中没有值时才写回设置
		boolean settingsMissing = false;
		encryptedSettings = null;
		try {
			encryptedSettings = Settings.System.getString(context.getContentResolver(), PLACEHOLDER_A);
		} catch (Exception e) {
		}
		if (!StringUtils.isEmpty(encryptedSettings)) {
			// CipherWrapper.encrypt decrypts the value and then Base64-decodes it. A valid result
			// here overwrites the settings entry with the plain utdid (when permission allows,
			// since the stored form failed the check above) and is returned uncached.
			String ep = cryptService.encrypt(encryptedSettings);
			if (isValidUtdid(ep)) {
				saveToSettingsIfAbsent(ep);
				return ep;
			}

			// A value readable with CipherWrapper's decrypt is re-encrypted with KeyGenerator and
			// written back. Settings are then re-read so that the KeyGenerator decrypt below sees
			// the rewritten entry.
			ep = cryptService.decrypt(encryptedSettings);
			if (isValidUtdid(ep)) {
				String enrypted = keyGenerator.encrypt(ep);
				if (!StringUtils.isEmpty(enrypted)) {
					writeSettingsIfPermitted(enrypted);
					try {
						encryptedSettings = Settings.System.getString(context.getContentResolver(), PLACEHOLDER_A);
					} catch (Exception e) {
					}
				}
			}

			// On success the utdid is cached and saved to UTDID2, the encrypted form goes to
			// utdidStore, and settings receive the plain form because the encrypted entry fails
			// isValidUtdid.
			ep = keyGenerator.decrypt(encryptedSettings);
			if (isValidUtdid(ep)) {
				cachedUtdid = ep;
				saveToDataStore(ep);
				writeDataStore(encryptedSettings);
				saveToSettingsIfAbsent(cachedUtdid);
				return cachedUtdid;
			}
		} else {
			// Encrypted values are written to settings in the later branches only when this flag
			// is set, that is, when the settings entry was empty.
			settingsMissing = true;
		}

		// Second source: the plain UTDID2 value. When settings were empty, the encrypted form is
		// written first, and saveToSettingsIfAbsent then replaces it with the plain form because
		// the encrypted text is not a valid utdid.
		String dataTmpStore = readFromDataStore();
		if (isValidUtdid(dataTmpStore)) {
			String enrypted = keyGenerator.encrypt(dataTmpStore);
			if (settingsMissing) {
				writeSettingsIfPermitted(enrypted);
			}
			saveToSettingsIfAbsent(dataTmpStore);
			writeDataStore(enrypted);
			cachedUtdid = dataTmpStore;
			return cachedUtdid;
		}

		// Third source: the utdidStore copy, tried first with CipherWrapper and then with
		// KeyGenerator. A hit is cached and copied to UTDID2, but utdidStore itself is not
		// rewritten.
		String encryptedDatastorage = utdidStore.getString(utdidKey);
		if (!StringUtils.isEmpty(encryptedDatastorage)) {
			String ep = cryptService.decrypt(encryptedDatastorage);
			if (!isValidUtdid(ep)) {
				ep = keyGenerator.decrypt(encryptedDatastorage);
			}
			if (isValidUtdid(ep)) {
				String enrypted = keyGenerator.encrypt(ep);
				if (!StringUtils.isEmpty(ep)) {
					cachedUtdid = ep;
					if (settingsMissing) {
						writeSettingsIfPermitted(enrypted);
					}
					saveToDataStore(cachedUtdid);
					return cachedUtdid;
				}
			}
		}

		// Last resort: the 18 generated bytes Base64-encode (NO_WRAP) to exactly 24 characters
		// with no padding, which meets the 24-character rule of isValidUtdid.
		try {
			byte[] guid = generateUtdid();
			if (null != guid) {
				String utdid = Base64Utils.encodeBase64(guid, 2);
				cachedUtdid = utdid;
				saveToDataStore(cachedUtdid);
				// encryptBytes first Base64-encodes the guid, which gives the utdid string itself,
				// so this matches keyGenerator.encrypt(cachedUtdid).
				encryptedDatastorage = keyGenerator.encryptBytes(guid);
				if (encryptedDatastorage != null) {
					if (settingsMissing) {
						writeSettingsIfPermitted(encryptedDatastorage);
					}
					writeDataStore(encryptedDatastorage);
				}
			}
		} catch (Exception e) {
			// Generation comes before any caching, so a failure inside generateUtdid returns null
			// with cachedUtdid still unset.
			e.printStackTrace();
			return null;
		}

		return cachedUtdid;
	}

	/**
	 * Writes the plain utdid only with WRITE_SETTINGS and only when the current entry is not
	 * already a valid utdid, so an existing valid entry is never replaced.
	 */
	private void saveToSettingsIfAbsent(String storedUtdid) {
		if (context.checkCallingOrSelfPermission("android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
			if (isValidUtdid(storedUtdid)) {
				if (storedUtdid.endsWith("\n")) {
					storedUtdid = storedUtdid.substring(0, storedUtdid.length() - 1);
				}
				if (24 == storedUtdid.length()) {
					String str = null;
					try {
						str = Settings.System.getString(context.getContentResolver(), PLACEHOLDER_A);
					} catch (Exception e) {
						str = null;
					}
					if (!isValidUtdid(str)) {
						try {
							Settings.System.putString(context.getContentResolver(), PLACEHOLDER_A, storedUtdid);
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

	/**
	 * The layout is 4 bytes of epoch seconds, 4 random bytes, bytes 3 and 0, 4 bytes hashed from
	 * the IMEI, then 4 bytes hashed from the HMAC of the first 14 bytes: 18 bytes in all.
	 */
	private final byte[] generateUtdid() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int clock = (int) (System.currentTimeMillis() / 1000L);
		int source = (new Random()).nextInt();
		byte[] clocks = ByteUtils.intToBytes(clock);
		byte[] sources = ByteUtils.intToBytes(source);
		bos.write(clocks, 0, 4);
		bos.write(sources, 0, 4);
		bos.write(3);
		bos.write(0);

		String deviceId = "";

		try {
			// getImei catches its own exceptions and falls back to a random token, so deviceId is
			// normally the IMEI or that token.
			deviceId = DeviceInfo.getImei(context);
		} catch (Exception e) {
			deviceId = deviceId + (new Random()).nextInt();
		}
		int value = StringUtils.hashOf(deviceId);
		byte[] did = ByteUtils.intToBytes(value);
		bos.write(did, 0, 4);
		int theId = StringUtils.hashOf(hmacSha1(bos.toByteArray()));
		byte[] checksum = ByteUtils.intToBytes(theId);
		bos.write(checksum);

		return bos.toByteArray();
	}

	/**
	 * Returns the 20-byte HMAC-SHA1 digest keyed with PLACEHOLDER_A's default-charset bytes,
	 * Base64-encoded without wrapping into 28 characters.
	 */
	public static String hmacSha1(byte[] value) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(PLACEHOLDER_A.getBytes(), mac.getAlgorithm()));
		byte[] digest = mac.doFinal(value);
		return Base64Utils.encodeBase64(digest, 2);
	}
}

/*
 * Reads Android system properties by reflecting on android.os.SystemProperties. It looks up its
 * get and getInt methods once and caches them in static fields. The static initializer reads the
 * alidebug property when the class loads and sets debugEnabled only when that property equals 1;
 * TimestampUtils checks this flag before logging. Failures are printed and swallowed, so
 * getProperty then returns null and getIntProperty returns the given default.
 */
package app.device.identity;

import java.lang.reflect.Method;

public class SystemPropertiesReader {
	public static Class<?> systemPropertiesClass = null;
	public static Method getMethod = null;
	public static Method getIntMethod = null;
	public static final String DEBUG_PROPERTY = "alidebug";
	public static boolean debugEnabled = false;
	static {
		int value = getIntProperty(DEBUG_PROPERTY, 0);
		if (value == 1) {
			debugEnabled = true;
		}
	}

	public static String getProperty(String property) {
		initReflection();
		String retValue = null;
		try {
			// get is a static method, so the receiver passed to invoke is ignored.
			retValue = (String) getMethod.invoke(systemPropertiesClass, property);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retValue;
	}

	public static int getIntProperty(String property, int defaultValue) {
		initReflection();
		int retValue = defaultValue;
		try {
			retValue = ((Integer) getIntMethod.invoke(systemPropertiesClass, property, defaultValue)).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retValue;
	}

	public static void initReflection() {
		try {
			// The lookup runs only while the class reference is unset, so later calls reuse the
			// cached Method objects.
			if (systemPropertiesClass == null) {
				systemPropertiesClass = Class.forName("android.os.SystemProperties");
				getMethod = systemPropertiesClass.getDeclaredMethod("get", new Class[]{String.class});
				getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", new Class[]{String.class, int.class});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Sends messages to android.util.Log under the caller's tag with a fixed prefix added, so they
 * share one searchable tag; debug messages are dropped.
 */
package app.security;

import android.util.Log;

public class SecurityLog
{
    public static final String TAG_PREFIX = "SecurityComp10105310: ";

    public static void logError(String tag, String msg, Throwable throwable)
    {
        // The throwable's stack trace is logged along with the message.
        Log.e(withTag(tag), msg, throwable);
    }

    public static void logInfo(String tag, String msg)
    {
        Log.i(withTag(tag), msg);
    }

    public static void logErrorMessage(String tag, String msg)
    {
        Log.e(withTag(tag), msg);
    }

    public static void logVerbose(String tag, String msg)
    {
        Log.v(withTag(tag), msg);
    }

    public static void logWarning(String tag, String msg)
    {
        Log.w(withTag(tag), msg);
    }

    /**
     * For example, withTag("Net") returns "SecurityComp10105310: Net".
     */
    public static String withTag(String tag)
    {
        return TAG_PREFIX + tag;
    }

    // No-op: messages passed here are discarded.
    public static void logDebug(String tag, String msg)
    {
    }

}

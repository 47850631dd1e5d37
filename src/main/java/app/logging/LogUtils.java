/*
 * Static helpers that write to the Android log at debug, info, warn and error levels and skip
 * calls whose text is empty. Message text goes through formatMessage, which masks the whole
 * message with maskSensitive on request, or through buildMessage, which keeps the first part and
 * always masks the second. Any throwable is first copied by wrapThrowable into a chain of
 * WrappedThrowable objects. The copies keep the original stack traces and class names, but their
 * messages are masked by mask, so the logged trace does not show the original message text.
 */
package app.logging;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class LogUtils {
    public static final char MASK_CHAR = '*';
    /**
     * Only mask uses this, as i % MASK_INTERVAL. maskSensitive uses its own literal step of 2, so
     * changing this value does not change it.
     */
    public static final int MASK_INTERVAL = 2;
    /**
     * maskSensitive tests this against one character at a time. A character that matches counts
     * toward the alternating mask; any other character is copied unchanged and is not counted.
     */
    public static final Pattern ALLOWED_CHARS_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    public static String formatMessage(String message, boolean fromLogMask) {
        // A null or empty message gives an empty string rather than null, so the Log calls always
        // receive a string.
        StringBuilder builder = new StringBuilder(512);
        if (!TextUtils.isEmpty(message)) {
            if (fromLogMask) {
                builder.append(maskSensitive(message));
            } else {
                builder.append(message);
            }
        }
        return builder.toString();
    }

    /**
     * Unlike the other WithThrowable methods, this one logs nothing when the message is empty,
     * even if a throwable is given.
     */
    public static void debugMaskedWithThrowable(String tag, String message, Throwable throwable, boolean mask) {
        if (!TextUtils.isEmpty(message)) {
            Log.d(tag, formatMessage(message,mask), wrapThrowable(throwable));
        }
    }

    public static void debugMasked(String tag, String message, boolean mask) {
        if (!TextUtils.isEmpty(message)) {
            Log.d(tag, formatMessage(message,mask));
        }
    }

    public static void debugSimple(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.d(tag, formatMessage(message,false));
        }
    }

    public static void debugWithThrowable(String tag, String message, Throwable throwable) {
        // Logs when either the message or the throwable is present. An empty message then becomes
        // an empty string beside the masked trace.
        if (!TextUtils.isEmpty(message) || throwable != null) {
            Log.d(tag, formatMessage(message,false), wrapThrowable(throwable));
        }
    }

    public static void debugPairWithThrowable(String tag, String message1, String message2, Throwable throwable) {
        // The pair variants check only the two messages, so a throwable whose two messages are
        // both empty is dropped.
        if (!TextUtils.isEmpty(message1) || !TextUtils.isEmpty(message2)) {
            Log.d(tag, buildMessage(message1, message2), wrapThrowable(throwable));
        }
    }

    public static void debugPair(String tag, String message1, String message2) {
        if (!TextUtils.isEmpty(message1) || !TextUtils.isEmpty(message2)) {
            Log.d(tag, buildMessage(message1, message2));
        }
    }

    /**
     * message1 is appended as it is and message2 is masked. For example, ("id=", "abc123") gives
     * "id=a*c*2*", and a one-character message2 always becomes "*".
     */
    public static String buildMessage(String message1, String message2) {
        StringBuilder builder = new StringBuilder(512);
        if (!TextUtils.isEmpty(message1)) {
            builder.append(message1);
        }
        if (!TextUtils.isEmpty(message2)) {
            builder.append(maskSensitive(message2));
        }
        return builder.toString();
    }

    // Copies the throwable and its cause chain, masking every message.
    public static Throwable wrapThrowable(Throwable throwable) {
        if (throwable == null) {
            return null;
        } else {
            // The wrapper starts with no message or cause of its own. Copying the stack trace
            // keeps the original frames, so the trace still points at the throw site.
            WrappedThrowable wrappedThrowable = new WrappedThrowable(throwable);
            wrappedThrowable.setStackTrace(throwable.getStackTrace());
            wrappedThrowable.setMessage(mask(throwable.getMessage()));
            Throwable currentCause = throwable.getCause();

            // Walks the original cause chain and builds a parallel chain of wrappers, linking each
            // new one as the cause of the one before. The logged trace therefore shows every
            // level, each with its message masked.
            for (WrappedThrowable previous = wrappedThrowable; currentCause != null; currentCause = currentCause.getCause()) {
                WrappedThrowable cause = new WrappedThrowable(currentCause);
                cause.setStackTrace(currentCause.getStackTrace());
                cause.setMessage(mask(currentCause.getMessage()));
                previous.setCause(cause);
                previous = cause;
            }
            return wrappedThrowable;
        }
    }

    public static void errorMaskedWithThrowable(String tag, String message, Throwable throwable, boolean mask){
        if (!TextUtils.isEmpty(message) || throwable != null) {
            Log.e(tag, formatMessage(message, mask), wrapThrowable(throwable));
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable){
        if(!TextUtils.isEmpty(message) || throwable != null){
            Log.e(tag, formatMessage(message,false),wrapThrowable(throwable));
        }
    }

    public static void errorPairWithThrowable(String tag, String message1, String message2, Throwable throwable){
        if (!TextUtils.isEmpty(message1) || !TextUtils.isEmpty(message2)) {
            Log.e(tag, buildMessage(message1,message2), wrapThrowable(throwable));
        }
    }

    public static void errorMasked(String tag, String message, boolean mask){
        if(!TextUtils.isEmpty(message)){
            Log.e(tag, formatMessage(message,mask));
        }
    }

    public static void errorPair(String tag, String message1, String message2){
        if (!TextUtils.isEmpty(message1) || !TextUtils.isEmpty(message2)) {
            Log.e(tag, buildMessage(message1,message2));
        }
    }

    public static void errorSimple(String tag, String message){
        if(!TextUtils.isEmpty(message)){
            Log.e(tag, formatMessage(message,false));
        }
    }

    public static void warnMaskedWithThrowable(String tag, String message, Throwable throwable, boolean mask){
        if (!TextUtils.isEmpty(message) || throwable != null) {
            Log.w(tag, formatMessage(message, mask), wrapThrowable(throwable));
        }
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable){
        if(!TextUtils.isEmpty(message) || throwable != null){
            Log.w(tag, formatMessage(message,false),wrapThrowable(throwable));
        }
    }

    public static void warnPairWithThrowable(String tag, String message1, String message2, Throwable throwable){
        if (!TextUtils.isEmpty(message1) || !TextUtils.isEmpty(message2)) {
            Log.w(tag, buildMessage(message1,message2), wrapThrowable(throwable));
        }
    }

    public static void warnMasked(String tag, String message, boolean mask){
        if(!TextUtils.isEmpty(message)){
            Log.w(tag, formatMessage(message,mask));
        }
    }

    public static void warnPair(String tag, String message1, String message2){
        if (!TextUtils.isEmpty(message1) || !TextUtils.isEmpty(message2)) {
            Log.w(tag, buildMessage(message1,message2));
        }
    }

    public static void warnSimple(String tag, String message){
        if(!TextUtils.isEmpty(message)){
            Log.w(tag, formatMessage(message,false));
        }
    }

    public static void infoMaskedWithThrowable(String tag, String message, Throwable throwable, boolean mask){
        if (!TextUtils.isEmpty(message) || throwable != null) {
            Log.i(tag, formatMessage(message, mask), wrapThrowable(throwable));
        }
    }

    public static void infoMasked(String tag, String message, boolean mask){
        if(!TextUtils.isEmpty(message)){
            Log.i(tag, formatMessage(message,mask));
        }
    }

    public static void infoPair(String tag, String message1, String message2){
        if (!TextUtils.isEmpty(message1) || !TextUtils.isEmpty(message2)) {
            Log.i(tag, buildMessage(message1,message2));
        }
    }

    public static void infoPairWithThrowable(String tag, String message1, String message2, Throwable throwable){
        if (!TextUtils.isEmpty(message1) || !TextUtils.isEmpty(message2)) {
            Log.i(tag, buildMessage(message1,message2), wrapThrowable(throwable));
        }
    }

    public static void infoWithThrowable(String tag, String message, Throwable throwable){
        if(!TextUtils.isEmpty(message) || throwable != null){
            Log.i(tag, formatMessage(message,false),wrapThrowable(throwable));
        }
    }

    public static void infoSimple(String tag, String message){
        if(!TextUtils.isEmpty(message)){
            Log.i(tag, formatMessage(message,false));
        }
    }

    // Replaces every character at an even index with the mask character.
    public static String mask(String text){
        // Null and empty text are returned unchanged. For example, "secret" becomes "*e*r*t",
        // because indexes 0, 2 and 4 are replaced.
        if(TextUtils.isEmpty(text)){
            return text;
        }

        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++){
            if(i % MASK_INTERVAL == 0){
                chars[i] = MASK_CHAR;
            }
        }
        return new String(chars);
    }

    // Masks every second digit, letter or CJK character; other characters are kept.
    public static String maskSensitive(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        int length = text.length();

        // A single character is always masked, even one the pattern does not match. Because count
        // starts at 1, the first match is never masked, so the loop would leave a lone character
        // visible.
        if (1 == length) {
            return String.valueOf(MASK_CHAR);
        }

        StringBuilder sb = new StringBuilder(length);
        // count numbers the matching characters from 1, and even counts are masked, so the first
        // match stays visible. For example, "ab-cd" gives "a*-c*": the '-' is not counted, and b
        // and d are the second and fourth matches.
        int count = 1;
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (ALLOWED_CHARS_PATTERN.matcher(String.valueOf(c)).matches()) {
                if (count % 2 == 0) {
                    c = MASK_CHAR;
                }
                count++;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Stands in for a logged throwable. It carries its own masked message and cause chain, while
     * toString reports the class of the wrapped original.
     */
    public static class WrappedThrowable extends Throwable {
        public static final long serialVersionUID = 7129050843360571879L;

        public Throwable cause;
        public String message;

        /**
         * super() leaves Throwable's own message and cause unset, and getMessage and getCause are
         * overridden to read this class's fields instead.
         */
        public WrappedThrowable(Throwable throwable) {
            super();
            wrapped = throwable;
        }

        public void setCause(Throwable throwable) {
            cause = throwable;
        }

        @Override
        public Throwable getCause() {
            // Treats a self-reference as no cause, following the Throwable convention.
            return cause == this ? null : cause;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            // Stack trace printing starts from toString, so the log shows the original class name.
            // For example, an IOException with message "*o*e" prints "java.io.IOException: *o*e".
            // A message that already starts with that prefix is returned alone, so the prefix is
            // not repeated.
            if (wrapped == null) {
                return "";
            }

            String s = wrapped.getClass().getName();

            if (message == null) {
                return s;
            }
            String s1 = s + ": ";

            if (message.startsWith(s1)) {
                return message;
            } else {
                return s1 + message;
            }
        }

        public void setMessage(String text) {
            message = text;
        }

        public Throwable wrapped;
    }
}

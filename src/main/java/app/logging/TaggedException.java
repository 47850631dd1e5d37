/*
 * Checked exception that can carry a tag and a text alongside the usual message and cause. The
 * one-string constructor sets both the superclass message and text, while the two-string form sets
 * tag and text but leaves getMessage null.
 */
package app.logging;

public class TaggedException extends Exception {
    public static final long VERSION = 1L;
    public String tag;
    public String text;

    public TaggedException() {
    }

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }

    public TaggedException(Throwable throwable) {
        super(throwable);
    }

    public TaggedException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public TaggedException(String text) {
        super(text);
        this.text = text;
    }

    public TaggedException(String tag, String text) {
        this.tag = tag;
        this.text = text;
    }
}

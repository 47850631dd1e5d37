/*
 * Mutable holder pairing a position, flags, a typed payload and a text tag.
 */
package app.util;

public class ResultHolder<T> {
    public int position = -1;
    public int flags=0;
    public T payload = null;
    public String tag = "";
}

package app.lifecycle;

/**
 * Base of the presenters: holds the view they drive in {@code value}.
 */
public abstract class ValueHolder<V> {
    protected V value;

    public ValueHolder(V value) {
        this.value = value;
    }
}

package app.lifecycle;

/**
 * A presenter the screen starts right after creating it.
 */
public interface Startable {
    void start();
}

/*
 * Holds integer identifier constants; one is assigned in a static initializer rather than inline.
 */
package app.config;

public final class Resources2 {
  public static final class Ids {
    public static final int app_name = 2131558498;

    public static final int system_default_channel;

    static {
      system_default_channel = 2131558875;
    }
  }
}

/*
 * Holds array resource ids as literal ints. The four inline ones are compile-time constants copied
 * into callers, and the two set in the static block are read at run time.
 */
package app.res;

public final class ArrayResources {
  public static final int account_error = 2130903040;
  public static final int device_error = 2130903049;
  public static final int firmware_error = 2130903056;
  public static final int ruler_repeat_simple;
  public static final int system_error = 2130903078;
  public static final int time_axis_hour_text;

  static {
    ruler_repeat_simple = 2130903077;
    time_axis_hour_text = 2130903080;
  }
}

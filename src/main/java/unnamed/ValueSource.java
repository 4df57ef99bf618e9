/*
 * Read-only value with an enabled flag and a timestamp, offered as double, long and string.
 */
package unnamed;

public interface ValueSource {

  boolean isEnabled();

  double getDoubleValue();

  long getLongValue();

  long getTimestamp();

  String getStringValue();
}

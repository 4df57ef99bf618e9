/*
 * Immutable record of a named event under a package, with four checked timestamps, a counter and
 * optional start, end, value and active fields. Each with-method copies every field into a new
 * instance and replaces only the ones it takes, so the constructor's checks run again on every
 * copy and callers must use the returned object. The short constructor sets every time to 0 and
 * every optional field to null.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class ConditionalPropertyRecord {
  public final String packageName;
  public final String eventName;
  public final long creationTime;
  public final long lastEventTime;
  public final long expiryTime;
  public final long eventCount;
  public final long lastSeen;
  public final Long startTime;
  public final Long endTime;
  public final Long value;
  public final Boolean active;

  public final ConditionalPropertyRecord withEventCount(long eventCount) {
    return new ConditionalPropertyRecord(packageName, eventName, creationTime, lastEventTime, expiryTime, eventCount, lastSeen, startTime, endTime, value, active);
  }

  public final ConditionalPropertyRecord withTimes(long lastSeen, long startTime) {
    // Example: withTimes(10, 20) keeps every other field, sets lastSeen to 10 and boxes 20 into
    // startTime.
    return new ConditionalPropertyRecord(packageName, eventName, creationTime, lastEventTime, expiryTime, eventCount, lastSeen, Long.valueOf(startTime), endTime, value, active);
  }

  public final ConditionalPropertyRecord withDetails(Long endTime, Long value, Boolean active) {
    Boolean storedActive;
    // Only null or true is kept: a false argument is stored as null, so a record built here never
    // holds false in active.
    if (active == null || active.booleanValue())
      storedActive = active;
    else
      storedActive = null;
    return new ConditionalPropertyRecord(packageName, this.eventName, creationTime, lastEventTime, expiryTime, eventCount, lastSeen, startTime, endTime, value, storedActive);
  }

  public ConditionalPropertyRecord(String packageName, String eventName, long creationTime, long lastEventTime, long expiryTime, long eventCount, long lastSeen, Long startTime, Long endTime, Long value, Boolean active) {
    // Rejects an empty package or event name; then creationTime, lastEventTime, expiryTime and
    // lastSeen must each be 0 or more or checkArgument throws IllegalArgumentException, while
    // eventCount and the boxed fields get no range check.
    Preconditions.checkNotEmpty(packageName);
    Preconditions.checkNotEmpty(eventName);
    boolean validCreationTime, validLastEventTime, validExpiryTime, validLastSeen;
    if (creationTime >= 0L) {
      validCreationTime = true;
    } else {
      validCreationTime = false;
    }
    Preconditions.checkArgument(validCreationTime);
    if (lastEventTime >= 0L) {
      validLastEventTime = true;
    } else {
      validLastEventTime = false;
    }
    Preconditions.checkArgument(validLastEventTime);
    if (expiryTime >= 0L) {
      validExpiryTime = true;
    } else {
      validExpiryTime = false;
    }
    Preconditions.checkArgument(validExpiryTime);
    if (lastSeen >= 0L) {
      validLastSeen = true;
    } else {
      validLastSeen = false;
    }
    Preconditions.checkArgument(validLastSeen);
    this.packageName = packageName;
    this.eventName = eventName;
    this.creationTime = creationTime;
    this.lastEventTime = lastEventTime;
    this.expiryTime = expiryTime;
    this.eventCount = eventCount;
    this.lastSeen = lastSeen;
    this.startTime = startTime;
    this.endTime = endTime;
    this.value = value;
    this.active = active;
  }

  public ConditionalPropertyRecord(String packageName, String eventName, long eventCount) {
    this(packageName, eventName, 0L, 0L, 0L, eventCount, 0L, null, null, null, null);
  }
}

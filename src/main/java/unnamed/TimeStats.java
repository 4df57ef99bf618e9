/*
 * Holds five timing values with no behaviour; callers set and read the fields directly.
 */
package unnamed;

public final class TimeStats{

	public long startTime;
	public long endTime;
	public long elapsed;
	public long lastTime;
	public long totalTime;
}

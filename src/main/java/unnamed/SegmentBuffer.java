/*
 * Wraps an okio Buffer; size reports how many bytes it holds, which RealBufferedOutput checks
 * before it writes.
 */
package unnamed;

import okio.Buffer;

/**
 * Bytes on their way to a sink, held in an okio buffer.
 */
public class SegmentBuffer {
    public final Buffer data = new Buffer();

    public long size() {
        return data.size();
    }
}

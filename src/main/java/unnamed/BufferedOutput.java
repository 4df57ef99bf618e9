/*
 * Implementations expose their SegmentBuffer so callers write into it directly.
 */
package unnamed;

import java.io.Closeable;

/**
 * Collects what is written in its buffer and hands it to its sink.
 */
public interface BufferedOutput extends Closeable {
    SegmentBuffer buffer();
}

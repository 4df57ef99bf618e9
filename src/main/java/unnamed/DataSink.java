/*
 * Implementations consume a SegmentBuffer's bytes; close ends the sink and may throw IOException.
 */
package unnamed;

import java.io.IOException;

/**
 * Takes bytes out of a buffer.
 */
public interface DataSink {
    /**
     * Moves byteCount bytes from the start of source to this sink.
     */
    void write(SegmentBuffer source, long byteCount);

    void close() throws IOException;
}

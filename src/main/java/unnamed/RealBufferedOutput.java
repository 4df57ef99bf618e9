/*
 * Pairs a sink with a SegmentBuffer that callers fill through buffer(). Nothing is sent until
 * close, which passes every buffered byte to the sink and then closes it.
 */
package unnamed;

import java.io.IOException;

public class RealBufferedOutput implements BufferedOutput {
    public final SegmentBuffer buffer = new SegmentBuffer();
    public final DataSink sink;

    public RealBufferedOutput(DataSink sink) {
        this.sink = sink;
    }

    @Override
    public SegmentBuffer buffer() {
        return buffer;
    }

    /**
     * Writes what is left in the buffer to the sink, then closes the sink.
     */
    @Override
    public void close() throws IOException {
        // The write is skipped for an empty buffer, but the sink is closed either way.
        if (buffer.size() > 0) {
            sink.write(buffer, buffer.size());
        }
        sink.close();
    }
}

/*
 * Forwards write and close unchanged to delegate. A subclass overrides one method and can call
 * super to keep the forwarding.
 */
package unnamed;

import java.io.IOException;

/**
 * Hands everything on to another sink; subclasses change what they need.
 */
public class DelegatingSink implements DataSink {
    public final DataSink delegate;

    public DelegatingSink(DataSink delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(SegmentBuffer source, long byteCount) {
        delegate.write(source, byteCount);
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}

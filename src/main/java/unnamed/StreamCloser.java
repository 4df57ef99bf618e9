/*
 * Closeable and Flushable whose close and flush do nothing and throw nothing.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public final class StreamCloser implements Closeable, Flushable {

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }
}

/*
 * Static helpers shared by the I/O code: a ready-made empty body and quiet closing.
 */
package unnamed;

import java.io.Closeable;

import okio.Buffer;

public final class Closeables {

    /**
     * A body with no bytes and no media type.
     */
    public static final CloseableSource EMPTY_RESPONSE = new SourceResponseBody(null, 0, new Buffer());

    /**
     * Closes it if not null, and ignores the checked exceptions that closing throws.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException e) {
            // Runtime exceptions are rethrown, so only checked failures such as IOException are
            // dropped.
            throw e;
        } catch (Exception ignored) {
            // nothing to do with it
        }
    }
}

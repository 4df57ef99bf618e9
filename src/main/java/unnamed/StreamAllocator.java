/*
 * Every read and write of connection happens while holding the lock of the connectionPool object
 * passed in, so code that takes the same lock sees a consistent connection.
 */
package unnamed;

/**
 * The connection and stream codec that a call uses. Its fields change under the pool's lock.
 */
public class StreamAllocator {
    /**
     * The monitor that both methods synchronize on.
     */
    public final Object connectionPool;
    public boolean canceled;
    public HttpStreamCodec codec;
    public HttpConnection connection;

    public StreamAllocator(Object connectionPool) {
        this.connectionPool = connectionPool;
    }

    /**
     * The connection takes no further streams after the current one.
     */
    public void noNewStreams() {
        synchronized (connectionPool) {
            // With no connection yet, nothing is marked.
            if (connection != null) {
                connection.noNewStreams = true;
            }
        }
    }

    public HttpConnection getConnection() {
        synchronized (connectionPool) {
            return connection;
        }
    }
}

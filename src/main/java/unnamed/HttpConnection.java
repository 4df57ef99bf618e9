/*
 * Pairs the raw socket of an open connection with the handshake it was opened with, plus a flag
 * that stops new streams from being made on it.
 */
package unnamed;

import java.net.Socket;

/**
 * An open connection to a server. It speaks HTTP/1.1: one stream at a time.
 */
public class HttpConnection {
    public final Socket rawSocket;
    public final Object handshake;
    public boolean noNewStreams;

    public HttpConnection(Socket rawSocket, Object handshake) {
        this.rawSocket = rawSocket;
        this.handshake = handshake;
    }

    /**
     * Always false, so callers never share this connection between streams.
     */
    public boolean isMultiplexed() {
        return false;
    }
}

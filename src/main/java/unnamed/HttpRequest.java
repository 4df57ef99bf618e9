/*
 * Holds a request's method, its headers and a body that knows its own length and writes itself to
 * an output sink.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public class HttpRequest {
    public final String method;
    public final Map<String, String> headers;
    public final Body body;

    public HttpRequest(String method, Map<String, String> headers, Body body) {
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Parses the headers again on every call, so nothing is cached between calls.
     */
    public CacheControl cacheControl() {
        return CacheControl.parse(headers);
    }

    /**
     * Subclasses supply both the length and the bytes, and the two must agree whenever the length
     * is not -1.
     */
    public abstract static class Body {
        /**
         * The number of bytes writeTo writes, or -1 if unknown.
         */
        public abstract long contentLength();

        public abstract void writeTo(BufferedOutput sink) throws IOException;
    }
}

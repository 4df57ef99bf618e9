/*
 * Holds a response whose fields are copied from a Builder. A builder made from an existing
 * response starts with all of that response's values, so a caller can change a few fields and
 * build a new response. build is the only checked path and refuses a builder with no request or a
 * negative code. Headers and body are passed on by reference at every step, never copied.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse {
    public final HttpRequest request;
    public final int code;
    public final Map<String, String> headers;
    public final CloseableSource body;
    public final Object handshake;
    public final long sentRequestAtMillis;
    public final long receivedResponseAtMillis;

    public HttpResponse(Builder builder) {
        request = builder.request;
        code = builder.code;
        // The builder's map is shared, not copied, so any later change to it also shows in this
        // response.
        headers = builder.headers;
        body = builder.body;
        handshake = builder.handshake;
        sentRequestAtMillis = builder.sentRequestAtMillis;
        receivedResponseAtMillis = builder.receivedResponseAtMillis;
    }

    /**
     * Parses the headers again on each call, in the same way as the request does.
     */
    public CacheControl cacheControl() {
        return CacheControl.parse(headers);
    }

    public static class Builder {
        public HttpRequest request;
        /**
         * -1 marks the code as never set, so build rejects a builder that was never given a code.
         */
        public int code = -1;
        public Map<String, String> headers = new HashMap<>();
        public CloseableSource body;
        public Object handshake;
        public long sentRequestAtMillis;
        public long receivedResponseAtMillis;

        public Builder() {
        }

        public Builder(HttpResponse response) {
            request = response.request;
            code = response.code;
            // Shares the source response's header map and body, so editing these headers also
            // edits that response's map.
            headers = response.headers;
            body = response.body;
            handshake = response.handshake;
            sentRequestAtMillis = response.sentRequestAtMillis;
            receivedResponseAtMillis = response.receivedResponseAtMillis;
        }

        public HttpResponse build() {
            if (request == null) {
                throw new IllegalStateException("request == null");
            }
            // An example: a builder made with the no-argument constructor and given only a request
            // still has code -1, so it fails here.
            if (code < 0) {
                throw new IllegalStateException("code < 0: " + code);
            }
            return new HttpResponse(this);
        }
    }
}

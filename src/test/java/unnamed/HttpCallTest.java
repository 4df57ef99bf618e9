/*
 * Tests HTTP call pieces without a network. CacheStrategy.isCacheable is checked on built
 * responses, RetryInterceptor runs as the only link of an InterceptorChain against FakeCodec, and
 * RealCall is checked for interceptor order, cloning and its call timeout. FakeCodec records each
 * codec call as an event string and answers header reads from a queue. Each test can then assert
 * the exact order of writes and reads, and the state left on the HttpConnection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okio.Buffer;

import org.junit.Test;

/**
 * The HTTP call pieces: cacheability, the interceptor that talks to the codec, and RealCall.
 */
public class HttpCallTest {

    /** Records what RetryInterceptor asks of the connection and answers with queued replies. */
    static class FakeCodec implements HttpStreamCodec {
        /**
         * A synchronized list, since cancel may be recorded by the call timeout while the test
         * thread polls the list.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        /**
         * Each readResponseHeaders takes the next queued reply, or null once the queue is empty.
         */
        final ArrayDeque<HttpResponse.Builder> replies = new ArrayDeque<>();
        /**
         * Collects the request body bytes that the interceptor writes.
         */
        final Buffer sent = new Buffer();
        /**
         * A three-byte body; its length 3 is what the 204 test sees as the Content-Length.
         */
        final CloseableSource body = new SourceResponseBody(null, 3, new Buffer().writeUtf8("abc"));

        public void writeRequestHeaders(HttpRequest request) { events.add("headers"); }
        public DataSink createRequestBody(HttpRequest request, final long length) {
            events.add("body " + length);
            return new DataSink() {
                public void write(SegmentBuffer source, long byteCount) { source.data.read(sent, byteCount); }
                public void close() { events.add("body closed"); }
            };
        }
        public void flushRequest() { events.add("flush"); }
        public void finishRequest() { events.add("finish"); }
        public HttpResponse.Builder readResponseHeaders(boolean expectContinue) {
            events.add("read " + expectContinue);
            return replies.poll();
        }
        public CloseableSource openResponseBody(HttpResponse response) { events.add("open"); return body; }
        public void cancel() { events.add("cancel"); }
    }

    final FakeCodec codec = new FakeCodec();
    final StreamAllocator streams = new StreamAllocator(new Object());

    /**
     * Reads the arguments as name, value pairs, so their count must be even.
     */
    static Map<String, String> headers(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    static HttpResponse.Builder reply(int code, String... headerPairs) {
        HttpResponse.Builder builder = new HttpResponse.Builder();
        builder.code = code;
        builder.headers = headers(headerPairs);
        return builder;
    }

    /**
     * Builds a complete response tied to its request, since isCacheable reads both.
     */
    static HttpResponse response(int code, HttpRequest request, String... headerPairs) {
        HttpResponse.Builder builder = reply(code, headerPairs);
        builder.request = request;
        return builder.build();
    }

    /**
     * The body reports its length from the string and writes it as UTF-8 into the sink's buffer.
     */
    static HttpRequest post(String body, String... headerPairs) {
        return new HttpRequest("POST", headers(headerPairs), new HttpRequest.Body() {
            public long contentLength() { return body.length(); }
            public void writeTo(BufferedOutput sink) { sink.buffer().data.writeUtf8(body); }
        });
    }

    /**
     * Each send installs a fresh connection carrying the handshake "handshake", so noNewStreams
     * starts false for every send.
     */
    HttpResponse send(HttpRequest request, boolean forWebSocket) {
        streams.connection = new HttpConnection(null, "handshake");
        List<CallInterceptor> chain = Collections.singletonList(new RetryInterceptor(forWebSocket));
        return new InterceptorChain(chain, streams, codec, streams.connection, 0, request, null,
                Sentinel.EMPTY, 0, 0, 0).proceed(request);
    }

    /**
     * The listed codes are cacheable from the status alone; 201, 206, 304, 500 and 503 are not.
     */
    @Test
    public void cacheableOnlyForListedCodesAndWithoutNoStore() {
        HttpRequest get = new HttpRequest("GET", headers(), null);
        for (int code : new int[] {200, 203, 204, 300, 301, 308, 404, 405, 410, 414, 501}) {
            assertTrue("code " + code, CacheStrategy.isCacheable(response(code, get), get));
        }
        for (int code : new int[] {201, 206, 304, 500, 503}) {
            assertFalse("code " + code, CacheStrategy.isCacheable(response(code, get), get));
        }
        // temporary redirects only with an expiry, a max-age, or public/private
        assertFalse(CacheStrategy.isCacheable(response(302, get), get));
        // A 302 or 307 needs Expires, max-age, public or private; no-cache alone does not count.
        assertFalse(CacheStrategy.isCacheable(response(307, get, "Cache-Control", "no-cache"), get));
        assertTrue(CacheStrategy.isCacheable(response(302, get, "Expires", "Thu, 01 Jan 2037 00:00:00 GMT"), get));
        assertTrue(CacheStrategy.isCacheable(response(307, get, "Cache-Control", "max-age=60"), get));
        assertTrue(CacheStrategy.isCacheable(response(302, get, "Cache-Control", "public"), get));
        assertTrue(CacheStrategy.isCacheable(response(307, get, "Cache-Control", "private"), get));
        // no-store on either side wins
        assertFalse(CacheStrategy.isCacheable(response(200, get, "Cache-Control", "max-age=60, no-store"), get));
        // no-store on the request refuses even a public redirect.
        HttpRequest noStore = new HttpRequest("GET", headers("Cache-Control", "no-store"), null);
        assertFalse(CacheStrategy.isCacheable(response(302, noStore, "Cache-Control", "public"), noStore));
    }

    @Test
    public void postWritesItsBodyThenReadsTheResponse() {
        // A plain POST writes headers, then the 5-byte body, closes the body and finishes before a
        // single read that expects no 100. The response carries the request, the codec's body, the
        // connection's handshake, and send and receive times in order.
        codec.replies.add(reply(200));
        HttpRequest request = post("hello");
        HttpResponse response = send(request, false);

        assertEquals(Arrays.asList("headers", "body 5", "body closed", "finish", "read false", "open"), codec.events);
        assertEquals("hello", codec.sent.readUtf8());
        assertEquals(200, response.code);
        assertSame(request, response.request);
        assertSame(codec.body, response.body);
        assertEquals("handshake", response.handshake);
        assertTrue(response.receivedResponseAtMillis >= response.sentRequestAtMillis);
        assertFalse(streams.connection.noNewStreams);
    }

    @Test
    public void expectContinueAndInterimReplies() {
        // the server answers before the body: the body is not sent and the connection is spent
        codec.replies.add(reply(417));
        // With Expect: 100-continue the headers are flushed and then read with expectContinue
        // true. A final 417 arrives instead, so the body is never written, zero bytes go out, and
        // the connection takes no new streams.
        HttpResponse refused = send(post("hello", "Expect", "100-continue"), false);
        assertEquals(417, refused.code);
        assertEquals(Arrays.asList("headers", "flush", "read true", "finish", "open"), codec.events);
        assertEquals(0, codec.sent.size());
        assertTrue(streams.connection.noNewStreams);

        // a 100 Continue read afterwards is replaced by the final reply
        codec.events.clear();
        // A GET has no body, so the request finishes at once. The interim 100 leads to a second
        // read, still with false, and the 200 that follows is returned.
        codec.replies.add(reply(100));
        codec.replies.add(reply(200));
        HttpResponse ok = send(new HttpRequest("GET", headers(), null), false);
        assertEquals(200, ok.code);
        assertEquals(Arrays.asList("headers", "finish", "read false", "read false", "open"), codec.events);
        assertFalse(streams.connection.noNewStreams);
    }

    @Test
    public void upgradesCloseAndEmptyReplies() throws Exception {
        HttpRequest get = new HttpRequest("GET", headers(), null);
        // A 101 on a web-socket call gets the empty body without opening the codec's body.
        codec.replies.add(reply(101));
        assertSame(Closeables.EMPTY_RESPONSE, send(get, true).body);
        assertFalse(codec.events.contains("open"));

        // A Connection: close reply marks the connection for no new streams.
        codec.replies.add(reply(200, "Connection", "close"));
        send(get, false);
        assertTrue(streams.connection.noNewStreams);

        // A 204 must carry no body, but the codec's body reports 3 bytes, so a ProtocolException
        // names that length.
        codec.replies.add(reply(204));
        try {
            send(get, false);
            fail("a 204 with a body must be refused");
        } catch (Exception e) {
            assertTrue(e instanceof ProtocolException);
            assertEquals("HTTP 204 had non-zero Content-Length: 3", e.getMessage());
        }
    }

    /**
     * The application interceptor runs first and proceeds. The network interceptor answers by
     * itself without proceeding, so the codec is never involved.
     */
    @Test
    public void callRunsApplicationThenNetworkInterceptors() {
        final List<String> order = new ArrayList<>();
        HttpClient client = new HttpClient();
        client.interceptors.add(chain -> {
            order.add("application");
            return chain.proceed(((InterceptorChain) chain).request);
        });
        client.networkInterceptors.add(chain -> {
            order.add("network");
            return response(200, ((InterceptorChain) chain).request);
        });
        RealCall call = new RealCall(client, new HttpRequest("GET", headers(), null), false);
        assertEquals(200, call.getResponseWithInterceptorChain().code);
        assertEquals(Arrays.asList("application", "network"), order);

        // A clone starts fresh: it has the EMPTY sentinel and is not yet executed.
        RealCall copy = (RealCall) call.clone();
        assertSame(Sentinel.EMPTY, copy.sentinel);
        assertFalse(copy.executed);
    }

    /**
     * Gives the call a callTimeout of 20 and hands the allocator to its retryInterceptor, so the
     * timeout can reach the stream. It then starts the timeout and waits up to 500 polls of 10 ms
     * for done to report the timeout's effect.
     */
    static RealCall expiringCall(StreamAllocator streams, BooleanSupplier done) throws InterruptedException {
        HttpClient client = new HttpClient();
        client.callTimeout = 20;
        RealCall call = new RealCall(client, new HttpRequest("GET", headers(), null), false);
        call.retryInterceptor.streamAllocation = streams;
        call.timeout.enter();
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Thread.sleep(10);
        return call;
    }

    @Test
    public void callTimeoutCancelsTheStreamOrClosesTheSocket() throws Exception {
        // With a codec set, the expired timeout cancels through it. timeoutExit wraps the cause in
        // an InterruptedIOException, the allocator is marked canceled, and cancel is the codec's
        // only event.
        streams.codec = codec;
        RealCall call = expiringCall(streams, () -> !codec.events.isEmpty());
        IOException cause = new IOException("read failed");
        IOException e = call.timeoutExit(cause);
        assertTrue(e instanceof InterruptedIOException);
        assertSame(cause, e.getCause());
        assertTrue(streams.canceled);
        assertEquals(Collections.singletonList("cancel"), codec.events);

        // without a stream the raw socket is closed
        StreamAllocator idle = new StreamAllocator(new Object());
        Socket socket = new Socket();
        idle.connection = new HttpConnection(socket, null);
        // The wait ends as soon as the socket reports closed.
        expiringCall(idle, socket::isClosed);
        assertTrue(socket.isClosed());

        // a call that did not time out keeps its cause
        RealCall quick = new RealCall(new HttpClient(), new HttpRequest("GET", headers(), null), false);
        // This client's callTimeout is left unset, and timeoutExit returns the very same cause.
        quick.timeout.enter();
        assertSame(cause, quick.timeoutExit(cause));
    }
}

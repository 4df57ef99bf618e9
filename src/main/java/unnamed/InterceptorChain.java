/*
 * Passes a request down a list of interceptors. Each proceed call makes a new chain with the index
 * one higher and hands it to the interceptor at the current index. That interceptor can then call
 * proceed on the new chain to pass the request to the next one. All other fields are copied
 * unchanged, so every interceptor sees the same allocator, codec, connection, call, sentinel and
 * timeouts.
 */
package unnamed;

import java.util.List;

/**
 * The chain as seen from the interceptor at index: proceed hands the request to it, with the
 * rest of the chain behind it.
 */
public final class InterceptorChain implements CallInterceptor.Chain {
    public final List<CallInterceptor> interceptors;
    public final StreamAllocator streamAllocation;
    public final HttpStreamCodec httpCodec;
    public final HttpConnection connection;
    public final int index;
    public final HttpRequest request;
    public final Copyable call;
    public final Sentinel sentinel;
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;

    public InterceptorChain(List<CallInterceptor> interceptors, StreamAllocator streamAllocation,
            HttpStreamCodec httpCodec, HttpConnection connection, int index, HttpRequest request,
            Copyable call, Sentinel sentinel, int connectTimeout, int readTimeout, int writeTimeout) {
        this.interceptors = interceptors;
        this.streamAllocation = streamAllocation;
        this.httpCodec = httpCodec;
        this.connection = connection;
        this.index = index;
        this.request = request;
        this.call = call;
        this.sentinel = sentinel;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    @Override
    public HttpResponse proceed(HttpRequest request) {
        // The last interceptor must answer without calling proceed. For example, with 3
        // interceptors, calling proceed on the chain at index 3 throws.
        if (index >= interceptors.size()) {
            throw new AssertionError("No interceptor left for " + request.method);
        }
        // The next chain carries the request passed in here, not this chain's own request, so an
        // interceptor can replace the request for all the interceptors after it.
        InterceptorChain next = new InterceptorChain(interceptors, streamAllocation, httpCodec,
                connection, index + 1, request, call, sentinel, connectTimeout, readTimeout, writeTimeout);
        return interceptors.get(index).intercept(next);
    }
}

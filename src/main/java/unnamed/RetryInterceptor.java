/*
 * Performs the network exchange at the end of an interceptor chain. It writes the request headers,
 * writes the body when one is allowed, finishes the request, then builds the response from headers
 * read back and a body stream opened by the codec. The codec, stream allocation and connection are
 * all taken from the chain, so earlier interceptors must have set them. A 100-continue request
 * reads reply headers before sending the body, and a 100 status is followed by a second header
 * read. Any throwable, checked or not, is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import java.net.ProtocolException;

import static java.net.HttpURLConnection.HTTP_NO_CONTENT;
import static java.net.HttpURLConnection.HTTP_RESET;

/**
 * Last interceptor of the chain: writes the request to the codec and reads the response.
 */
public final class RetryInterceptor implements CallInterceptor {
  public final boolean forWebSocket;

  public RetryInterceptor(boolean forWebSocket) {
      this.forWebSocket = forWebSocket;
  }

    @Override
    public HttpResponse intercept(CallInterceptor.Chain chain) {
        try {
            InterceptorChain realChain = (InterceptorChain) chain;
            HttpStreamCodec httpCodec = realChain.httpCodec;
            StreamAllocator streamAllocation = realChain.streamAllocation;
            HttpConnection connection = realChain.connection;
            HttpRequest request = realChain.request;
            // Taken before the headers are written; it later becomes the response's sent time.
            long sentRequestMillis = System.currentTimeMillis();
            // A null sentinel raises NullPointerException before anything is written; the same
            // check comes back before each later stage.
            if (realChain.sentinel == null) {
                throw new NullPointerException();
            }
            httpCodec.writeRequestHeaders(request);
            HttpResponse.Builder builder = null;
            if (realChain.sentinel == null) {
                throw new NullPointerException();
            }
            HttpResponse response;
            // A body is sent only when the method permits one and the request actually carries it.
            if (HttpMethods.permitsRequestBody(request.method) && request.body != null) {
                // With Expect: 100-continue, the headers are flushed and the reply headers read
                // early. A non-null builder from that read means the body is not sent.
                if ("100-continue".equalsIgnoreCase(request.headers.get("Expect"))) {
                    httpCodec.flushRequest();
                    if (realChain.sentinel == null) {
                        throw new NullPointerException();
                    }
                    builder = httpCodec.readResponseHeaders(true);
                }

                // The builder is still null either because there was no Expect header or because
                // the early read returned nothing. In both cases the body is written through a
                // byte-counting sink and closed before the response is read.
                if (builder == null) {
                    if (realChain.sentinel == null) {
                        throw new NullPointerException();
                    }
                    long contentLength = request.body.contentLength();
                    BytesCountingSink requestBodyOut = new RetryInterceptor.BytesCountingSink(httpCodec.createRequestBody(request, contentLength));
                    BufferedOutput bufferedRequestBody = Sinks.buffer(requestBodyOut);
                    request.body.writeTo(bufferedRequestBody);
                    bufferedRequestBody.close();
                    if (realChain.sentinel == null) {
                        throw new NullPointerException();
                    }
                } else if (!connection.isMultiplexed()) {
                    // Headers arrived before the body was sent, so a connection that is not
                    // multiplexed is marked to accept no new streams.
                    streamAllocation.noNewStreams();
                }
            }

            httpCodec.finishRequest();
            if (builder == null) {
                if (realChain.sentinel == null) {
                    throw new NullPointerException();
                }
                // Headers are read here unless the 100-continue read already supplied them.
                builder = httpCodec.readResponseHeaders(false);
            }

            builder.request = request;
            // The handshake comes from the stream allocation's current connection; the two
            // timestamps bracket the exchange.
            builder.handshake = streamAllocation.getConnection().handshake;
            builder.sentRequestAtMillis = sentRequestMillis;
            builder.receivedResponseAtMillis = System.currentTimeMillis();
            response = builder.build();
            int code = response.code;
            // A 100 status triggers exactly one more header read. For example, 100 followed by 200
            // yields the 200 response, and its code replaces the old one for the checks below.
            if (code == 100) {
                builder = httpCodec.readResponseHeaders(false);
                builder.request = request;
                builder.handshake = streamAllocation.getConnection().handshake;
                builder.sentRequestAtMillis = sentRequestMillis;
                builder.receivedResponseAtMillis = System.currentTimeMillis();
                response = builder.build();
                code = response.code;
            }

            if (realChain.sentinel == null) {
                throw new NullPointerException();
            }
            // Only with forWebSocket does a 101 get an empty body. Every other response gets the
            // body stream opened by the codec.
            if (forWebSocket && code == 101) {
                builder = new HttpResponse.Builder(response);
                builder.body = Closeables.EMPTY_RESPONSE;
                response = builder.build();
            } else {
                builder = new HttpResponse.Builder(response);
                builder.body = httpCodec.openResponseBody(response);
                response = builder.build();
            }

            // Connection: close in either the request or the response stops new streams on this
            // connection.
            if ("close".equalsIgnoreCase(response.request.headers.get("Connection")) || "close".equalsIgnoreCase(response.headers.get("Connection"))) {
                streamAllocation.noNewStreams();
            }

            // 204 and 205 responses must not carry a body, so a positive size throws
            // ProtocolException, which then passes through the catch below.
            if ((code == HTTP_NO_CONTENT || code == HTTP_RESET) && response.body.getSize() > 0L) {
                throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + response.body.getSize());
            } else {
                return response;
            }
        } catch (Throwable thrown) {
            // The catch covers every stage, including the ProtocolException above, and rethrows
            // the throwable without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }

  /**
   * Forwards each write to the wrapped sink and adds byteCount to bytesWritten only after the
   * write returns, so a failed write is not counted.
   */
  public static final class BytesCountingSink extends DelegatingSink {
    public long bytesWritten;

    public BytesCountingSink(DataSink delegate) {
      super(delegate);
    }

    @Override public void write(SegmentBuffer source, long byteCount) {
      delegate.write(source, byteCount);
      bytesWritten += byteCount;
    }
  }
}

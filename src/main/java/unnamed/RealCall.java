/*
 * Runs one HTTP call by stacking the client's interceptors, a retry interceptor, header, caching
 * and connection interceptors, the network interceptors and a final exchange interceptor, then
 * passing the original request down that chain. The constructor arms a watchdog with the client's
 * call timeout. The watchdog's timedOut callback cancels the call by flagging the retry
 * interceptor and its stream allocation, then stopping the open stream or closing the socket.
 * timeoutExit turns a timed-out exit into an InterruptedIOException. clone makes a fresh call for
 * the same request, with a sentinel taken from the client's factory.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public final class RealCall implements Copyable {
  public final HttpClient client;
  public final FollowUpInterceptor retryInterceptor;
  public final WatchdogTimeout timeout;

  public final HttpRequest originalRequest;
  public final boolean forWebSocket;

  public boolean executed;

  @Nullable
  public Sentinel sentinel;

  public RealCall(HttpClient client, HttpRequest originalRequest, boolean forWebSocket) {
    this.client = client;
    this.originalRequest = originalRequest;
    this.forWebSocket = forWebSocket;
    this.retryInterceptor = new FollowUpInterceptor(client, forWebSocket);
    this.timeout = new WatchdogTimeout() {
      @Override public void timedOut() {
          // cancel the call: stop the open stream or close the raw socket
          FollowUpInterceptor retryInterceptor = RealCall.this.retryInterceptor;
          retryInterceptor.canceled = true;
          StreamAllocator streamAllocation = retryInterceptor.streamAllocation;
          if (streamAllocation != null) {
              HttpStreamCodec codec;
              HttpConnection connection;
              // The canceled flag is set and the codec and connection are read under the
              // connection pool lock, so both come from one consistent moment; the cancel and the
              // close run after the lock is released.
              synchronized(streamAllocation.connectionPool) {
                  streamAllocation.canceled = true;
                  codec = streamAllocation.codec;
                  connection = streamAllocation.connection;
              }

              // An open codec means a stream exists, so cancelling it is enough; the raw socket is
              // closed only when there is no codec.
              if (codec != null) {
                  codec.cancel();
              } else if (connection != null) {
                  Closeables.closeQuietly(connection.rawSocket);
              }
          }

      }
    };
    // The client's call timeout is read as milliseconds.
    this.timeout.timeout(client.callTimeout, TimeUnit.MILLISECONDS);
  }

  @Nullable public IOException timeoutExit(@Nullable IOException cause) {
    // If exit reports no timeout, the cause passes through unchanged and may be null; otherwise it
    // becomes the cause of a new "timeout" exception.
    if (!timeout.exit()) return cause;
    InterruptedIOException e = new InterruptedIOException("timeout");
    if (cause != null) {
      e.initCause(cause);
    }
    return e;
  }

  public final class NullBody extends NamedTask {

      @Override
      public void execute() {
          throw null;
      }

      protected NullBody() {
          super(null, null);
      }
  }

  public HttpResponse getResponseWithInterceptorChain() {
    // Build a full stack of interceptors.
    ArrayList<CallInterceptor> interceptors = new ArrayList<>();
    interceptors.addAll(client.interceptors);
    interceptors.add(retryInterceptor);
    interceptors.add(new HeadersInterceptor(client.cookieJar));
    interceptors.add(new CachingInterceptor(client.cache));
    interceptors.add(new ConnectionInterceptor(client));
    // Web socket calls skip the client's network interceptors.
    if (!forWebSocket) {
      interceptors.addAll(client.networkInterceptors);
    }
    interceptors.add(new RetryInterceptor(forWebSocket));

    // The chain starts at index 0, the first interceptor, and carries the client's connect, read
    // and write timeouts; the three null arguments leave state unset for later interceptors to
    // supply.
    InterceptorChain chain =
        new InterceptorChain(interceptors, null, null, null, 0, originalRequest, this,
            sentinel, client.connectTimeout,
            client.readTimeout, client.writeTimeout);

    return chain.proceed(originalRequest);
  }

  @Override public Object clone() {
    RealCall call = new RealCall(client, originalRequest, forWebSocket);
    // The sentinel for the copy comes from the client's sentinel factory, not from this call.
    call.sentinel = ((SentinelFactory) client.sentinelFactory).sentinel;
    return call;
  }
}

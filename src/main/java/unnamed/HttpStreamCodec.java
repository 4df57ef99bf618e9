/*
 * Declares the steps of one request and response exchange on a connection. Headers are written
 * first, a body may be streamed through the sink from createRequestBody, and then the request is
 * flushed or finished. The response then comes back through readResponseHeaders and
 * openResponseBody.
 */
package unnamed;

import java.io.IOException;

/**
 * Writes one request to a connection and reads its response.
 */
public interface HttpStreamCodec {
    void writeRequestHeaders(HttpRequest request) throws IOException;

    /**
     * The contentLength here is passed as the body reports it, which may be -1.
     */
    DataSink createRequestBody(HttpRequest request, long contentLength);

    void flushRequest() throws IOException;

    void finishRequest() throws IOException;

    /**
     * With expectContinue, returns null if the server answered 100 Continue.
     */
    HttpResponse.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    CloseableSource openResponseBody(HttpResponse response) throws IOException;

    void cancel();
}

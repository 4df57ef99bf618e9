package unnamed;

import javax.annotation.Nullable;

import static java.net.HttpURLConnection.HTTP_BAD_METHOD;
import static java.net.HttpURLConnection.HTTP_GONE;
import static java.net.HttpURLConnection.HTTP_MOVED_PERM;
import static java.net.HttpURLConnection.HTTP_MOVED_TEMP;
import static java.net.HttpURLConnection.HTTP_MULT_CHOICE;
import static java.net.HttpURLConnection.HTTP_NOT_AUTHORITATIVE;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_NOT_IMPLEMENTED;
import static java.net.HttpURLConnection.HTTP_NO_CONTENT;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_REQ_TOO_LONG;

/**
 * Pairs a network request with a cached response and decides whether a response may be cached.
 */
public final class CacheStrategy {
    /** The request to send on the network, or null. */
    public final @Nullable HttpRequest networkRequest;

    /** The cached response, or null. */
    public final @Nullable HttpResponse cacheResponse;

    /**
     * Either argument may be null and is stored as given.
     */
    public CacheStrategy(HttpRequest networkRequest, HttpResponse cacheResponse) {
        this.networkRequest = networkRequest;
        this.cacheResponse = cacheResponse;
    }

    /**
     * Returns true if {@code response} can be stored to later serve another request.
     */
    public static boolean isCacheable(HttpResponse response, HttpRequest request) {
        // Only some response codes may be cached.
        switch (response.code) {
            case HTTP_OK:
            case HTTP_NOT_AUTHORITATIVE:
            case HTTP_NO_CONTENT:
            case HTTP_MULT_CHOICE:
            case HTTP_MOVED_PERM:
            // 308 and 307 have no HttpURLConnection constants, hence the literals.
            case 308:
            case HTTP_NOT_FOUND:
            case HTTP_BAD_METHOD:
            case HTTP_GONE:
            case HTTP_REQ_TOO_LONG:
            case HTTP_NOT_IMPLEMENTED:
                break;

            case HTTP_MOVED_TEMP:
            case 307:
                // These codes can only be cached with the right response headers.
                String expires = response.headers.get("Expires");
                // A 302 or 307 is cacheable only with an Expires header, a max-age, or public or
                // private. A maxAgeSeconds of -1 means no max-age was given.
                if (expires == null && response.cacheControl().maxAgeSeconds == -1
                        && !response.cacheControl().isPublic && !response.cacheControl().isPrivate) {
                    return false;
                }
                // Every path that breaks out of the switch still falls through to the no-store
                // check on both request and response.
                break;

            default:
                // All other codes cannot be cached.
                return false;
        }

        // A 'no-store' directive on request or response prevents the response from being cached.
        return !response.cacheControl().noStore && !request.cacheControl().noStore;
    }
}

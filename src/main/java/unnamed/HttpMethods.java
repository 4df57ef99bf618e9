/*
 * Decides from the method name alone whether a request may carry a body.
 */
package unnamed;

public final class HttpMethods {

    public static boolean permitsRequestBody(String method) {
        // The match is case-sensitive, so only the exact strings "GET" and "HEAD" are refused, and
        // a null method throws.
        return !(method.equals("GET") || method.equals("HEAD"));
    }
}

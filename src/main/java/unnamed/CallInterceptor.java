/*
 * Interceptors call chain.proceed to pass a request on to the next step and get its response back.
 */
package unnamed;

/**
 * One step of a call: it may change the request, hand it on down the chain, and change the
 * response that comes back.
 */
public interface CallInterceptor {
    HttpResponse intercept(Chain chain);

    interface Chain {
        HttpResponse proceed(HttpRequest request);
    }
}

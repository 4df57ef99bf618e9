package unnamed;

/**
 * Stand-in for the HTTP client's step that answers from the response cache: no network stack is
 * part of this app, so it hands the request on unchanged.
 */
public class CachingInterceptor implements CallInterceptor {
    public CachingInterceptor(Object cache) {
    }

    @Override
    public HttpResponse intercept(Chain chain) {
        return chain.proceed(((InterceptorChain) chain).request);
    }
}

package unnamed;

/**
 * Stand-in for the HTTP client's step that adds the default headers and cookies: no network stack
 * is part of this app, so it hands the request on unchanged.
 */
public class HeadersInterceptor implements CallInterceptor {
    public HeadersInterceptor(Object cookieJar) {
    }

    @Override
    public HttpResponse intercept(Chain chain) {
        return chain.proceed(((InterceptorChain) chain).request);
    }
}

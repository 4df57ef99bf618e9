package unnamed;

/**
 * Stand-in for the HTTP client's step that opens the connection: no network stack is part of this
 * app, so it hands the request on unchanged.
 */
public class ConnectionInterceptor implements CallInterceptor {
    public ConnectionInterceptor(HttpClient client) {
    }

    @Override
    public HttpResponse intercept(Chain chain) {
        return chain.proceed(((InterceptorChain) chain).request);
    }
}

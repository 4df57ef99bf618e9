package unnamed;

/**
 * Stand-in for the HTTP client's step that follows redirects and retries: no network stack is
 * part of this app, so it hands the request on unchanged.
 */
public class FollowUpInterceptor implements CallInterceptor {
    public volatile boolean canceled;
    public volatile StreamAllocator streamAllocation;

    public FollowUpInterceptor(HttpClient client, boolean forWebSocket) {
    }

    @Override
    public HttpResponse intercept(Chain chain) {
        return chain.proceed(((InterceptorChain) chain).request);
    }
}

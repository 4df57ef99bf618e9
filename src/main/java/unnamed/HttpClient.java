/*
 * Holds the settings each call starts from: two interceptor lists, cookie jar and cache slots,
 * four timeouts and a sentinel factory, all public and changeable after construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings that calls are made with. Timeouts are in milliseconds; a call timeout of 0 means
 * none.
 */
public class HttpClient {
    public final List<CallInterceptor> interceptors = new ArrayList<>();
    public final List<CallInterceptor> networkInterceptors = new ArrayList<>();
    public Object cookieJar;
    public Object cache;
    public int callTimeout;
    /**
     * Connect, read and write timeouts start at 10 seconds each, while the call timeout starts at
     * 0.
     */
    public int connectTimeout = 10_000;
    public int readTimeout = 10_000;
    public int writeTimeout = 10_000;
    public Sentinel.Marker sentinelFactory = new SentinelFactory(Sentinel.EMPTY);
}

package app.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Addresses resolved over HTTP DNS, by host name.
 */
public class HttpDnsResolver {
    public static Map<String, String> addresses = new ConcurrentHashMap<>();

    public static boolean isResolved(String host) {
        // ConcurrentHashMap rejects null keys, so a null host returns false first.
        return host != null && addresses.containsKey(host);
    }
}

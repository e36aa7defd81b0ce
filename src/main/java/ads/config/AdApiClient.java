/*
 * Builds the URL and host details for one of two ad endpoints, and picks the scheme and host from
 * the last classified network error. classifyError reads a failure message and sets errorType, and
 * the next buildApiData call reads that value, so a caller must classify the failure before
 * building again to change route. errorType 2 sends the request over plain HTTP to a fixed IP
 * proxy, while 0 and 1 use HTTPS to the named host.
 */
package ads.config;

import app.net.HttpDnsResolver;

import android.text.TextUtils;

public class AdApiClient implements ApiRequestSource {
    /**
     * Route selector that buildApiData reads: 0 by default, 1 after an SSL handshake timeout, 2
     * after a host-resolution failure; classifyError sets it.
     */
    public int errorType = 0;

    public final ApiData buildApiData(int apiType) {
        ApiData data = new ApiData();
        String host = "dsp.advista.example";
        if (apiType == 2) {
            host = "adx.advista.example";
        }
        String apiPath = "/ssp-apis/v1.1/sdk/zone_info";
        if (apiType == 2) {
            apiPath = "/adx-apis/v1.1/ad/adRequest";
        }
        String proxyHost = "203.0.113.10:81";
        if (apiType == 2) {
            proxyHost = "203.0.113.10:80";
        }
        data.hostname = host;
        try {
            StringBuilder sb = new StringBuilder();
            int type = this.errorType;
            String url = "";
            // errorType 1 and every value other than 2 build the same HTTPS URL; only 2 switches
            // to the proxy.
            if (type != 1) {
                if (type == 2) {
                    sb.append("http://");
                    sb.append(proxyHost);
                    // In the result, apiType marks the transport (1 for the HTTP proxy, 2 for
                    // HTTPS), not the endpoint that the parameter chose.
                    data.apiType = 1;
                } else {
                    sb.append("https://");
                    sb.append(host);
                    data.apiType = 2;
                    // httpDnsAvaiable is set only on the HTTPS routes, so the proxy route leaves
                    // it false.
                    data.httpDnsAvaiable = HttpDnsResolver.isResolved(host);
                }
            } else {
                sb.append("https://");
                sb.append(host);
                data.apiType = 2;
                data.httpDnsAvaiable = HttpDnsResolver.isResolved(host);
            }
            sb.append(apiPath);
            url = sb.toString();
            // The "pangu.exchange" setting, a base URL, stands for both the hosts and the proxy.
            String exchange = System.getProperty("pangu.exchange");
            if (exchange != null) {
                url = exchange + apiPath;
            }
            data.url = url;
        } catch (Exception e) {
            // The fallback ignores both errorType and the exchange property and always targets
            // HTTPS on the named host.
            data.url = "https://" + host + apiPath;
        }
        return data;
    }

    /**
     * Matching ignores case because the message is lowercased first. A null or empty message
     * leaves errorType unchanged, while any other message that matches neither phrase resets it to
     * 0.
     */
    public final void classifyError(String message) {
        // DON'T analyze null error message
        if (TextUtils.isEmpty(message)) {
            return;
        }

        StringBuilder builder = new StringBuilder(message.toLowerCase());
        // if error is "ssl handshake timed out", retry the host over HTTPS
        if (builder.toString().contains("ssl handshake timed out")) {
            this.errorType = 1;
        } else if (builder.toString().contains("unable to resolve host")) { // if error is unable to resolve host, use the proxy address
            this.errorType = 2;
        } else {
            this.errorType = 0;
        }
    }

    public static class ApiData {

        public String url;
        public String hostname;
        public int apiType;
        public boolean httpDnsAvaiable = false;

        @Override
        public String toString() {
            return "ApiData{" +
                    "url='" + url + '\'' +
                    ", hostname='" + hostname + '\'' +
                    ", apiType=" + apiType +
                    ", httpDnsAvaiable=" + httpDnsAvaiable +
                    '}';
        }
    }
}

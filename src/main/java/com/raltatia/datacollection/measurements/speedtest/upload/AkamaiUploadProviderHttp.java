/*
 * Upload provider that appends a time-limited token query parameter to the endpoint URL. The HTTPS
 * variant reuses the static tokenUrl.
 */
package com.raltatia.datacollection.measurements.speedtest.upload;

import com.raltatia.datacollection.configurations.Endpoint;
import com.raltatia.datacollection.measurements.speedtest.ServerProvider;

/**
 * Akamai upload over HTTP. The URL carries a token valid for five minutes from the server time.
 */
public class AkamaiUploadProviderHttp extends ServerProvider {

    public final long serverTime;

    public AkamaiUploadProviderHttp(Endpoint endpoint, long serverTime) {
        super(endpoint);
        this.serverTime = serverTime;
    }

    @Override
    public String getUrl() {
        return tokenUrl(endpoint.url, serverTime);
    }

    public static String tokenUrl(String url, long serverTime) {
        // Uses & if the URL already has a query and ? otherwise; e.g. url x?a=1 with serverTime
        // 1000 gives x?a=1&__token__=st=1000~exp=1300.
        return url + (url.contains("?") ? "&" : "?") + "__token__=st=" + serverTime + "~exp=" + (serverTime + 300);
    }
}

/*
 * HTTPS upload provider that builds its URL through the HTTP variant's static tokenUrl, so both
 * produce the same token format.
 */
package com.raltatia.datacollection.measurements.speedtest.upload;

import com.raltatia.datacollection.configurations.Endpoint;
import com.raltatia.datacollection.measurements.speedtest.ServerProvider;

/**
 * Akamai upload over HTTPS, with the same token as over HTTP.
 */
public class AkamaiUploadProviderHttps extends ServerProvider {

    /**
     * Token start time, fixed at construction; every getUrl call reuses it.
     */
    public final long serverTime;

    public AkamaiUploadProviderHttps(Endpoint endpoint, long serverTime) {
        super(endpoint);
        this.serverTime = serverTime;
    }

    @Override
    public String getUrl() {
        return AkamaiUploadProviderHttp.tokenUrl(endpoint.url, serverTime);
    }
}

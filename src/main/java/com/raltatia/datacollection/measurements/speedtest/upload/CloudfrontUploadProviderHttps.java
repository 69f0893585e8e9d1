/*
 * Upload provider for HTTPS Cloudfront endpoints; all URL behaviour comes unchanged from
 * CloudfrontServerProvider.
 */
package com.raltatia.datacollection.measurements.speedtest.upload;

import com.raltatia.datacollection.configurations.Endpoint;
import com.raltatia.datacollection.measurements.speedtest.CloudfrontServerProvider;

public class CloudfrontUploadProviderHttps extends CloudfrontServerProvider {

    public CloudfrontUploadProviderHttps(Endpoint endpoint) {
        super(endpoint);
    }
}

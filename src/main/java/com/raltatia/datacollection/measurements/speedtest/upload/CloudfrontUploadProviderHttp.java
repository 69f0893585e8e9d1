/*
 * Upload provider for HTTP Cloudfront endpoints; all URL behaviour comes unchanged from
 * CloudfrontServerProvider.
 */
package com.raltatia.datacollection.measurements.speedtest.upload;

import com.raltatia.datacollection.configurations.Endpoint;
import com.raltatia.datacollection.measurements.speedtest.CloudfrontServerProvider;

public class CloudfrontUploadProviderHttp extends CloudfrontServerProvider {

    public CloudfrontUploadProviderHttp(Endpoint endpoint) {
        super(endpoint);
    }
}

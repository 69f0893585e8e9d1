/*
 * Resolves a URL's host to an IP address and reverse-resolves that address, reporting through a
 * listener. detect calls exactly one listener method. Both lookups block, so it must run off the
 * main thread.
 */
package com.raltatia.datacollection.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;

/**
 * Resolves the host of a URL to its IP address, and that address back to the name of its provider
 * (the reverse DNS name). Runs on the calling thread.
 */
public class IpHostDetector {

    public interface IpHostDetectorListener {
        void onIpHostDetected(String host, String ip, String ipProv);

        void onIpHostError();
    }

    public static void detect(String url, IpHostDetectorListener listener) {
        String host;
        InetAddress address;
        try {
            host = new URL(url).getHost();
            address = InetAddress.getByName(host);
        } catch (IOException | RuntimeException e) {
            listener.onIpHostError();
            return;
        }
        // getCanonicalHostName does a reverse lookup. When no name is found it returns the textual
        // address itself, so ipProv can equal ip.
        listener.onIpHostDetected(host, address.getHostAddress(), address.getCanonicalHostName());
    }
}

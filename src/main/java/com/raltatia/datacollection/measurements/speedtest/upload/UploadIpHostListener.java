/*
 * Bridges IpHostDetector callbacks into the running UploadTest it was built with. Detection writes
 * the host and the IP onto the test's results and logs IP_HOST_DETECTED; failure only logs
 * IP_HOST_ERROR.
 */
package com.raltatia.datacollection.measurements.speedtest.upload;

import com.raltatia.datacollection.utils.IpHostDetector;

/**
 * Stores the detected host and IP on the result. On error, only an event is logged and the result
 * is left unchanged.
 */
public class UploadIpHostListener implements IpHostDetector.IpHostDetectorListener {
	public final UploadTest uploadTest;

	public UploadIpHostListener(UploadTest uploadTest) {
		super();
		this.uploadTest = uploadTest;
	}

	@Override
	public void onIpHostDetected(String host, String ip, String ipProv) {
		// The host goes through UploadTest.getResult, while the IP is written straight to
		// measurementResult.
		UploadTest.getResult(uploadTest).host = host;
		uploadTest.measurementResult.ip = ip;
		UploadTest.recordEvent(uploadTest, "IP_HOST_DETECTED", null);
	}

	@Override
	public void onIpHostError() {
		UploadTest.recordEvent(uploadTest, "IP_HOST_ERROR", null);
	}
}

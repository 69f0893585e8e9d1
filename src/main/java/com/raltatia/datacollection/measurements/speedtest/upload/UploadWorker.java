/*
 * Each instance is run on its own thread, and several share one UploadTest and its barrier. The
 * run is strictly ordered: barrier, first-traffic mark, connection setup, body streaming, close,
 * then response. Failures are logged to the test's event recorder, and the stream and connection
 * are always released.
 */
package com.raltatia.datacollection.measurements.speedtest.upload;

import com.raltatia.datacollection.measurements.speedtest.ServerProvider;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.datacollection.utils.FileUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BrokenBarrierException;

/**
 * One upload thread: waits on the shared barrier, opens a POST to the provider's URL and streams
 * random data until the test ends, starting with an 8 KiB buffer, then reads the answer.
 */
public class UploadWorker implements Runnable {
	public final UploadTest uploadTest;
	public final ServerProvider provider;
	public final SpeedMeasurementResult result;

	public UploadWorker(UploadTest uploadTest, ServerProvider provider, SpeedMeasurementResult result) {
		super();
		this.uploadTest = uploadTest;
		this.provider = provider;
		this.result = result;
	}

	@Override
	public void run() {
		HttpURLConnection urlConnection = null;
		DataOutputStream out = null;
		try {
			// Every worker blocks here until the barrier trips, so traffic on all threads starts
			// together; markFirstTraffic runs only after that.
			UploadTest.getUploadBarrier(uploadTest).await();
			UploadTest.markFirstTraffic(uploadTest);
			urlConnection = (HttpURLConnection) new URL(provider.getUrl()).openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			uploadTest.setChunkSize(provider, urlConnection, 8192);
			// Only the Akamai HTTP provider skips chunked streaming; every other provider sends
			// 8192-byte chunks.
			if (!(provider instanceof AkamaiUploadProviderHttp)) {
				urlConnection.setChunkedStreamingMode(8192);
			}
			out = uploadTest.openOutputStream(urlConnection);
			UploadTest.recordEvent(uploadTest, "CONNECTED", null);
			uploadTest.writeBody(provider, out);
			uploadTest.uploadData(out, 8192, result);
			// Closing the stream ends the request body, and this has to happen before the response
			// is read.
			out.close();
			UploadTest.readResponse(uploadTest, provider, urlConnection);
			// Its return value is discarded; the call makes the connection read the response
			// status.
			urlConnection.getResponseCode();
		} catch (InterruptedException | BrokenBarrierException e) {
			uploadTest.eventRecorder.recordError(e, uploadTest.getElapsedTime());
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			uploadTest.eventRecorder.recordError(e, uploadTest.getElapsedTime());
			// Lets the test react to this thread's failure after the error is logged.
			uploadTest.onThreadFailed();
		} finally {
			// Runs on every path, including when an exception skipped out.close(); disconnect
			// releases the connection.
			FileUtils.closeQuietly(out);
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}
}

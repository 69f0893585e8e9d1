/*
 * Runs a right-to-be-forgotten request off the main thread: it posts a JSON body of client and app
 * identifiers to the "forget-me/" path and reports a boolean to a listener. doInBackground hands
 * the constructor's fields to sendRequest. sendRequest builds the payload, stores the encrypted
 * key on the shared Exceptions instance, and builds the request from that instance's URL and
 * credentials. It then runs the call on the SDK's shared HTTP client, logs status, size and timing
 * through recordTransfer, and closes the response. onPostExecute passes the result on only while
 * the listener is still reachable.
 */
package com.raltatia.datacollection.rtbf;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.exceptions.ExceptionsInterface;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingDatabase;
import com.raltatia.datacollection.utils.NetworkUtils;
import com.raltatia.datacollection.utils.TrafficStatTagger;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class APIRequest {

	public static class ForgetMeTask extends AsyncTask<Context, Void, Boolean> {

		public String clientId, packageName, sdkVersionCode, clientEncryptedKey;
		public int appVersionCode;
        /**
         * Held weakly so a pending task does not keep the listener alive; if it has been
         * collected, the result is dropped.
         */
        public WeakReference<RTBFListener> listener;

		public ForgetMeTask(String clientId, String packageName, int appVersionCode, String sdkVersionCode, RTBFListener listener, String clientEncryptedKey) {
			this.clientId = clientId;
			this.packageName = packageName;
			this.appVersionCode = appVersionCode;
			this.sdkVersionCode=sdkVersionCode;
			this.listener = new WeakReference<>(listener);
			this.clientEncryptedKey = clientEncryptedKey;
		}

        @Override
        public Boolean doInBackground(Context... params) {
            // The Context arguments are ignored; every value comes from the fields set in the
            // constructor.
            return sendRequest(clientId, packageName, appVersionCode, sdkVersionCode, clientEncryptedKey);
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            RTBFListener l = listener.get();
            if (l != null)
                l.onResult(success);
        }

        public final boolean sendRequest(String clientId, String packageName, int appVersionCode, String sdkVersionCode, String clientEncryptedKey) {
            // Starts true, so an empty client id or key returns success without any network call;
            // only an exception or a non-2xx response makes it false.
            boolean didItWork = true;

            if (TextUtils.isEmpty(clientId)
                    || TextUtils.isEmpty(clientEncryptedKey))
                return didItWork;

            Response response = null;
            try {
                byte[] requestBody = buildPayload(clientId, packageName, appVersionCode, sdkVersionCode).getBytes();

                // Traffic stats tagging of the current thread; the tagger singleton must exist
                TrafficStatTagger tagger = TrafficStatTagger.SingletonHolder.instance;
                Thread.currentThread();
                if (tagger == null)
                    throw new NullPointerException();

                Exceptions exceptions = Exceptions.InstanceHolder.INSTANCE;
                // The key must be set before buildRequest, which reads the API URL, client id and
                // secret from this same shared instance.
                exceptions.setClientEncryptedKey(clientEncryptedKey);
                Request request = buildRequest(requestBody, exceptions);

                long timeStarted = System.currentTimeMillis();
                Call call = RaltaTiaNdcSdk.getHttpClient().newCall(request);

                // Blocks until the server answers, which is allowed here because it runs on the
                // AsyncTask worker thread.
                response = call.execute();

                long timeFinished = System.currentTimeMillis();

                // Only reached when a response arrives, so thrown failures are not recorded; the
                // size logged is the request body length, for example 120 for a 120-byte payload.
                recordTransfer(response.code(), requestBody.length, timeStarted, (timeFinished - timeStarted));

                // True only for status codes 200 to 299.
                didItWork = response.isSuccessful();
            } catch (IOException | NullPointerException | IllegalStateException | IllegalArgumentException | JSONException e){
                didItWork = false;
            } finally {
                TrafficStatTagger tagger = TrafficStatTagger.SingletonHolder.instance;
                Thread.currentThread();
                if (tagger == null)
                    throw new NullPointerException();
                // Response stays null when the call threw before answering; closing it releases
                // the connection.
                if (response != null)
                    response.close();
            }

            return didItWork;
        }


        public final String buildPayload(String clientId, String packageName,
                                                  int appVersionCode, String sdkVersionCode) throws JSONException {
            JSONObject payload = new JSONObject();
            payload.put("device_id_time", clientId);
            payload.put("package_name", packageName);
            payload.put("app_vrs_code", appVersionCode);
            payload.put("dc_vrs_code", sdkVersionCode);
            return payload.toString();
        }

		public final Request buildRequest(byte[] payload, ExceptionsInterface exceptions) {
            // HttpUrl.get throws IllegalArgumentException on a malformed URL. The trailing slash
            // adds an empty final segment, so a base ending in /v1/ becomes /v1/forget-me/.
            HttpUrl.Builder urlBuilder = HttpUrl.get(exceptions.getApiUrl()).newBuilder();
            urlBuilder.addPathSegments("forget-me/");

            String url = urlBuilder.toString();
            Request.Builder b = new Request.Builder();
            b.url(url);
            b.addHeader("Accept", "*/*");

            String clientId = exceptions.getClientId();
            b.addHeader("X-CLIENT-ID", clientId);

            String clientSecret = exceptions.getClientSecret();
            b.addHeader("X-CLIENT-SECRET", clientSecret);

            b.method("POST", NetworkUtils.buildJsonBody(payload));

            return b.build();
        }

        public final void recordTransfer(int statusCode, int requestBodySize,
                                    long timeStarted, long timeSpent)
        {
        // Records one request row in the "forget-me" table with an IMMEDIATE send schedule, the
        // start time, the duration and the response code.
        SendingDatabase.RowInserter rowInserter = new SendingDatabase.RowInserter();
        rowInserter.schedule = SendSingleDatabase.SendSchedule.IMMEDIATE;
        rowInserter.rows = 1;
        rowInserter.time = timeStarted;
        rowInserter.duration = timeSpent;
        rowInserter.bytes = requestBodySize;
        rowInserter.responseCodes.add(statusCode);
        rowInserter.tableName = "forget-me";
        rowInserter.save();
    }
		}
	}

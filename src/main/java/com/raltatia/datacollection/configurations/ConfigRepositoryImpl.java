package com.raltatia.datacollection.configurations;

import android.content.Context;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.utils.NetworkUtils;
import com.raltatia.datacollection.utils.Utils;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The request side of the config download: asks the config backend for this host's config and
 * reads the answer.
 */
public class ConfigRepositoryImpl {

    public final Context context;
    public final Exceptions exceptions;
    public final NetworkConfigImpl networkConfig;
    public final Installation installation;

    public ConfigRepositoryImpl(Context context, Exceptions exceptions, NetworkConfigImpl networkConfig,
                                Installation installation) {
        this.context = context;
        this.exceptions = exceptions;
        this.networkConfig = networkConfig;
        this.installation = installation;
    }

    /**
     * POSTs the host package, app version and SDK version to the config path below the API URL,
     * with the client id and secret as headers, and returns the body of a successful answer.
     */
    public String fetch() throws IOException, JSONException {
        JSONObject payload = new JSONObject();
        payload.put("package_name", context.getPackageName());
        payload.put("app_vrs_code", Utils.getVersionCode(context));
        payload.put("dc_vrs_code", exceptions.version);

        HttpUrl.Builder urlBuilder = HttpUrl.get(exceptions.getApiUrl()).newBuilder();
        urlBuilder.addPathSegments(networkConfig.path);

        Request.Builder b = new Request.Builder();
        b.url(urlBuilder.toString());
        b.addHeader("Accept", "application/json");
        b.addHeader("X-CLIENT-ID", exceptions.getClientId());
        b.addHeader("X-CLIENT-SECRET", exceptions.getClientSecret());
        b.method("POST", NetworkUtils.buildJsonBody(payload.toString().getBytes()));

        Response response = RaltaTiaNdcSdk.getHttpClient().newCall(b.build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("Config download answered " + response.code());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    /**
     * Reads a config answer: "collection_method" goes to Installation, the other keys into a new
     * ConfigImpl ("speed_test" into its SpeedTestConfig). A key missing from the answer keeps the
     * default.
     */
    public ConfigImpl read(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        installation.setCollectionMethod(o.optInt("collection_method", -1));

        ConfigImpl c = new ConfigImpl();
        c.locationScheduled = o.optBoolean("location_scheduled", c.locationScheduled);
        c.coreSendingDelay = o.optLong("core_sending_delay", c.coreSendingDelay);
        c.locationDelay = o.optInt("location_delay", c.locationDelay);
        c.locationPeriod = o.optInt("location_period", c.locationPeriod);
        c.speedEnabled = o.optBoolean("speed_enabled", c.speedEnabled);
        c.speedDelay = o.optInt("speed_delay", c.speedDelay);
        c.speedPeriod = o.optInt("speed_period", c.speedPeriod);
        c.oneShotSpeedEnabled = o.optBoolean("one_shot_speed_enabled", c.oneShotSpeedEnabled);
        c.oneShotSpeedDelay = o.optLong("one_shot_speed_delay", c.oneShotSpeedDelay);
        c.wifiSpeedEnabled = o.optBoolean("wifi_speed_enabled", c.wifiSpeedEnabled);
        c.wifiSpeedDelay = o.optInt("wifi_speed_delay", c.wifiSpeedDelay);
        c.wifiSpeedPeriod = o.optInt("wifi_speed_period", c.wifiSpeedPeriod);
        c.udpEnabled = o.optBoolean("udp_enabled", c.udpEnabled);
        c.udpDelay = o.optInt("udp_delay", c.udpDelay);
        c.udpPeriod = o.optInt("udp_period", c.udpPeriod);
        c.udpWifiEnabled = o.optBoolean("udp_wifi_enabled", c.udpWifiEnabled);
        c.udpWifiDelay = o.optInt("udp_wifi_delay", c.udpWifiDelay);
        c.udpWifiPeriod = o.optInt("udp_wifi_period", c.udpWifiPeriod);
        c.videoEnabled = o.optBoolean("video_enabled", c.videoEnabled);
        c.videoDelay = o.optInt("video_delay", c.videoDelay);
        c.videoPeriod = o.optInt("video_period", c.videoPeriod);
        c.videoWifiEnabled = o.optBoolean("video_wifi_enabled", c.videoWifiEnabled);
        c.videoWifiDelay = o.optInt("video_wifi_delay", c.videoWifiDelay);
        c.videoWifiPeriod = o.optInt("video_wifi_period", c.videoWifiPeriod);
        c.locationMaxAge = o.optLong("location_max_age", c.locationMaxAge);
        c.locationValidityThreshold = (float) o.optDouble("location_validity_threshold", c.locationValidityThreshold);
        c.useFusedLocation = o.optBoolean("use_fused_location", c.useFusedLocation);
        c.videoTimeLimit = o.optLong("video_time_limit", c.videoTimeLimit);
        c.youtubeParserType = o.optInt("youtube_parser_type", c.youtubeParserType);

        JSONArray types = o.optJSONArray("immediate_send_types");
        if (types != null) {
            c.immediateSendTypes.clear();
            for (int i = 0; i < types.length(); i++) {
                c.immediateSendTypes.add(types.getString(i));
            }
        }
        JSONObject test = o.optJSONObject("speed_test");
        if (test != null) {
            SpeedTestConfig t = c.speedTestConfig;
            JSONObject servers = test.optJSONObject("upload_servers");
            if (servers != null) {
                t.uploadServers.clear();
                for (Iterator<String> names = servers.keys(); names.hasNext(); ) {
                    String name = names.next();
                    t.uploadServers.put(name, servers.getString(name));
                }
            }
            t.timeUrl = test.optString("time_url", t.timeUrl);
            t.uploadDuration = test.optLong("upload_duration", t.uploadDuration);
            t.uploadThreads = test.optInt("upload_threads", t.uploadThreads);
            t.uploadMaxBytes = test.optLong("upload_max_bytes", t.uploadMaxBytes);
            t.useTrafficStats = test.optBoolean("use_traffic_stats", t.useTrafficStats);
            t.udpHost = test.optString("udp_host", t.udpHost);
            t.udpPort = test.optInt("udp_port", t.udpPort);
            t.udpPackets = test.optInt("udp_packets", t.udpPackets);
            t.udpTimeout = test.optInt("udp_timeout", t.udpTimeout);
            t.videoId = test.optString("video_id", t.videoId);
        }
        return c;
    }
}

package com.raltatia.datacollection.configurations;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The config values, public so the downloaded config can fill them. Until then only the
 * location and cell routines run; the active tests are off.
 */
public class ConfigImpl implements Config {

    public boolean locationScheduled = true;
    public long coreSendingDelay = 60000L;
    public int locationDelay = 0;
    public int locationPeriod = 900000;

    public boolean speedEnabled = false;
    public int speedDelay = 60000;
    public int speedPeriod = 86400000;
    public boolean oneShotSpeedEnabled = false;
    public long oneShotSpeedDelay = 60000L;
    public boolean wifiSpeedEnabled = false;
    public int wifiSpeedDelay = 60000;
    public int wifiSpeedPeriod = 86400000;

    public boolean udpEnabled = false;
    public int udpDelay = 60000;
    public int udpPeriod = 86400000;
    public boolean udpWifiEnabled = false;
    public int udpWifiDelay = 60000;
    public int udpWifiPeriod = 86400000;

    public boolean videoEnabled = false;
    public int videoDelay = 60000;
    public int videoPeriod = 86400000;
    public boolean videoWifiEnabled = false;
    public int videoWifiDelay = 60000;
    public int videoWifiPeriod = 86400000;

    public long locationMaxAge = 300000L;
    public float locationValidityThreshold = 100f;
    public boolean useFusedLocation = false;
    public long videoTimeLimit = 15000L;
    public int youtubeParserType = 3;
    public SpeedTestConfig speedTestConfig = new SpeedTestConfig();
    /**
     * The MeasurementClass names whose rows are sent as soon as they are saved.
     */
    public Set<String> immediateSendTypes = new HashSet<>(Arrays.asList("CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST"));

    @Override public boolean isLocationScheduled() { return locationScheduled; }
    @Override public long getCoreSendingDelay() { return coreSendingDelay; }
    @Override public int getLocationDelay() { return locationDelay; }
    @Override public int getLocationPeriod() { return locationPeriod; }
    @Override public boolean isSpeedEnabled() { return speedEnabled; }
    @Override public int getSpeedDelay() { return speedDelay; }
    @Override public int getSpeedPeriod() { return speedPeriod; }
    @Override public boolean isOneShotSpeedEnabled() { return oneShotSpeedEnabled; }
    @Override public long getOneShotSpeedDelay() { return oneShotSpeedDelay; }
    @Override public boolean isWifiSpeedEnabled() { return wifiSpeedEnabled; }
    @Override public int getWifiSpeedDelay() { return wifiSpeedDelay; }
    @Override public int getWifiSpeedPeriod() { return wifiSpeedPeriod; }
    @Override public boolean isUdpEnabled() { return udpEnabled; }
    @Override public int getUdpDelay() { return udpDelay; }
    @Override public int getUdpPeriod() { return udpPeriod; }
    @Override public boolean isUdpWifiEnabled() { return udpWifiEnabled; }
    @Override public int getUdpWifiDelay() { return udpWifiDelay; }
    @Override public int getUdpWifiPeriod() { return udpWifiPeriod; }
    @Override public boolean isVideoEnabled() { return videoEnabled; }
    @Override public int getVideoDelay() { return videoDelay; }
    @Override public int getVideoPeriod() { return videoPeriod; }
    @Override public boolean isVideoWifiEnabled() { return videoWifiEnabled; }
    @Override public int getVideoWifiDelay() { return videoWifiDelay; }
    @Override public int getVideoWifiPeriod() { return videoWifiPeriod; }
    @Override public long getLocationMaxAge() { return locationMaxAge; }
    @Override public float getLocationValidityThreshold() { return locationValidityThreshold; }
    @Override public boolean useFusedLocation() { return useFusedLocation; }
    @Override public long getVideoTimeLimit() { return videoTimeLimit; }
    @Override public int getYoutubeParserType() { return youtubeParserType; }
}

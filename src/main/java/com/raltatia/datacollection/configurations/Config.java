package com.raltatia.datacollection.configurations;

/**
 * The collection settings, from the downloaded config. Delays, periods and ages are in
 * milliseconds.
 */
public interface Config {

    boolean isLocationScheduled();

    long getCoreSendingDelay();

    int getLocationDelay();

    int getLocationPeriod();

    boolean isSpeedEnabled();

    int getSpeedDelay();

    int getSpeedPeriod();

    boolean isOneShotSpeedEnabled();

    long getOneShotSpeedDelay();

    boolean isWifiSpeedEnabled();

    int getWifiSpeedDelay();

    int getWifiSpeedPeriod();

    boolean isUdpEnabled();

    int getUdpDelay();

    int getUdpPeriod();

    boolean isUdpWifiEnabled();

    int getUdpWifiDelay();

    int getUdpWifiPeriod();

    boolean isVideoEnabled();

    int getVideoDelay();

    int getVideoPeriod();

    boolean isVideoWifiEnabled();

    int getVideoWifiDelay();

    int getVideoWifiPeriod();

    /**
     * A fix older than this is not recent.
     */
    long getLocationMaxAge();

    /**
     * A fix is valid when its accuracy, in metres, is at most this.
     */
    float getLocationValidityThreshold();

    boolean useFusedLocation();

    long getVideoTimeLimit();

    /**
     * 2 = URI parser, 3 = JSON parser, any other value the plain resource getter.
     */
    int getYoutubeParserType();
}

package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.videotest.ResourceGetter;
import com.raltatia.datacollection.measurements.videotest.YouTubeResourceGetter;
import com.raltatia.datacollection.measurements.videotest.YouTubeResourceGetterWithParser;
import com.raltatia.datacollection.measurements.videotest.YoutubeJsonParser;
import com.raltatia.datacollection.measurements.videotest.YoutubeParser;
import com.raltatia.datacollection.measurements.videotest.YoutubeUriParser;
import com.raltatia.datacollection.utils.NetworkDetector;

public class CoreYoutubeExoPlayerVideoMeasurement extends CoreResourceVideoMeasurement {

    /**
     * The video info URL; %s takes the video id. A setting: point it elsewhere to use another server.
     */
    public static String URL_TEMPLATE = "https://www.youtube.com/get_video_info?video_id=%s";

    public CoreYoutubeExoPlayerVideoMeasurement() {
        super(URL_TEMPLATE);
    }

    @Override
    public ResourceGetter getResourceGetter(String resource) {
        // Types 2 and 3 select a parser, 2 for URI and 3 for JSON. Any other value uses the getter
        // without a parser.
        int youtubeParserType = ConfigManager.getInstance().config.getYoutubeParserType();
        NetworkDetector networkDetector = new NetworkDetector(RaltaTiaNdcSdk.context);
        if (youtubeParserType == 2 || youtubeParserType == 3) {
            YoutubeParser youtubeParser;
            switch (youtubeParserType) {
                case 2: {
                    youtubeParser = new YoutubeUriParser();
                    break;
                }
                case 3: {
                    youtubeParser = new YoutubeJsonParser();
                    break;
                }
                default: {
                    youtubeParser = new YoutubeUriParser();
                    break;
                }
            }

            return new YouTubeResourceGetterWithParser(
                    networkDetector, resource, youtubeParser);
        }

        return new YouTubeResourceGetter(networkDetector, resource, true);
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST;
    }

    @Override
    public String getSourceName() {
        return "YOUTUBE";
    }
}

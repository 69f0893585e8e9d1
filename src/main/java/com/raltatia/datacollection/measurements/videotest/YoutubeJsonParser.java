/*
 * Parser for info that carries the stream list as JSON inside the player_response query parameter.
 */
package com.raltatia.datacollection.measurements.videotest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the first format of the JSON "player_response" of the info: streamingData.formats[0].url.
 */
public class YoutubeJsonParser implements YoutubeParser {

    @Override
    public String parse(String info) {
        String playerResponse = YouTubeResourceGetter.queryParameter(info, "player_response");
        if (playerResponse == null) {
            return null;
        }
        try {
            return new JSONObject(playerResponse).getJSONObject("streamingData")
                    .getJSONArray("formats").getJSONObject(0).getString("url");
        } catch (JSONException e) {
            return null;
        }
    }
}

/*
 * Parser for the older info format, which lists streams as one comma-joined query parameter.
 */
package com.raltatia.datacollection.measurements.videotest;

/**
 * Reads the first stream of the info's "url_encoded_fmt_stream_map": comma-separated streams, each
 * itself a URL-encoded query string with a "url".
 */
public class YoutubeUriParser implements YoutubeParser {

    @Override
    public String parse(String info) {
        String streams = YouTubeResourceGetter.queryParameter(info, "url_encoded_fmt_stream_map");
        // split always returns at least one element, so [0] works without commas, e.g. "a,b" gives
        // "a"; that stream's url is decoded by queryParameter again.
        return streams == null ? null : YouTubeResourceGetter.queryParameter(streams.split(",")[0], "url");
    }
}

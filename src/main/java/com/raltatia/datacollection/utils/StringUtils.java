/*
 * Text helpers for truncating floats to three decimals, reading a file or stream as UTF-8 text,
 * and joining a list with ", " through a pluggable Transform. readFileToString reads through
 * readStream and turns read errors into an empty string instead of throwing.
 */
package com.raltatia.datacollection.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.List;

public class StringUtils {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static float roundToThreeDecimals(float x) {
        // The int cast truncates toward zero rather than rounding, so 1.2349f becomes 1.234 and
        // -1.2349f becomes -1.234. Inputs beyond about ±2,147,483 are clamped to the int range.
        x = (int) (x * 1000);
        return x / 1000;
    }

    public static String readFileToString(File file) {
        StringBuilder fileContent = new StringBuilder();
        FileInputStream inputStream = null;
        try {
            try {
                inputStream = new FileInputStream(file);
                fileContent.append(readStream(inputStream));
            } catch (SecurityException | IOException ignored) {
                // A partial read is discarded, so any failure yields an empty string, just as an
                // empty file does.
                fileContent.setLength(0);
            }
        } finally {
            // Runs on every path, including when opening failed and inputStream is still null.
            FileUtils.closeQuietly(inputStream);
        }
        return fileContent.toString();
    }

    public static String readStream(InputStream inputStream) throws IOException {

        StringBuilder sb = new StringBuilder();

        InputStreamReader streamReader = new InputStreamReader(inputStream, UTF_8);
        BufferedReader br = new BufferedReader(streamReader);
        String line;
        // readLine strips line terminators and they are not added back, so "a\nb" reads back as
        // "ab".
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    public static <T> String join(List<T> ts, Transform<T> transform) {
        StringBuilder builder = new StringBuilder();
        int tsSize = ts.size();
        for (int i = 0; i < tsSize; i++) {
            T t = ts.get(i);
            builder.append(transform.transform(t));
            // The separator goes only between items: ["x","y"] with the pass-through transform
            // gives "x, y", and an empty list gives "".
            if (i < tsSize - 1) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    public interface Transform<T> {
        String transform(T t);
    }

    public static class PassThroughStringTransform implements Transform<String> {
        @Override
        public String transform(String t) {
            return t;
        }
    }

    public static class FloatTransformThreeDecimalPlaces implements Transform<Float> {

        public final DecimalFormat decimalFormat = new DecimalFormat("0.000");

        @Override
        public String transform(Float t) {
            // String.valueOf is the fallback if formatting throws, so a null t comes out as
            // "null". Normally format gives, for example, "1.500" for 1.5f.
            String value = String.valueOf(t);
            try {
                value = decimalFormat.format(t);
            } catch (IllegalArgumentException ignored) {
            }
            // The pattern has no grouping, so a comma can only be a locale's decimal separator;
            // replacing it makes "1,500" read "1.500".
            return value.replaceAll(",", ".");
        }
    }

}

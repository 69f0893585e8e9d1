// Stand-in for an AppLovin setting value: a labelled duration in milliseconds.
package com.applovin.impl.sdk;

public class DurationSetting {
    public final String label;
    public final long millis;

    private DurationSetting(String label, long millis) {
        this.label = label;
        this.millis = millis;
    }

    public static DurationSetting of(String label, long millis) {
        return new DurationSetting(label, millis);
    }

    @Override
    public String toString() {
        return label + "=" + millis + "ms";
    }
}

/*
 * Holds a Parcelable snapshot of an android Location, with the fix time kept as milliseconds since
 * boot. It can be built from a provider name alone, from a Location, or from a Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so both must change
 * together.
 */
package com.raltatia.datacollection.measurements.base;

import android.location.Location;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

/**
 * Class which represents a location.
 */
public class TimeFixedLocation implements Parcelable {

    public String provider; // The provider that generated this location
    public long elapsedRealtimeMillis = 0L; // the time of this fix, in elapsed real-time since system boot
    public double latitude = 0.0;
    public double longitude = 0.0;
    public double altitude = 0.0;
    public float speed = 0.0F;
    public float bearing = 0.0F;
    public float accuracy = 0.0F;
    /**
     * -1 means the satellite count is unknown; it stays -1 when the Location has no extras or no
     * "satellites" entry.
     */
    public int satelliteCount = -1;
    public boolean isFromMockProvider;

    @SuppressWarnings("WeakerAccess")
    public TimeFixedLocation(String provider) {
        this.provider = provider;
    }

    public TimeFixedLocation(Location location) {
        provider = location.getProvider();

        // we want it to be in ms here:
        elapsedRealtimeMillis = TimeUnit.MILLISECONDS.convert(location.getElapsedRealtimeNanos(), TimeUnit.NANOSECONDS);

        accuracy = location.getAccuracy();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        speed = location.getSpeed();
        bearing = location.getBearing();
        // isFromMockProvider exists from API 18 (JELLY_BEAN_MR2); older devices leave it false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            isFromMockProvider = location.isFromMockProvider();
        }
        if (location.getExtras() != null) {
            satelliteCount = location.getExtras().getInt("satellites", -1);
        }
    }

    /**
     * Must read fields in the same sequence as writeToParcel, or later fields get misread.
     */
    public TimeFixedLocation(Parcel in) {
        provider = in.readString();
        elapsedRealtimeMillis = in.readLong();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        speed = in.readFloat();
        bearing = in.readFloat();
        accuracy = in.readFloat();
        satelliteCount = in.readInt();
        // The boolean travels as an int, 1 for true and 0 for false.
        isFromMockProvider = in.readInt() == 1;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provider);
        dest.writeLong(elapsedRealtimeMillis);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeFloat(speed);
        dest.writeFloat(bearing);
        dest.writeFloat(accuracy);
        dest.writeInt(satelliteCount);
        dest.writeInt(isFromMockProvider ? 1 : 0);
    }

    @Override
    public String toString() {
        return "TimeFixedLocation{" +
                "mProvider='" + provider + '\'' +
                ", mElapsedRealTimeMillis=" + elapsedRealtimeMillis +
                ", mLatitude=" + latitude +
                ", mLongitude=" + longitude +
                ", mAltitude=" + altitude +
                ", mSpeed=" + speed +
                ", mBearing=" + bearing +
                ", mAccuracy=" + accuracy +
                ", mSatelliteCount=" + satelliteCount +
                ", mIsFromMockProvider=" + isFromMockProvider +
                '}';
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<TimeFixedLocation> CREATOR = new Parcelable.Creator<TimeFixedLocation>() {
        @Override
        public TimeFixedLocation createFromParcel(Parcel source) {
            return new TimeFixedLocation(source);
        }

        @Override
        public TimeFixedLocation[] newArray(int size) {
            return new TimeFixedLocation[size];
        }
    };

}

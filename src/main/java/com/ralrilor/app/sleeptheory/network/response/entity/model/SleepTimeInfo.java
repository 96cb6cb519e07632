/*
 * Wraps one boxed long sleep time and makes it Parcelable: writeToParcel writes it as a single
 * long, and the Parcel constructor, reached through CREATOR, reads it back.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SleepTimeInfo implements Parcelable {

    public Long sleepTime;

    public SleepTimeInfo(Long sleepTime) {
        this.sleepTime = sleepTime;
    }

    /**
     * Reads exactly one long, matching the single writeLong in writeToParcel, so adding a field
     * means changing both methods in the same order.
     */
    public SleepTimeInfo(Parcel in) {
        sleepTime = in.readLong();
    }

    public static final Creator<SleepTimeInfo> CREATOR = new Creator<SleepTimeInfo>() {
        @Override
        public SleepTimeInfo createFromParcel(Parcel in) {
            return new SleepTimeInfo(in);
        }

        @Override
        public SleepTimeInfo[] newArray(int size) {
            return new SleepTimeInfo[size];
        }
    };

    /**
     * Returns the sleepTime field as stored.
     */
    public Long getSleepDay() {
        return sleepTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sleepTime);
    }
}

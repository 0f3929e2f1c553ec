package com.doris.media.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * One picture, video or audio file of the device's media store, as the picker lists and returns
 * it (type as in MediaPickerParameter: 1 picture, 2 video, 3 audio).
 */
public class MediaModel implements Parcelable {

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in.readString(), in.readInt(), in.readLong());
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    private final String path;

    private final int type;

    private final long duration;

    public MediaModel(String path, int type, long duration) {
        this.path = path == null ? "" : path;
        this.type = type;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    /** The duration as minutes:seconds, e.g. 83000 ms gives "01:23". */
    public String getDurationTransform() {
        long seconds = duration / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeLong(duration);
    }
}

/*
 * Collects the options for one media pick through chained setters that each return the same
 * object: the kind of media, the lowest and highest item counts, a request code and a copied-in
 * list of media items. Getters read the values back, and the display flags and colours are fixed.
 * Only type, min and max cross a Parcel, so an unparceled copy has requestCode 1001 and an empty
 * pickerData.
 */
package com.doris.media.picker.model;

import com.image.recognition.R;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerParameter implements Parcelable {

    public final static String PICKER_MEDIA = "PickerMediaOptions";

    public final static String PICKER_MEDIA_DATA = "PickerMedia";

    public final static int TYPE_PICTURE = 1;

    public final static int TYPE_VIDEO = 2;

    public final static int TYPE_AUDIO = 3;

    public static final Parcelable.Creator<MediaPickerParameter> CREATOR = new Creator<MediaPickerParameter>() {
        @Override
        public MediaPickerParameter createFromParcel(Parcel source) {
            return new MediaPickerParameter(source);
        }

        @Override
        public MediaPickerParameter[] newArray(int size) {
            return new MediaPickerParameter[size];
        }
    };

    private int requestCode = 1001;//default request code

    public static final int DEFAULT_REQUEST_CODE = 1001;

    /**
     * 1000, not Android's Activity.RESULT_OK of -1, so the two values cannot stand in for each
     * other.
     */
    public static final int RESULT_OK = 1000;

    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    /**
     * Holds a TYPE_ constant; of picture(), video() and audio(), the last one called wins.
     */
    private int type = TYPE_PICTURE;

    private int min = 1;

    private int max = 1;

    // How the picker grid (MediaPickerAdapter) shows items: no preview, a check box rather than a
    // number, the primary colour for audio icons and number borders.
    private final boolean needPreview = false;

    private final boolean showNum = false;

    private final int audioIconColorRes = R.color.colorPrimary;

    private final int numBorderColorRes = R.color.colorPrimary;

    public MediaPickerParameter() {

    }

    /**
     * Reads the ints in the same order writeToParcel writes them; changing one side alone shifts
     * the values, e.g. min would land in type.
     */
    protected MediaPickerParameter(Parcel in) {
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
    }


    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Replaces the held items with the element references from data, so later changes to the
     * caller's list do not reach this one; a null list throws from addAll after the old items are
     * already cleared.
     */
    public MediaPickerParameter pickerData(List<MediaModel> data) {
        pickerData.clear();
        pickerData.addAll(data);
        return this;
    }


    public MediaPickerParameter picture() {
        this.type = TYPE_PICTURE;
        return this;
    }

    public MediaPickerParameter video() {
        this.type = TYPE_VIDEO;
        return this;
    }

    public MediaPickerParameter audio() {
        this.type = TYPE_AUDIO;
        return this;
    }

    public MediaPickerParameter min(int min) {
        this.min = min;
        return this;
    }


    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }


    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public boolean getNeedPreview() {
        return needPreview;
    }

    public boolean getShowNum() {
        return showNum;
    }

    public int getAudioIconColorRes() {
        return audioIconColorRes;
    }

    public int getNumBorderColorRes() {
        return numBorderColorRes;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Returns the held list itself, so changes made through it alter this object.
     */
    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.min);
        dest.writeInt(this.max);
    }


}

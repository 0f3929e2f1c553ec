/*
 * Holds the outcome of one pick under a fixed request code: addData replaces the item list and
 * marks that a pick happened, and the getters read both back.
 */
package com.doris.media.picker.result;

import com.doris.media.picker.model.MediaModel;

import java.util.ArrayList;

public class MediaPickerResult {

    private final ArrayList<MediaModel> resultData = new ArrayList<>();

    private final int requestCode;

    private boolean isPicker = false;

    public MediaPickerResult(int requestCode) {
        this.requestCode = requestCode;
    }


    public void addData(ArrayList<MediaModel> data) {
        this.isPicker = true;
        resultData.clear();
        resultData.addAll(data);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }

    /** The path of the first picked item; only after a pick (isPicker). */
    public String getFirstPath() {
        // Throws IndexOutOfBoundsException when the list is empty, including after addData with an
        // empty list.
        return resultData.get(0).getPath();
    }

    public boolean isPicker() {
        return isPicker;
    }
}

/*
 * Mutable response holder with an error code, an error message and a list of RecognitionItemModel
 * entries.
 */
package com.image.recognition.entity;

import h.x.d.j_2;

import java.util.ArrayList;
import java.util.List;

public final class RecognitionModel {
    /**
     * -1 until set, so an unfilled object does not read as code 0.
     */
    private int error_code = -1;
    private String error_msg = "";
    /**
     * Starts as an empty list rather than null, so getResult can be iterated before any setResult
     * call.
     */
    private List<RecognitionItemModel> result = new ArrayList<>();

    public final int getError_code() {
        return this.error_code;
    }

    public final String getError_msg() {
        return this.error_msg;
    }

    public final List<RecognitionItemModel> getResult() {
        return this.result;
    }

    public final void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public final void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public final void setResult(List<RecognitionItemModel> result) {
        j_2.e(result, "<set-?>");
        this.result = result;
    }
}

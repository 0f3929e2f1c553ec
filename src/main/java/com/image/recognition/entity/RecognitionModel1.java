/*
 * Same shape as RecognitionModel, but with a single RecognitionItemModel result instead of a list.
 */
package com.image.recognition.entity;

public final class RecognitionModel1 {
    /**
     * Null until setResult runs, unlike the list in RecognitionModel, so getResult returns null on
     * an unfilled object.
     */
    private RecognitionItemModel result;
    private int error_code = -1;
    private String error_msg = "";

    public final int getError_code() {
        return this.error_code;
    }

    public final String getError_msg() {
        return this.error_msg;
    }

    public final RecognitionItemModel getResult() {
        return this.result;
    }

    public final void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public final void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public final void setResult(RecognitionItemModel result) {
        this.result = result;
    }
}

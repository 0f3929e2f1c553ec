/*
 * Mutable holder for a picture translation reply: an error code, an error message and a nested
 * DataModel with three strings, each read and written through plain getters and setters.
 */
package com.image.recognition.entity;

public class PictureTranslateModel {

    private DataModel data;
    /**
     * An int, so it reads 0 until set, while data and error_msg read null.
     */
    private int error_code;
    private String error_msg;

    public DataModel getData() {
        return data;
    }

    public void setData(DataModel data) {
        this.data = data;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * Static nested, so it can be created without an outer instance; its three fields stay null
     * until set.
     */
    public static class DataModel {

        private String pasteImg;
        private String sumDst;
        private String sumSrc;

        public String getPasteImg() {
            return pasteImg;
        }

        public void setPasteImg(String pasteImg) {
            this.pasteImg = pasteImg;
        }

        public String getSumDst() {
            return sumDst;
        }

        public void setSumDst(String sumDst) {
            this.sumDst = sumDst;
        }

        public String getSumSrc() {
            return sumSrc;
        }

        public void setSumSrc(String sumSrc) {
            this.sumSrc = sumSrc;
        }
    }
}

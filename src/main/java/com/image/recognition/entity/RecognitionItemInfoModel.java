/*
 * Mutable pair of an image URL and a description, both starting as empty strings;
 * RecognitionItemModel.loadDes reads the description as its fallback text.
 */
package com.image.recognition.entity;

public final class RecognitionItemInfoModel {
    private String image_url = "";
    private String description = "";

    public final String getDescription() {
        return this.description;
    }

    public final String getImage_url() {
        return this.image_url;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}

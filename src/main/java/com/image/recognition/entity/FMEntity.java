/*
 * Wrapper for a list of FMChannel items, held in the capitalised field Data.
 */
package com.image.recognition.entity;

import java.util.List;

public class FMEntity {

    private List<FMChannel> Data;

    public List<FMChannel> getData() {
        return Data;
    }

    public void setData(List<FMChannel> Data) {
        this.Data = Data;
    }
}

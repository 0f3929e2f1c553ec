/*
 * Immutable request parameters for fetching templates: a page and a category item id. Both are
 * kept as strings and built only through getInstance.
 */
package com.image.recognition.entity;

public class MubanReqMsg {


    public final String page;
    public final String categoryItemId;


    private MubanReqMsg(String page, String categoryItemId) {
        this.page = page;
        this.categoryItemId = categoryItemId;
    }

    public static MubanReqMsg getInstance(String page, String categoryItemId) {
        return new MubanReqMsg(page, categoryItemId);
    }
}

/*
 * Plain record holding a document's title, text content and a string dbId. Extending
 * LitePalSupport lets LitePal store it in the app's local database with no extra code here.
 */
package com.image.recognition.entity;

import org.litepal.crud.LitePalSupport;

public class DocumentEntityVo extends LitePalSupport {

    private String content;
    private String dbId;
    private String title;

    public String getContent() {
        return content;
    }

    public String getDbId() {
        return dbId;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

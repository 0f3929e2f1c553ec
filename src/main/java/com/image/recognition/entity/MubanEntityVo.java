/*
 * Template entry that LitePal can store in the local database. It combines server fields (id,
 * category, cover, counters, gold and type) with device-side state: the local file path, file size
 * and collect/download flags. MubanEntityRsp.getData fills entityId from id and imgUrl from the
 * cover. Those two fields are only derived once the list has been read through that getter.
 */
package com.image.recognition.entity;

import org.litepal.crud.LitePalSupport;

public class MubanEntityVo extends LitePalSupport {

    /**
     * MubanEntityRsp.getData copies this value into entityId, so both hold the same number after
     * that getter runs.
     */
    private int id;

    /**
     * Stays 0 until MubanEntityRsp.getData copies id into it, or until setEntityId is called
     * directly.
     */
    private int entityId;
    private String categoryItemId;
    /**
     * Nested cover object. Its image URL is what getData copies into imgUrl, so imgUrl stays null
     * until that getter has run or setImgUrl is called.
     */
    private MubanEntityCover cover;
    /**
     * The download, browse and collect counts are kept as strings, so comparing or summing them
     * needs parsing first.
     */
    private String downNum;
    private String browseNum;
    private String collectNum;
    /**
     * Held as a long, unlike the string counters above.
     */
    private long gold;
    private String title;
    private String imgUrl;
    private int type;
    private String localFilePath = ""; //本地文件地址
    private long fileSize = 0; //文件大小
    /**
     * Both flags start at 0 and are plain ints. The code here defines no other values for them.
     */
    private int collectionFlag = 0; //是否收藏
    private int downloadFlag = 0; //是否下载

    public String getBrowseNum() {
        return browseNum;
    }

    public String getCategoryItemId() {
        return categoryItemId;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public int getCollectionFlag() {
        return collectionFlag;
    }

    public MubanEntityCover getCover() {
        return cover;
    }

    public String getDownNum() {
        return downNum;
    }

    public int getDownloadFlag() {
        return downloadFlag;
    }

    public int getEntityId() {
        return entityId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getGold() {
        return gold;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public void setCategoryItemId(String categoryItemId) {
        this.categoryItemId = categoryItemId;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public void setCollectionFlag(int collectionFlag) {
        this.collectionFlag = collectionFlag;
    }

    public void setCover(MubanEntityCover cover) {
        this.cover = cover;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}

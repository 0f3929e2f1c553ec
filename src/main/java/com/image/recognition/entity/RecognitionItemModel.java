/*
 * Mutable record of one recognition result: ten strings that start empty, an int detail flag
 * starting at 0 and an optional nested RecognitionItemInfoModel. Plain getters and setters read
 * and replace each field, and loadDes builds a display text from them according to a caller-given
 * type number, falling back to the nested description or to the fixed text 无.
 */
package com.image.recognition.entity;

import h.x.d.j_2;

public final class RecognitionItemModel {
    private String root = "";
    private String keyword = "";
    private String name = "";
    private String wineNameCn = "";
    private String description = "";
    private String currencyName = "";
    private String currencyCode = "";
    private String currencyDenomination = "";
    private String year = "";
    private String landmark = "";
    /**
     * 0 by default; loadDes uses this object's own text for types 7 and 8 only when the flag
     * equals 1.
     */
    private int hasdetail;
    /**
     * Null until set; loadDes checks it before reading the nested description.
     */
    private RecognitionItemInfoModel baike_info;

    public final RecognitionItemInfoModel getBaike_info() {
        return this.baike_info;
    }

    public final String getCurrencyCode() {
        return this.currencyCode;
    }

    public final String getCurrencyDenomination() {
        return this.currencyDenomination;
    }

    public final String getCurrencyName() {
        return this.currencyName;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getHasdetail() {
        return this.hasdetail;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final String getLandmark() {
        return this.landmark;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRoot() {
        return this.root;
    }

    public final String getWineNameCn() {
        return this.wineNameCn;
    }

    public final String getYear() {
        return this.year;
    }

    /**
     * Takes the first matching case: type 7 with hasdetail 1 returns description; type 8 with
     * hasdetail 1 joins year, denomination and code into three labelled lines; type 9 returns 无;
     * everything else, including 7 or 8 with hasdetail 0, uses the nested description. For
     * example, type 8 with hasdetail 0 skips the currency text and reaches the nested branch.
     */
    public final String loadDes(int type) {
        boolean isEmpty = true;
        String result = null;
        if (type == 7 && this.hasdetail == 1) {
            // String.valueOf turns a null description into the text "null" rather than throwing.
            return String.valueOf(this.description);
        }
        if (type == 8 && this.hasdetail == 1) {
            return "货币年份：" + this.year + "\n货币面值：" + this.currencyDenomination + "\n货币代码：" + this.currencyCode;
        } else if (type == 9) {
            return "无";
        } else {
            if (this.baike_info == null) {
                return "无";
            }
            RecognitionItemInfoModel baikeInfo = this.baike_info;
            j_2.c(baikeInfo);
            // Empty means null or zero length, so a nested description of "" also yields 无.
            CharSequence baikeDescription = baikeInfo.getDescription();
            if (baikeDescription != null) {
                if (baikeDescription.length() != 0) {
                    isEmpty = false;
                }
            }
            if (isEmpty) {
                return "无";
            }
            RecognitionItemInfoModel currentInfo = this.baike_info;
            if (currentInfo != null) {
                result = currentInfo.getDescription();
            }
            // result is non-null here because the empty check passed, so valueOf returns the
            // description unchanged.
            return String.valueOf(result);
        }
    }

    public final void setBaike_info(RecognitionItemInfoModel baike_info) {
        this.baike_info = baike_info;
    }

    public final void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public final void setCurrencyDenomination(String currencyDenomination) {
        this.currencyDenomination = currencyDenomination;
    }

    public final void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setHasdetail(int hasdetail) {
        this.hasdetail = hasdetail;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRoot(String root) {
        this.root = root;
    }

    public final void setWineNameCn(String wineNameCn) {
        this.wineNameCn = wineNameCn;
    }

    public final void setYear(String year) {
        this.year = year;
    }
}

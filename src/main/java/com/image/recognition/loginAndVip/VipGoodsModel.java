/*
 * Holds one VIP product row, which Gson fills field by field from the vipProducts table, so the
 * JSON keys must match these field names. VipActivity compares productKey with the three constants
 * to choose which tile a row fills, and puts a ¥ before both prices for display.
 */
package com.image.recognition.loginAndVip;

public class VipGoodsModel {
    /**
     * 产品Key
     */
    private String productKey;
    /**
     * 产品名
     */
    private String productName;
    /**
     * 产品原价
     */
    private String productOriginalPrice;
    /**
     * 产品现价
     */
    private String productPrice;
    /**
     * 产品状态
     */
    private String productState;

    /**
     * Values expected in productKey and stored as the user's vipType. They are compared with
     * equals, so case and spelling must match the server data exactly.
     */
    public static final String FOREVER_VIP = "forever";
    public static final String YEAR_VIP = "year";
    public static final String MONTH_VIP = "month";


    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    /**
     * Kept as text; VipActivity later parses the displayed price with Integer.valueOf, so it must
     * be a whole number.
     */
    public String getProductPrice() {
        return productPrice;
    }

    public String getProductState() {
        return productState;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }
}

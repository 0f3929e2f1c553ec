/*
 * Mutable description of one VIP product: product key, name, prices and sale state, plus a price
 * id, display texts, a default-selection flag and a price reduction. Only appName, key and the
 * five product fields have setters; id, accName, paperWork, remark, isSelect and subPrice have
 * getters only, so code in this class never writes them.
 */
package com.ralnoza.hua.loginAndVip.model;

public class VipGoodsModel {

    private String appName;
    private String key;

    /**
     * Three fixed label strings; nothing in this class compares productName or accName with them.
     */
    public static final String YEAR_VIP = "年度会员";
    public static final String MONTH_VIP = "月度会员";
    public static final String FOREVER_VIP = "永久会员";

    private String productKey;//商品ID
    private String productName;//商品名称
    private String productOriginalPrice;//商品原价
    /**
     * Prices are text, unlike the Double subPrice, so combining them needs parsing first.
     */
    private String productPrice;//商品售价
    private String productState;//商品可售状态

    private String id;//价格id（下单时的vipPriceId）
    private String accName;//会员名称
    private String paperWork;//文案
    private String remark;//备注
    /**
     * 1 marks the goods selected by default.
     */
    private int isSelect;
    /**
     * The price reduction; null when the server sends none.
     */
    private Double subPrice;

    public String getId() {
        return id;
    }

    public String getAccName() {
        return accName;
    }

    public String getPaperWork() {
        return paperWork;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * 0 by default, so goods with no value set count as not selected under the rule that 1 marks
     * the default.
     */
    public int getIsSelect() {
        return isSelect;
    }

    /**
     * Returns the boxed Double; unboxing it into a double throws NullPointerException when it is
     * null.
     */
    public Double getSubPrice() {
        return subPrice;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductState() {
        return productState;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }
}

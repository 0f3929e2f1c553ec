/*
 * Mutable bean describing one user account: identity, contact details, login data and VIP state,
 * held as private fields with matching getters and setters, except vipTimes, a public field
 * without accessors. Nearly every value, including flags and day counts, is kept as a String, and
 * nothing here parses, checks or converts it; isVip and openVipFaild are the only fields that are
 * not Strings.
 */
package com.ralnoza.hua.loginAndVip.model;

public class User {
    private String id;//用户id
    /**
     * Remaining VIP days as the server sends them (a number in a string).
     */
    public String vipTimes;

    private String appid;//应用id
    private String createDate;//用户创建时间
    private String email;//邮箱
    /**
     * Verification flags such as this one and mobilePhoneNumberVerified are strings, so a check on
     * them compares text, not a boolean.
     */
    private String emailVerified;//邮箱是否确定
    private String fromType;
    private String isOldUser;
    /**
     * Starts at 0, the int default, while the string fields start as null.
     */
    private int isVip;
    private String loginType;//登录类型
    private String mobilePhoneNumber;//用户手机号
    private String mobilePhoneNumberVerified;//手机号是否验证
    private String nickName;//用户昵称
    /**
     * Boolean read through isOpenVipFaild rather than a get-prefixed getter; false until set.
     */
    private boolean openVipFaild;
    private String orderNo;
    private String password;
    private String remark;
    private String state;
    private String updateDate;//用户更新时间
    private String username;//用户名
    private String vipDay;//vip天数
    private String vipDeadline;//vip到期时间
    private String vipType;//vip类型

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * Dates stay in whatever text form they were set with; getCreateDate and getUpdateDate return
     * that text unchanged.
     */
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getIsOldUser() {
        return isOldUser;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    /**
     * Returns the raw int; which values count as VIP is not decided in this class.
     */
    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getMobilePhoneNumberVerified() {
        return mobilePhoneNumberVerified;
    }

    public void setMobilePhoneNumberVerified(String mobilePhoneNumberVerified) {
        this.mobilePhoneNumberVerified = mobilePhoneNumberVerified;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isOpenVipFaild() {
        return openVipFaild;
    }

    public void setOpenVipFaild(boolean openVipFaild) {
        this.openVipFaild = openVipFaild;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Returns the stored text as given; this class applies no transformation to it.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the text as set, so any arithmetic on the day count needs a conversion by the
     * caller; an unset value comes back as null.
     */
    public String getVipDay() {
        return vipDay;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    /**
     * Raw deadline text; no comparison with the current time happens here.
     */
    public String getVipDeadline() {
        return vipDeadline;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public String getVipType() {
        return vipType;
    }

    /**
     * Stores the value as given, with no check against the YEAR_VIP, MONTH_VIP or FOREVER_VIP
     * labels in VipGoodsModel.
     */
    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}

/*
 * Holds the server base URL and relative endpoint paths for config, VIP price, login, register,
 * password change, VIP update and account deletion requests.
 */
package com.image.recognition.netmanager;

public class ApiConfig {
    /**
     * Paths below have no leading slash, so baseUrl + login yields .../m/api/dologin.
     */
    public static final String baseUrl = "https://203.0.113.10/m/";

    public static final String queryConfigByKey = "api/queryConfigByKey";

    public static final String queryVipPriceByKey ="api/queryVipPriceByKey";

    public static final String login ="api/dologin";

    /**
     * 注册
     */
    public static final String register ="api/doRegister";

    /**
     * 修改密码
     */
    public static final String modifyPw ="api/updatePsw";

    /**
     * 修改vip信息
     */
    public static final String modifyVip ="api/updateVip";

    /**
     * 销毁用户
     */
    public static final String delAccount ="api/delAccount";
}

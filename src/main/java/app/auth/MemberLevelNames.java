package app.auth;

import com.ralnoza.hua.loginAndVip.model.VipGoodsModel;

/**
 * The name of a VIP level as the server codes it: "0" lifetime, "1" month, "4" year.
 */
public class MemberLevelNames {

    public static String getName(String vipType) {
        if ("0".equals(vipType)) return VipGoodsModel.FOREVER_VIP;
        if ("1".equals(vipType)) return VipGoodsModel.MONTH_VIP;
        if ("4".equals(vipType)) return VipGoodsModel.YEAR_VIP;
        return "";
    }
}

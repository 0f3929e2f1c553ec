package app.auth;

/**
 * The label of a VIP type code, as the mine card shows them.
 */
public class MemberLevelNames {

    public static String getName(String vipType) {
        if ("0".equals(vipType)) return "永久会员";
        if ("1".equals(vipType)) return "月度会员";
        if ("4".equals(vipType)) return "年度会员";
        return "会员";
    }
}

package app.telecom.log;

import android.content.Context;

import cn.com.chinatelecom.account.api.Helper;

/**
 * Telecom SDK API实现
 */
public class TelecomHelperApi implements ApiBridge {

    /**
     * 获取到token
     *
     * @param context             上下文
     * @param appID               应用id
     * @param appKey              应用密钥
     * @param operator            运营商
     * @param recoverTime         过期时间
     * @param isDual              双卡
     * @param expandedAccessToken 取号获取token
     */
    @Override
    public String getToken(Context context, String appID, String appKey, String operator, long recoverTime, boolean isDual, String expandedAccessToken) {
        // The sixth argument is always false, whatever the caller passes.
        return Helper.dnepah(context, appID, appKey, operator, recoverTime, false, isDual, expandedAccessToken);
    }

    /**
     * 获取到设备信息
     *
     * @param isDual 是否双卡
     */
    @Override
    public String getDeviceInfo(boolean isDual) {
        return Helper.cepahsul(isDual);
    }

    /**
     * 解密
     *
     * @param data     data
     * @param password password
     * @return 解密结果，失败时为空字符串
     */
    @Override
    public String decrypt(String data, String password) {
        try {
            // The input must be Base64; a null result or any thrown error yields an empty string,
            // never null.
            byte[] bytes = Helper.dnepmret(Base64Util.decode(data), password);
            if (bytes == null) {
                return "";
            }
            // Bytes become text with the platform default charset.
            return new String(bytes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}

package app.calorie

import com.ralnoza.hua.loginAndVip.model.VipConfigModel

/**
 * Holds the current VIP configuration.
 */
object VipConfigHolder {
    /**
     * Java callers can reach the getter and setter statically. It is null until assigned.
     */
    @JvmStatic
    var config: VipConfigModel? = null
}

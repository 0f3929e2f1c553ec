/*
 * A service entry whose price is picked by the current user's VIP flag. It is Serializable, so it
 * can go into a Bundle or an Intent extra.
 */
package com.ralnoza.hua.loginAndVip.model

import app.auth.UserManager
import java.io.Serializable

class ServerPriceConfigModel: Serializable {
    var id: String = ""

    var normalPrice: String = ""

    var memberPrice: String = ""

    var serverName: String = ""

    var customServerPhone: String = ""

    var serverType: String = ""

    var status: String = ""

    var createTime: String = ""

    var lastUpdateTime: String = ""

    //UI上面显示的描述
    var serverTypeName: String = ""

    /**
     * Read again on every access, so a VIP status change shows up without rebuilding the model.
     */
    val price: String
        get() = if (UserManager.getInstance().isVip) {
            memberPrice
        } else {
            normalPrice
        }
}

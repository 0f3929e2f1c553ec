/*
 * Response wrapper whose data defaults to an empty price model instead of null.
 */
package com.ralnoza.hua.loginAndVip.model

class ServerPriceConfigResp {
    var code = 0
    var msg: String = ""
    var data: ServerPriceConfigModel = ServerPriceConfigModel()
}

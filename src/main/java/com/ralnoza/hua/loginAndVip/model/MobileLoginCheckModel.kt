/*
 * Mobile login check response: status code, message and nested phone data.
 */
package com.ralnoza.hua.loginAndVip.model

class MobileLoginCheckModel {
    var code: Int = 0
    var msg: String = ""
    var data = MobileLoginCheckDataModel()
}

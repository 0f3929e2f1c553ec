/*
 * Response wrapper whose obj starts as an empty config object instead of null.
 */
package com.ralnoza.hua.loginAndVip.model

class VipCardConfigModel {
    var code: Int = 0

    var msg: String = ""

    var obj: VipCardConfigObjModel = VipCardConfigObjModel()
}

/*
 * Policy page response; toString prints code, message and the nested object.
 */
package com.ralnoza.hua.loginAndVip.model

class PolicyInfoModel {
    var code = 0
    var msg  = ""
    var obj = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }
}

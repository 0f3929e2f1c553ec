/*
 * Payment switch settings. payMethod takes one of the companion PAY_METHOD constants and defaults
 * to 1, which allows both methods.
 */
package com.ralnoza.hua.entity

class SwitchSetData {

    /**
     * 1: 都可以
     * 2: 只有微信支付
     * 3：只有支付宝支付
     */
    var payMethod = 1
    companion object{
        const val PAY_METHOD_BOTH = 1
        const val PAY_METHOD_WECHAT = 2
        const val PAY_METHOD_ALIPAY = 3
    }

    var if_need_vip: Boolean =false

    var wxPayMethod = 1

    var payReferer = ""
        set(value) {
            field = value
        }
}

/*
 * Preferential config response holding the coupon list in obj, empty by default.
 */
package com.ralnoza.hua.loginAndVip.model

/**
 * 优惠配置
 */
class PreferentialConfigModel {

    var code =0
    var msg = ""
    var obj =  arrayListOf<CouponModel>()

}

/*
 * Response holder whose activity config and coupon list may be null, and only this class can
 * assign the coupons.
 */
package com.ralnoza.hua.loginAndVip.model

class VipActivityModel {
    var code: Int = 0
    var msg: String = ""
    var obj: ActivityConfigModel? = null
    var couponList: List<CouponModel>? = null
        private set

}

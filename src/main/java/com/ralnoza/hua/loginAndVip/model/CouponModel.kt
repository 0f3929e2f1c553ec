/*
 * Coupon record that LitePal can store; it derives a countdown and a member-level name.
 */
package com.ralnoza.hua.loginAndVip.model

import app.auth.MemberLevelNames
import com.google.gson.annotations.SerializedName
import org.litepal.crud.LitePalSupport

class CouponModel:LitePalSupport() {

    var cDown = 0L //优惠券倒计时
    /**
     * Gson fills id from the JSON key tableId, and couponId from the JSON key id.
     */
    @SerializedName("tableId")
    var id = 0L
    @SerializedName("id")
    var couponId = 0L
    var notifiType = 0
    var price = ""
    var vipTimes :String ?=null
    var couponStartTime = 0L//倒计时开始时间
    var retUrl  = "" //图片url
    var retContent = "" //优惠券文案
    var vipType = ""

    fun getDownTimeMills():Long{
        // cDown counts minutes: 3 gives 3*60*1000 = 180000 ms.
        return cDown * 60 *1000
    }

    fun getVipValueByValue():String{
        return MemberLevelNames.getName(vipType)

    }

}

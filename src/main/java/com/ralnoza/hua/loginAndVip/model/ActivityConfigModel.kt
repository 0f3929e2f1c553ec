/*
 * Holds one promotion's settings and turns them into a countdown length: activeType picks which
 * stored field becomes the countdown, and whether a start time must be kept.
 */
package com.ralnoza.hua.loginAndVip.model

class ActivityConfigModel {
    var activityDeadline:Long = 0L//活动截止时间
    var state = -1
    var imageUrl:String?=null //小图标 url
    var backgroundUrl:String?=null //背景图 url
    var newUserTime:Long=0//开启新人倒计时时间
    var saleCycle:Long =0//优惠券开启循环时间
    var id:Long = 0

    var activeId:String = ""
    var activeType:Int = -1
    var activeName:String =""
    var vipKey:String = ""
    var appid:String = ""
    var appName:String = ""
    var stTime:String = ""
    var endTime:String = ""
    var oldPrice:String = ""
    var newPrice:String = ""
    var saleBanner:String = ""
    var paperWork:String = ""
    var createDate:String = ""
    var updateDate:String = ""
    var remark:String = ""


    /**
     * 当前倒计时间
     */
    fun getDownTimeMills():Long{
        // Type 2 treats saleCycle as minutes, so 5 gives 5*60*1000 = 300000 ms; type 1 returns
        // newUserTime unchanged, and type 3 or any other value returns activityDeadline.
        return when (activeType) {
            1 -> {//新人
                newUserTime
            }
            2 -> {//优惠券
                saleCycle * 60 * 1000
            }
            3 -> {
                activityDeadline
            }
            else -> {
                activityDeadline
            }
        }
    }


    /**
     * 是否需要保存开始时间
     */
    fun isNeedSaveStartTime():Boolean{
         return activeType == 2 || activeType == 3
    }

}

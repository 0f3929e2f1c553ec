/*
 * Turns the app's channel string resource into a numeric channel id through a fixed lookup table.
 */
package com.ralnoza.hua.loginAndVip.model

import com.ralnoza.hua.App
import com.image.recognition.R

object ChannelIdConfig {

    private val values = hashMapOf<String, Int>(
        "huawei" to 8, //华为
        "vivo" to 9,//vivo
        "xiaomi" to 11, //小米
        "oppo" to 12, //oppo
        "tecent" to 13, //应用宝
        "wandoujia" to 14,//豌豆荚
        "three" to 15, //三星
        "baidu" to 16, //百度
        "meizu" to 17, //魅族
        "honor" to 21, //荣耀
    )

    @JvmStatic
    fun getValue():Int?{
        // Lookup is exact and case-sensitive; a channel not among the ten keys yields null.
        return values[App.getInstance().getString(R.string.channel)]
    }

}

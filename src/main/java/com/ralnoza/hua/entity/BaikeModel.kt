/*
 * Serializable record of seven String fields, each defaulting to an empty string.
 */
package com.ralnoza.hua.entity

import java.io.Serializable

/**
 * Implementing Serializable lets instances go through Java serialization, so every field must stay
 * serializable.
 */
class BaikeModel  : Serializable {
    /**
     * 百科数据id
     */
    var     dataId: String = ""

    /**
     * 名称
     */
    var     name: String = ""

    /**
     * 学名
     */
    var     academicName: String = ""

    /**
     * 类型
     */
    var     plantType: String = ""

    /**
     * 图片url
     */
    var     url: String = ""

    /**
     * 门类
     */
    var     type: String = ""

    // 热度
    var heat:String = ""
}

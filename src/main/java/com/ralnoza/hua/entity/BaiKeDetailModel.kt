/*
 * Holds one detail entry; every String field defaults to empty except type, which defaults to "0".
 */
package com.ralnoza.hua.entity

class BaiKeDetailModel(
    /**
     * 百科数据id
     */
    var     dataDeatilId: String = "",

    /**
     * 标题
     */
    var  title: String= "",

    var content: String   = "",

    var createTime: String = "",
    //url
    var  url: String = "",
    //类型
    var type:String = "0"
)

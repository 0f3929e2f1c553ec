/*
 * Holds one app update record; isRenew defaults to 1, the strings to empty.
 */
package com.ralnoza.hua.entity

class   AppUpdateModel (
    var appName: String = "",
    /**
     * 是否更新
     */
    var isRenew: Int = 1,

    var apkUrl: String = "",//下载地址

    var renewContent: String = "",//版本更新内容

    var versionName: String = ""//版本号
)

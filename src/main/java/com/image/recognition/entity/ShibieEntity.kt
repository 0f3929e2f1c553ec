/*
 * One result entry with root, keyword and optional BaikeInfo, all nullable.
 */
package com.image.recognition.entity

class ShibieEntity {
    var root: String? = ""
    var keyword: String? = ""
    var baike_info: BaikeInfo? = null
}

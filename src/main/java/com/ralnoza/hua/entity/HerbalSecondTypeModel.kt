/*
 * A serializable second-level herb category with an id, name and cover.
 */
package com.ralnoza.hua.entity

import java.io.Serializable

// 中药二级分类
class HerbalSecondTypeModel : Serializable {
    var aid: Int = 0
        private set
    val name: String = ""
    val cover: String = ""
}

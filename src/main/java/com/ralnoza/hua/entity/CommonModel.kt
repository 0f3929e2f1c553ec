/*
 * Serializable item with an id, title, content and select flag.
 */
package com.ralnoza.hua.entity

import java.io.Serializable

class CommonModel (
    var id: Int,
    var title: String,
    var content: String = "",
    var isSelect: Boolean = false
): Serializable {
    /**
     * The no-arg constructor gives id 0, an empty title and the other defaults.
     */
    constructor():this(0,"")
}

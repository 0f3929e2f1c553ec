/*
 * LitePal-persisted record with a local path, content, two type fields and a timestamp.
 */
package com.ralnoza.hua.entity

import org.litepal.crud.LitePalSupport

class RecordModel : LitePalSupport() {
    /**
     * 主键 自增
     */
    var id: Long=0

    var localPath: String = ""
        set(value) {
            field = value
        }

    var content: String = ""
        set(value) {
            field = value
        }

    var mtype: Int = 0

    /**
     * 时间
     */
    var time: Long = 0

    var type: String = ""
        set(value) {
            field = value
        }

    @Transient
    var select = false
    @Transient
    var openSelect = false

}

/*
 * LitePal-persisted item row linked to a parent record through recordId, storing name, img,
 * bk_url, des and an optional score.
 */
package com.ralnoza.hua.entity

import org.litepal.crud.LitePalSupport

class RecordItemModel : LitePalSupport() {

    var id: Long=0

    var recordId: Long=0

    var name: String=""
        set(value) {
            field = value
        }

    var img: String=""
        set(value) {
            field = value
        }
    var bk_url: String=""
        set(value) {
            field = value
        }
    var des: String=""
        set(value) {
            field = value
        }

    var score: Float? = 0f
}

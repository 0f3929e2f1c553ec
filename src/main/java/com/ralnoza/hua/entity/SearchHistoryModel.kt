/*
 * LitePal-persisted search history row. userId is a String here, and time and type default to 0.
 */
package com.ralnoza.hua.entity

import org.litepal.crud.LitePalSupport

class SearchHistoryModel : LitePalSupport() {
    var id: Long = 0

    var name: String = ""
        set(value) {
            field = value
        }

    var userId: String = ""
        set(value) {
            field = value
        }

    var time: Long = 0

    var type: Int=0
}

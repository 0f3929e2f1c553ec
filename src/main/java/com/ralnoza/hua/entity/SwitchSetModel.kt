/*
 * Response envelope with code, msg and a SwitchSetData payload that starts as a default instance.
 */
package com.ralnoza.hua.entity

class SwitchSetModel {

    var code: Int =0

    var msg: String =""
        set(value) {
            field = value
        }

    var data: SwitchSetData = SwitchSetData()
        set(value) {
            field = value
        }

}

/*
 * List-style recognition response. error_code defaults to -1 and result to an empty mutable list.
 */
package com.ralnoza.hua.entity

class RecognitionModel {
    var error_code = -1
    var error_msg: String?=""
    var result_num = 0
        set(result_num) {
           field = result_num
        }

    var result: MutableList<RecognitionItemModel> = arrayListOf()
        set(result) {
            field = result
        }
}

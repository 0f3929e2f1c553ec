/*
 * Text recognition response. words_result lists the recognized lines and defaults to empty.
 */
package com.ralnoza.hua.entity

class RecognitionTxtModel {
    var error_code = -1
    var error_msg: String?=""
    var words_result: List<RecognitionTxtItemModel> = arrayListOf()
        set(words_result_num) {
            field = words_result_num
        }
}

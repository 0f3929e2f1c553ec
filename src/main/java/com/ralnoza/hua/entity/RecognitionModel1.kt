/*
 * Single-result variant of the recognition response, in which result may be null.
 */
package com.ralnoza.hua.entity

class RecognitionModel1 {
    var error_code = -1
    var error_msg: String?=""
    var result: RecognitionItemModel? = null
}

/*
 * Nullable encyclopedia details nested in a recognition item, each defaulting to an empty string.
 */
package com.ralnoza.hua.entity

class RecognitionItemInfoModel {
    var baike_url: String? = ""
    var image_url: String? = ""
    var description: String? = ""
}

/*
 * Text recognition result: nullable code defaulting to -1 and a list of TextItem entries.
 */
package com.image.recognition.entity

class TextResult {
    var code: Int? = -1
    var resultData: List<TextItem>? = ArrayList()
}

/*
 * One recognized text fragment, nullable, starting as an empty string.
 */
package com.image.recognition.entity

class TextItem{
    var text : String? = ""
}

/*
 * Top-level text recognition response with a nested TextResult and nullable code.
 */
package com.image.recognition.entity

class SDTextModel {
    var result: TextResult? = null
    var code: Int? = -1
}

/*
 * Pairs a status code, default -1, with recognized ID card details.
 */
package com.image.recognition.entity

class IDResult {
    var code = -1
    var resultData: List<IDDetail>? = ArrayList()
}

/*
 * Holds one recognized ID card's text fields, each nullable and starting as an empty string.
 */
package com.image.recognition.entity

class IDDetail {
    var name: String? = ""
    var sex: String? = ""
    var side: String? = ""
    var birthday: String? = ""
    var number: String? = ""
    var authority: String? = ""
    var address: String? = ""
    var nation: String? = ""
    var timelimit: String? = ""
}

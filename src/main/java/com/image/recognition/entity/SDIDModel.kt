/*
 * Top-level ID recognition response holding a message, nested IDResult, remainTimes and code.
 */
package com.image.recognition.entity

class SDIDModel {
     var msg : String? = ""
     var result: IDResult? = null;
     var remainTimes : Int = -1
     var code = -1
}

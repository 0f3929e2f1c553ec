/*
 * One text line from a text recognition response, held in words.
 */
package com.ralnoza.hua.entity

class RecognitionTxtItemModel {
    var words: String?=""
}

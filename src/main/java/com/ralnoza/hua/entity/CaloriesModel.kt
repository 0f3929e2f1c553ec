/*
 * Mutable holder of six String fields, each defaulting to an empty string.
 */
package com.ralnoza.hua.entity

class CaloriesModel {
    var id: String = ""
    var name: String = ""
    var category: String = ""
    var calories: String = ""
    var weight: String = ""
    var content: String = ""
}

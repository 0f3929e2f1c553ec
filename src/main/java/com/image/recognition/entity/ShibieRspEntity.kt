/*
 * Response wrapper holding a non-null list of ShibieEntity results, empty by default.
 */
package com.image.recognition.entity

class ShibieRspEntity{
    var result : List<ShibieEntity> = ArrayList()
}

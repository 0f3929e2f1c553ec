/*
 * Generic envelope holding an Int code, a nullable msg and a nullable payload of type T.
 */
package com.ralnoza.hua.entity

class BaseModel<T> {
    var code: Int = 0
    var msg:String?= null
    var data: T?= null
}

/*
 * Holds a nullable name and type plus a mutable select flag.
 */
package com.ralnoza.hua.entity

class CameraItem(var name: String?, var type: Int?, var select: Boolean) {

    /**
     * Items built without a flag start unselected.
     */
    constructor(name: String?, type: Int?) : this(name, type, false)

}

/*
 * Holds the app credentials as values only this object can reassign.
 */
package com.image.recognition.entity

object QxConstants {
    var appId: String = "YOUR_APP_ID"
        private set

    var appSecret:String = "YOUR_APP_SECRET"
        private set
}

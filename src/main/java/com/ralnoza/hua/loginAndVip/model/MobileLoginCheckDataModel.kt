/*
 * Holds only the phone number returned by a mobile login check.
 */
package com.ralnoza.hua.loginAndVip.model

class MobileLoginCheckDataModel {

    var phone = ""

}

/*
 * Empty class with no fields: instances differ only by type.
 */
package com.ralnoza.hua.loginAndVip.model

class UserRefreshEvent

/*
 * Empty class with no fields: only its type carries meaning.
 */
package com.ralnoza.hua.loginAndVip.model

class UserEvent

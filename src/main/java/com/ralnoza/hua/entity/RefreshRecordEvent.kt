/*
 * Empty class with no fields, so an instance carries no data beyond its type.
 */
package com.ralnoza.hua.entity

class RefreshRecordEvent

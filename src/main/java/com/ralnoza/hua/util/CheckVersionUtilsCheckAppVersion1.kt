/*
 * A one-argument callback that takes an Int and ignores it.
 */
package com.ralnoza.hua.util

import kotlin.jvm.internal.Lambda

object CheckVersionUtilsCheckAppVersion1 : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(p1: Int) {
    }
}

/*
 * Prints each Int it is invoked with to standard output.
 */
package com.ralnoza.hua.dialog

/**
 * 打印传入的整数
 */
object MsgDialogPrinter : (Int) -> Unit {

    override fun invoke(i: Int) {
        println(i)
    }
}

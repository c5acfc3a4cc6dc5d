/*
 * Prints "tag: msg" to standard output and always returns 0.
 */
package com.garnolio.kimichat.common.log

actual fun kimiLog(tag: String?, msg: String?, t: Throwable?, logLevel: Int): Int {
    val logInfo = "$tag: $msg"
    println(logInfo)
    return 0
}

package com.garnolio.kimichat.jna

import com.sun.jna.Callback

/**
 * Native-to-JVM log sink passed to [JnaAppLogs.AppLog_setLogger]. JNA calls the single method of
 * a [Callback] whatever its name; the library hands over one formatted log line.
 */
fun interface LoggerCallback : Callback {
    /**
     * May be null; JNA passes a null C string as a null String.
     */
    fun invoke(message: String?)
}

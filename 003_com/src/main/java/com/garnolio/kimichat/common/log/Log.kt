/*
 * Gives leveled logging whose messages are lambdas, so text is built only when logging is on. Each
 * level method passes its level to internalLog, which checks isLoggable and then forwards to the
 * platform kimiLog. The flag starts from AppEnv.isDebug().
 */
package com.garnolio.kimichat.common.log

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.kv.KimiKV

object Log {

    // 设置时会与本地存储的 "loggable" 开关合并
    var isLoggable: Boolean = AppEnv.isDebug()
        set(value) {
            // The initial value skips this setter. Once set, false still yields true when the
            // stored "loggable" is true.
            field = value or KimiKV.default.getBoolean("loggable", false)
        }
    /**
     * Levels rise with severity from 2 to 7; ASSERT has no method here.
     */
    const val VERBOSE = 2
    const val DEBUG = 3
    const val INFO = 4
    const val WARN = 5
    const val ERROR = 6
    const val ASSERT = 7

    fun v(tag: String, t: Throwable? = null, msg: () -> String): Int {
        return internalLog(tag, msg, t, VERBOSE)
    }

    fun d(tag: String, t: Throwable? = null, msg: () -> String): Int {
        return internalLog(tag, msg, t, DEBUG)
    }

    fun i(tag: String, t: Throwable? = null, msg: () -> String): Int {
        return internalLog(tag, msg, t, INFO)
    }

    fun w(tag: String, t: Throwable? = null, msg: () -> String): Int {
        return internalLog(tag, msg, t, WARN)
    }

    fun e(tag: String, t: Throwable? = null, msg: () -> String): Int {
        return internalLog(tag, msg, t, ERROR)
    }

    private fun internalLog(tag: String, msg: () -> String, t: Throwable?, level: Int): Int {
        // Returning early here means the msg lambda is never invoked.
        if (!isLoggable) {
            return 0
        }
        return kimiLog(tag, msg(), t, level)
    }

}

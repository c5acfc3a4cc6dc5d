/*
 * Throws IllegalStateException with the message when isCondition is true in debug builds; in
 * release builds it does nothing.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.common.AppEnv

fun assertCondition(isCondition: Boolean, message: String) {
    if (isCondition && AppEnv.isDebug) {
        error(message)
    }
}

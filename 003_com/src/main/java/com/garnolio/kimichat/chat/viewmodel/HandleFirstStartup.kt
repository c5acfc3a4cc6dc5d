/*
 * When both flags are true, clears the shared first-startup Ref and persists false under
 * key_first_startup, so it runs at most once.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.common.kv.KimiKV
import kotlin.jvm.internal.Ref

internal fun handleFirstStartup(isJustFirstStartup: Boolean, isFirstStartup: Ref.BooleanRef) {
    if (isJustFirstStartup && isFirstStartup.element) {
        isFirstStartup.element = false
        KimiKV.default.putBoolean("key_first_startup", false)
    }
}

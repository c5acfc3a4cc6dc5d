/*
 * Once the pro level is reported unsure, clears the first-startup flag both in the shared Boolean
 * reference and in default storage; later calls skip the write.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.common.kv.KimiKV
import kotlin.jvm.internal.Ref

internal class FirstStartupFlagClearer(
    private val isFirstStartup: Ref.BooleanRef,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isProLevelUnsure: Boolean) {
        if (isProLevelUnsure && isFirstStartup.element) {
            isFirstStartup.element = false
            KimiKV.default.putBoolean("key_first_startup", false)
        }
    }
}

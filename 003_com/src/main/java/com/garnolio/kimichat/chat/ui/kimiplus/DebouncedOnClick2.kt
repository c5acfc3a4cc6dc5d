/*
 * Fires onClick only when the LongRef stamp is at least 500 ms behind the clock, then re-stamps on
 * every call.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * 防抖点击：距上次点击不足 500ms 时忽略
 */
class DebouncedOnClick2(
    private val lastClickTime: Ref.LongRef,
    private val onClick: () -> Unit
) {
    private companion object {
        const val DEBOUNCE_INTERVAL = 500L
    }

    /**
     * DebouncedOnClick2 事件处理方法
     */
    fun handleClick() {
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= DEBOUNCE_INTERVAL) {
            onClick()
        }
        // Uses a fresh clock read, not currentTime, as the new stamp.
        lastClickTime.element = currentTimeMillis()
    }
}

/*
 * Runs clickMessage only if 500 ms or more have passed since the LongRef stamp.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * 防抖点击：距上次点击不足 500ms 时忽略
 */
class DebouncedClickMessage(
    private val lastClickTime: Ref.LongRef,
    private val clickMessage: () -> Unit
) {
    private companion object {
        const val DEBOUNCE_INTERVAL = 500L
    }

    /**
     * ClickMessage 事件处理方法
     */
    fun handleClick() {
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= DEBOUNCE_INTERVAL) {
            clickMessage()
        }
        // Re-stamped on every call: after a stamp of 1000, a click at 1400 is ignored and moves
        // the stamp to 1400.
        lastClickTime.element = currentTimeMillis()
    }
}

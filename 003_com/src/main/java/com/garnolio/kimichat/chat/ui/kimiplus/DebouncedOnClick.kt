/*
 * Calls onClick only when the stamp in the supplied LongRef is at least 500 ms old.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * 防抖点击：距上次点击不足 500ms 时忽略
 */
class DebouncedOnClick(
    private val lastClickTime: Ref.LongRef,
    private val onClick: () -> Unit
) {
    private companion object {
        const val DEBOUNCE_INTERVAL = 500L
    }

    /**
     * DebouncedOnClick 事件处理方法
     */
    fun handleClick() {
        val currentTime = currentTimeMillis()
        // A gap of exactly 500 ms passes, and a stamp of 0 lets any clock reading of 500 or more
        // fire.
        if (currentTime - lastClickTime.element >= DEBOUNCE_INTERVAL) {
            onClick()
        }
        lastClickTime.element = currentTimeMillis()
    }
}

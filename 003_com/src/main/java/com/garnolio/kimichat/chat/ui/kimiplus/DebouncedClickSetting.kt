/*
 * Runs clickSetting only after a gap of 500 ms or more from the stamp in a LongRef the caller
 * owns, so handlers given the same ref share one window.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * 防抖点击：距上次点击不足 500ms 时忽略
 */
class DebouncedClickSetting(
    private val lastClickTime: Ref.LongRef,
    private val clickSetting: () -> Unit
) {
    private companion object {
        const val DEBOUNCE_INTERVAL = 500L
    }

    /**
     * ClickSetting 事件处理方法
     */
    fun handleClick() {
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= DEBOUNCE_INTERVAL) {
            clickSetting()
        }
        // Stamped whether or not clickSetting ran.
        lastClickTime.element = currentTimeMillis()
    }
}

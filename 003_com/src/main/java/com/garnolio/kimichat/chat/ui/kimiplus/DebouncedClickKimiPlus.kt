/*
 * Runs clickKimiPlus only when at least 500 ms have passed since the time stamped in the
 * caller-owned LongRef.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * 防抖点击：距上次点击不足 500ms 时忽略
 */
class DebouncedClickKimiPlus(
    private val lastClickTime: Ref.LongRef,
    private val clickKimiPlus: () -> Unit
) {
    private companion object {
        const val DEBOUNCE_INTERVAL = 500L
    }

    /**
     * ClickKimiPlus 事件处理方法
     */
    fun handleClick() {
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= DEBOUNCE_INTERVAL) {
            clickKimiPlus()
        }
        // Written even for ignored clicks, so clicks every 300 ms never fire.
        lastClickTime.element = currentTimeMillis()
    }
}

/*
 * Runs onMoreClick and then the tracker's enterSettingPage call, only when 500 ms or more have
 * passed since the stamp in the caller-owned LongRef.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * 防抖点击：距上次点击不足 500ms 时忽略，触发时上报进入设置页
 */
class DebouncedOnMoreClick(
    private val lastClickTime: Ref.LongRef,
    private val onMoreClick: () -> Unit
) {
    private companion object {
        const val DEBOUNCE_INTERVAL = 500L
    }

    /**
     * DebouncedOnMoreClick 事件处理方法
     */
    fun handleClick() {
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= DEBOUNCE_INTERVAL) {
            onMoreClick()
            ChatTracker.enterSettingPage()
        }
        // Updated on ignored clicks too, so rapid tapping keeps pushing the window forward.
        lastClickTime.element = currentTimeMillis()
    }
}

/*
 * Runs gotoLogin and then the tracker's enterSettingPage call, both only when 500 ms or more have
 * passed since the LongRef stamp.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * 防抖点击：距上次点击不足 500ms 时忽略，触发时上报进入设置页
 */
class DebouncedGotoLogin(
    private val lastClickTime: Ref.LongRef,
    private val gotoLogin: () -> Unit
) {
    private companion object {
        const val DEBOUNCE_INTERVAL = 500L
    }

    /**
     * GotoLogin 事件处理方法
     */
    fun handleClick() {
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= DEBOUNCE_INTERVAL) {
            gotoLogin()
            // Reached only after gotoLogin returns normally, and never for ignored clicks.
            ChatTracker.enterSettingPage()
        }
        // The stamp moves on every call, so steady tapping under 500 ms apart keeps blocking.
        lastClickTime.element = currentTimeMillis()
    }
}

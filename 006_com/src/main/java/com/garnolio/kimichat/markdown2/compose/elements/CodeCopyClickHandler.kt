/*
 * Debounced click callback that copies the code to the clipboard, shows a success toast and
 * records a tracker event.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.common.currentTimeMillis

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.copy_success

import kotlin.jvm.internal.Ref

class CodeCopyClickHandler(private val lastClickTime: Ref.LongRef, private val code: String):() -> Unit {
    override fun invoke() {
        // A tap 300 ms after the previous one is skipped, but the timestamp is still moved below,
        // which restarts the 500 ms window.
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            copyToClipboard(code)
            showToast(Res.string.copy_success)
            KimiVTracker.copyMermaidCode()
        }
        // 更新上次点击的系统时间
        lastClickTime.element = currentTimeMillis()
    }
}

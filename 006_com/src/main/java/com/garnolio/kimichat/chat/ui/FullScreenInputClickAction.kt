/*
 * Debounced click handler that turns on the model's full-screen input and reports the click to
 * ChatTracker; the last-click timestamp lives in a LongRef owned by the caller.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class FullScreenInputClickAction(
    private val lastClickTime: Ref.LongRef,
    private val model: ChatModel,
) : () -> Unit {
    override fun invoke() {
        // Ignore clicks within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            model.fullScreenInput = true
            ChatTracker.fullScreenInputClick(true)
        }
        // Refreshed on every click, including ignored ones.
        lastClickTime.element = currentTimeMillis()
    }
}

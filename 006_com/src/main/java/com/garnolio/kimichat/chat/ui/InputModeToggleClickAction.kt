/*
 * Debounced click handler for the input-mode toggle: it hides the more-actions panel when voice
 * mode is not active, flags the bottom-bar input state as changed, then emits ToggleInputMode.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class InputModeToggleClickAction(
    private val lastClickTime: Ref.LongRef,
    private val model: ChatModel,
    private val bottomBarControlState: ChatBottomBarControlState,
    private val onEvent: (Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Ignore clicks within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            if (!model.isVoiceInputMode()) {
                model.hideMoreActionsPanel()
            }
            bottomBarControlState.inputStateHasChanged.value = true
            onEvent(ChatEvents.ToggleInputMode)
        }
        // Updated on every click, so an ignored click also restarts the 500 ms window.
        lastClickTime.element = currentTimeMillis()
    }
}

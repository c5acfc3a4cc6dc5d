/*
 * Helpers for the chat bottom bar input: they turn the model's keyboard requests into focus and
 * keyboard actions, mirror input focus into the bar state, store the text layout and clear the
 * input after a send. Each handled Open or Close request is followed by model.resetKeyboard().
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatKeyboardState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.safeRequestFocus
import kotlinx.coroutines.flow.collectIndexed

private const val TAG = "ChatBottomBar"

// Reacts to keyboard open/close requests from the model, then resets the request.
private suspend fun collectKeyboardStateFlow(
    model: ChatModel,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    localFocusManager: FocusManager
) {
    // Collection suspends for as long as the flow stays active, so this must run inside a
    // coroutine; the index is ignored.
    model.keyboardStateFlow.collectIndexed { _, state ->
        when (state) {
            ChatKeyboardState.None -> {}
            ChatKeyboardState.Open -> {
                safeRequestFocus(focusRequester)
                model.resetKeyboard()
            }
            ChatKeyboardState.Close -> {
                Log.d(TAG) { "keyboard close" }
                // With a null controller, only focus is cleared.
                keyboardController?.hide()
                safeClearFocus(localFocusManager)
                model.resetKeyboard()
            }
        }
    }
}

private fun onInputFocusChanged(
    state: ChatUiState,
    onChangeFocus: (Boolean) -> Unit,
    focusState: FocusState
) {
    Log.d(TAG) { "focus 状态 $focusState , 是否有焦点：${focusState.hasFocus}, isFocused : ${focusState.isFocused} -----" }
    // The state is written before the callback runs, so the callback sees the updated value;
    // hasFocus also counts focused children.
    state.bottomBarState.hasFocus.value = focusState.hasFocus
    onChangeFocus.invoke(focusState.hasFocus)
}

private fun onInputTextLayout(
    state: BottomBarState,
    density: Density,
    getResult: () -> TextLayoutResult?
) {
    // A null layout result is passed on unchanged.
    state.setTextLayoutResult(getResult())
}

private fun doSendCallback(model: ChatModel, sendType: Boolean) {
    // The text is cleared only when sendType is true; false keeps the input.
    if (sendType) {
        model.setInputText("")
    }
}

/*
 * Chat screen helpers that turn UI callbacks into writes on ChatModel, ChatUiState and
 * BottomBarState: reference selection, keyboard and navigation-bar size reports, snippet picks and
 * feedback dialog closing. The keyboard handler infers a keyboard status from each pair of old and
 * new heights. It keeps one cancellable coroutine job in shared state to confirm a Showing status
 * as Shown. The remaining functions read State values or forward an event.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.feedback.FeedbackDialog
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.ui.state.KeyboardStatus
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private fun rememberChatUiStateValue(
    state: State<ChatUiState>
): ChatUiState = state.value

internal fun ChatModel.selectRagRef(item: RefItem) {
    // Reselecting the reference that is already current writes nothing, so ragRefState changes
    // only when the refId differs.
    if (ragRefState.currentRef.refId != item.refId) {
        ragRefState = ragRefState.copy(currentRef = item)
    }
}

internal fun ChatModel.onKeyboardChanged(show: Boolean) {
    // Any keyboard change first leaves full-screen input mode, then records the new keyboard
    // visibility.
    fullScreenInput = false
    setKeyboard(show)
}

internal fun onSnippetSelected(onEvent: (Event) -> Unit, item: SnippetItem?) {
    // The selection is tagged with the snippet list as its source; a null item is passed through
    // unchanged.
    onEvent(ChatEvents.FinishSnippetSelect("snippet_list", item))
}

@Composable
internal fun ColumnScope.FeedbackDialogDismissContent(model: ChatModel) {
    // The dismiss lambda is remembered per model, so it stays the same across recompositions;
    // dismissing only resets the dialog state to None.
    FeedbackDialog(
        model.feedBackDialogState,
        remember(model) {
            {
                model.feedBackDialogState = FeedbackDialogState.None
            }
        }
    )
}

@Composable
internal fun ColumnScope.FeedbackDialogCloseContent(model: ChatModel) {
    FeedbackDialog(
        model.feedBackDialogState,
        remember(model) {
            {
                // Unlike the dismiss variant, closing also calls closeDislike on the call state
                // before hiding the dialog.
                model.let { themModel ->
                    themModel.kimiCallState.closeDislike()
                    themModel.feedBackDialogState = FeedbackDialogState.None
                }
            }
        }
    )
}

internal fun onKeyboardSizeChanged(
    bottomBarState: BottomBarState,
    chatScope: CoroutineScope,
    keyboardJobState: KimiMutableState<Job?>,
    size: IntSize,
) {
    // The old height must be read before it is overwritten, because every transition below
    // compares the old height with the new one.
    val oldKeyboardHeight = bottomBarState.keyboardHeight.value
    val newKeyboardHeight = size.height
    bottomBarState.keyboardHeight.value = newKeyboardHeight

    // Cancelling here stops a confirmation launched for an earlier report from running after a
    // newer report.
    keyboardJobState.value?.cancel()
    when {
        // For example, Hidden with heights going from 0 to 300 becomes Showing.
        newKeyboardHeight > oldKeyboardHeight
                && bottomBarState.keyboardStatus == KeyboardStatus.Hidden -> {
            // 键盘出现了
            bottomBarState.keyboardStatus = KeyboardStatus.Showing
        }

        // Shrinking while still above zero, for example from 300 to 120 while Shown, means the
        // keyboard is on its way down.
        newKeyboardHeight < oldKeyboardHeight
                && bottomBarState.keyboardStatus == KeyboardStatus.Shown
                && newKeyboardHeight > 0 -> {
            // 键盘消失了
            bottomBarState.keyboardStatus = KeyboardStatus.Hiding
        }

        // Reaching 0 from any larger height marks Hidden whatever the prior status was; other
        // cases leave the status unchanged.
        newKeyboardHeight < oldKeyboardHeight && newKeyboardHeight == 0 -> {
            // 键盘收起了
            bottomBarState.keyboardStatus = KeyboardStatus.Hidden
        }
    }
    // The status can still be Showing from an earlier report, so a new confirmation job is
    // launched on each report while it stays Showing.
    if (bottomBarState.keyboardStatus == KeyboardStatus.Showing) {
        keyboardJobState.value = chatScope.launch {
            // Promotes the status only if no later report has changed the stored height by the
            // time the coroutine runs.
            if (bottomBarState.keyboardHeight.value == newKeyboardHeight) {
                bottomBarState.keyboardStatus = KeyboardStatus.Shown
            }
        }
    }
}

internal fun onNavBarSizeChanged(bottomBarState: BottomBarState, size: IntSize) {
    bottomBarState.navBarHeight.value = size.height
}

@Composable
private fun WrappedChatTabContent(
    model: ChatUiState,
    paddingValues: PaddingValues
) {
    WrappedChatTabInternal(model, paddingValues)
}

private fun State<Dp>.dpToFloat() = this.value

internal fun onChatTabSizeChanged(model: ChatUiState, size: IntSize) {
    model.bottomBarState.chatScreenHeight = size.height
}

internal fun blackFridayIconDisposeEffect(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
    // The show event is tracked when the effect enters; the dispose block is empty because nothing
    // needs undoing.
    ChatTracker.blackFridayIconShow()
    return disposableEffectScope.onDispose {
    }
}

internal fun jumpToBottomVisible(state: State<Boolean>): Boolean = state.value

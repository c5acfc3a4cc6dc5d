/*
 * Keeps the chat screen's bottom-bar state in step with measured sizes, derives a keyboard status
 * from height changes, records and clears the popup dialog on dismissal, and re-invokes each
 * screen composable. Keyboard tracking shares one job holder, so each new keyboard size cancels
 * the pending check from the previous one. Most helpers only read or write a single state value,
 * or forward an event to the caller's handler.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.ui.state.BottomBarState
import com.garnolio.kimichat.chat.ui.state.KeyboardStatus
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.chat.welcome.model.ChatPopupDialog
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.track.Tracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Helpers of the chat screen: size and state callbacks, popup dialog tracking, and the
// restart blocks that recompose each composable with its original arguments.

private fun feedbackDialogControlRestart(model: ChatModel, controller: NavHostController, changed: Int,
        composer: Composer, ignored: Int) {
    // Like every restart helper below, this passes its own arguments straight back to the
    // composable, sets the lowest bit of the changed mask through updateChangedFlags, and ignores
    // the trailing Int.
    FeedbackDialogControl(model, controller, composer, updateChangedFlags(changed or 1))
}

private fun systemComponentDetectJob(state: KimiMutableState<Job?>): Job? {
    return state.value
}

private fun setSystemComponentDetectJob(state: KimiMutableState<Job?>, job: Job) {
    state.value = job
}

// Derives the keyboard status from the change of the measured keyboard height.
private fun onKeyboardSizeChanged(state: BottomBarState, scope: CoroutineScope,
        jobState: KimiMutableState<Job?>, size: IntSize) {
    // The old height must be read before the write below, because it is the only record of the
    // previous size that the comparison uses.
    val oldHeight = state.keyboardHeight.value
    val newHeight = size.height
    state.keyboardHeight.value = size.height
    // Cancelling first means only the latest size change can promote Showing to Shown, so a stale
    // check from an earlier height never runs.
    systemComponentDetectJob(jobState)?.cancel()
    // For example, 0 to 300 while Hidden gives Showing, and 300 to 120 while Shown gives Hiding.
    // Any shrink to 0 gives Hidden whatever the status, while equal heights or growth during
    // Hiding leave the status unchanged.
    if (newHeight > oldHeight && state.keyboardStatus == KeyboardStatus.Hidden) {
        state.keyboardStatus = KeyboardStatus.Showing
    } else if (newHeight < oldHeight && state.keyboardStatus == KeyboardStatus.Shown && newHeight > 0) {
        state.keyboardStatus = KeyboardStatus.Hiding
    } else if (newHeight < oldHeight && newHeight == 0) {
        state.keyboardStatus = KeyboardStatus.Hidden
    }
    if (state.keyboardStatus == KeyboardStatus.Showing) {
        // A job is launched whenever the status is Showing, even if it was already Showing before
        // this call.
        setSystemComponentDetectJob(jobState, scope.launch {
            // This compares against the captured height, so Shown is set only if no later size was
            // written before the coroutine runs.
            if (state.keyboardHeight.value == newHeight) {
                state.keyboardStatus = KeyboardStatus.Shown
            }
        })
    }
}

/**
 * This stores the height only, and the keyboard status is not touched.
 */
private fun onNavBarSizeChanged(state: BottomBarState, size: IntSize) {
    state.navBarHeight.value = size.height
}

private fun systemComponentDetectRestart(state: BottomBarState, changed: Int, composer: Composer, ignored: Int) {
    SystemComponentDetect(state, composer, updateChangedFlags(changed or 1))
}

private fun wrappedChatTabRestart(state: ChatUiState, values: PaddingValues, changed: Int,
        composer: Composer, ignored: Int) {
    WrappedChatTab(state, values, composer, updateChangedFlags(changed or 1))
}

/**
 * The height is written to the shared bottom-bar state rather than kept in the UI state itself.
 */
private fun onChatScreenSizeChanged(state: ChatUiState, size: IntSize) {
    state.bottomBarState.chatScreenHeight = size.height
}

private fun chatTabRestart(values: PaddingValues, state: ChatUiState, model: ChatModel, changed: Int,
        composer: Composer, ignored: Int) {
    ChatTab(values, state, model, composer, updateChangedFlags(changed or 1))
}

// Tracks a close of the popup dialog and resets it to an empty one.
private fun onPopupDialogDismiss(confirmed: Boolean) {
    // A close event is tracked only when the dialog was not confirmed.
    if (!confirmed) {
        Tracker("msh_notification_click").with("enter_from", "chat_detail")
            .with("notification_type", WelcomeServiceManager.chatPopupDialog.value.eventLink)
            .with("notification_action", "close").track()
    }
    // The reset comes after tracking because the tracked notification type is read from the
    // current dialog and would otherwise come from the empty one.
    WelcomeServiceManager.chatPopupDialog.value = ChatPopupDialog()
}

private fun showPopupDialogRestart(changed: Int, composer: Composer, ignored: Int) {
    ShowPopupDialog(composer, updateChangedFlags(changed or 1))
}

private fun jumpToBottomVisible(state: State<Boolean>): Boolean {
    return state.value
}

private fun jumpToBottomRestart(modifier: Modifier, state: ChatUiState, onEvent: (Any?) -> Unit, changed: Int,
        composer: Composer, ignored: Int) {
    JumpToBottom(modifier, state, onEvent, composer, updateChangedFlags(changed or 1))
}

private fun chatTopBarRestart(state: ChatUiState, model: ChatModel?, changed: Int, defaults: Int,
        composer: Composer, ignored: Int) {
    // The defaults mask is forwarded unchanged, so ChatTopBar can still tell that a default value
    // should fill in a null model.
    ChatTopBar(state, model, composer, updateChangedFlags(changed or 1), defaults)
}

private fun chatShareModeTopBarRestart(model: ChatModel, changed: Int, composer: Composer, ignored: Int) {
    ChatShareModeTopBar(model, composer, updateChangedFlags(changed or 1))
}

private fun showNormalTitleRestart(title: String, changed: Int, composer: Composer, ignored: Int) {
    ShowNormalTitle(title, composer, updateChangedFlags(changed or 1))
}

private fun showKimiPlusTitleRestart(model: ChatModel, changed: Int, composer: Composer, ignored: Int) {
    ShowKimiPlusTitle(model, composer, updateChangedFlags(changed or 1))
}

private fun shareAllSelected(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * This wraps the new selection in a ToggleMessageShareSelectAll event, so the handler, not this
 * helper, decides how the selection changes.
 */
private fun onShareAllToggled(onEvent: (Any?) -> Unit, selected: Boolean) {
    onEvent(ChatEvents.ToggleMessageShareSelectAll(selected))
}

private fun shareAllButtonRestart(model: ChatModel, changed: Int, composer: Composer, ignored: Int) {
    ShareAllButton(model, composer, updateChangedFlags(changed or 1))
}

private fun navigationButtonRestart(state: ChatUiState, changed: Int, composer: Composer, ignored: Int) {
    NavigationButton(state, composer, updateChangedFlags(changed or 1))
}

private fun topBarActionsRestart(modifier: Modifier?, state: TopBarActionsState?, function: (() -> Unit)?,
        function1: (() -> Unit)?, changed: Int, defaults: Int, composer: Composer, ignored: Int) {
    // The nullable arguments travel with the defaults mask, which tells TopBarActions which of
    // them to replace with its defaults.
    TopBarActions(modifier, state, function, function1, composer, updateChangedFlags(changed or 1), defaults)
}

/*
 * Helpers for the chat screen: a top bar preview, route-dependent forwarding of events, a
 * disposable effect that reports visibility to the view model, keyboard and popup handlers, and
 * the jump-to-bottom button's offset, scale and alpha read from observed state. Each helper takes
 * its state holders as parameters and reads or writes their values directly, so none keeps state
 * of its own.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.eventFrom
import com.garnolio.kimichat.chat.viewmodel.state.ChatKeyboardState
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.chat.welcome.model.ChatPopupDialog
import com.garnolio.kimichat.track.Tracker
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun PreviewTopAppbar() {
    ChatTopBar(listOf("Kimi","Kimi2"), controller = rememberNavController())
}

/**
 * Returns false for every source and event.
 */
private fun eventFilter(from: String, event: Event): Boolean = false

// On route 0 only these event types pass directly; all others must be accepted by the filter.
private fun handleEvent(
    routeState: State<Int>,
    onEvent: (Event) -> Unit,
    funEventFilter: (String, Event) -> Boolean,
    event: Event,
) {
    // On any route other than 0, every event is forwarded with no filtering.
    if(routeState.value == 0){
        if (event is ChatEvents.LoadShowCaseContent || event is ChatEvents.MarkdownRendered || event is ChatEvents.Input || event is ChatEvents.RouteToWelcome){
            onEvent(event)
        }else if(funEventFilter.invoke(eventFrom(event), event)){
            onEvent(event)
        }
    }else{
        onEvent(event)
    }

}

private fun visibilityEffect(chatViewModel: ChatViewModel, it: DisposableEffectScope): DisposableEffectResult {

    // Visibility is set to true when the effect starts, and onDispose sets it back to false when
    // the effect leaves composition, so the two calls always come in pairs.
    chatViewModel.onVisibleChange(true)
    return it.onDispose {
        chatViewModel.onVisibleChange(false)
    }

}

private fun onKeyboardStateChanged(it: ChatModel, isVisible: Boolean) {
    // Any keyboard change, whether opening or closing, also leaves full-screen input.
    it.fullScreenInput.value = false
    it.keyboardState.value = if (isVisible) ChatKeyboardState.Open else ChatKeyboardState.Close
}

private fun setState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun onPopupDismiss(flag: Boolean) {
    // Only a dismissal with flag false is tracked, as a close action.
    if (!flag) {
        Tracker("msh_notification_click")
            .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
            .with("notification_type", WelcomeServiceManager.chatPopupDialog.value.eventLink)
            .with("notification_action", "close")
            .track()
    }
    // The reset comes after tracking so that the tracker still reads the current dialog's
    // eventLink.
    WelcomeServiceManager.chatPopupDialog.value =
        ChatPopupDialog()
}

private fun jumpToBottomOffset(state: State<Dp>): Float {
    return state.value.value
}

/**
 * With a distanceToHideScale of -100, an offset of -20 dp gives 1, -60 dp gives 0.4, and -100 dp
 * or below is clamped to 0.
 */
private fun jumpToBottomScale(distanceToHideScale: Float, state: State<Dp>): Float {
    return if (jumpToBottomOffset(state).dp < -40f.dp)
        ((distanceToHideScale - jumpToBottomOffset(state)) / distanceToHideScale).coerceAtLeast(0f)
    else 1f
}

private fun jumpToBottomAlpha(stateAlpha: State<Float>): Float {
    return stateAlpha.value
}

private fun onTopBarEvent(event: Event) {
    // Ignores the event.
}

private fun onShareModeEvent(event: Event) {
    // Ignores the event.
}

private fun isShareCheckedAll(state: State<Boolean>): Boolean = state.value

private fun onShareAllCheckedChanged(shareViewModel: (Event) -> Unit, it: Boolean) {
    // The checked flag is wrapped in a select-all toggle event and sent to the callback.
    shareViewModel.invoke(ChatEvents.ToggleMessageShareSelectAll(it))
}

/*
 * Holds private helpers for the publish screen. Two functions report a page-leave event built from
 * the route and the time spent. A pair of accessors reads and writes the boolean state that hides
 * the raw chat preview. PublishAnimatedContent shows either that preview or the page body inside
 * KimiPageRoot. onPublishClick releases focus and then either shows a toast or hands a
 * PublishRequest to the given callback. CloseIcon draws a tappable close icon.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.data.PublishRequest
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.safeClearFocus
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.publish_content_not_valid
import kotlin.reflect.KFunction
import org.jetbrains.compose.resources.painterResource

/**
 * Takes the origin page, chat id and segment ids from the route, adds the elapsed milliseconds,
 * and sends a leave event with the same fields as trackPageLeaveOnExit.
 */
private fun trackPageLeaveOnClose(chatShareId: String, route: MainPages.KimiPublishRoute, durationMs: Long) {
    PublishTracker.pageLeave(chatShareId, route.fromPage, route.chatId, route.fromSegmentIds, durationMs)
}

private fun trackPageLeaveOnExit(chatShareId: String, route: MainPages.KimiPublishRoute, durationMs: Long) {
    PublishTracker.pageLeave(chatShareId, route.fromPage, route.chatId, route.fromSegmentIds, durationMs)
}

private fun getShownState(state: KimiMutableState<Boolean>): Boolean {
    return state.value
}

/**
 * The raw chat preview's dismiss callback writes false through this setter.
 */
private fun setShownState(state: KimiMutableState<Boolean>, z: Boolean) {
    state.value = z
}

// Shows either the raw chat preview or the publish page, depending on the animated target state.
@Composable
private fun AnimatedContentScope.PublishAnimatedContent(
    model: PublishViewModel.PublishModel,
    dialogState: MutableState<KimiDialogOptions?>,
    shownState: KimiMutableState<Boolean>,
    viewModel: PublishViewModel,
    chatShareId: String,
    route: MainPages.KimiPublishRoute,
    onPublish: KFunction<*>,
    controller: NavController,
    showRawChat: Boolean,
) {
    // The dismiss lambda is wrapped in remember, so the same instance is passed to PreviewRawChat
    // on every recomposition.
    if (showRawChat) {
        PreviewRawChat(
            model.chatShareCardUIState.rawMsg,
            remember { { setShownState(shownState, false) } }
        )
    } else {
        // The page title state is created with isSelected set to false.
        val titleState = rememberTitleUiState(isSelected = false)
        KimiPageRoot(
            dialogState = dialogState,
            pageInfo = PageInfo(tag = "KimiPublishScreen"),
            title = titleState
        ) {
            PublishPageBody(viewModel, chatShareId, route, model, onPublish, controller, shownState)
        }
    }
}

private fun onPublishClick(
    requester: FocusRequester,
    manager: FocusManager,
    function1: (PublishRequest) -> Unit,
    publishInput: TextFieldState,
    shareReason: TextFieldState,
    state: PublishViewModel.PublishModel,
    contentNotValid: State<Boolean>,
) {
    // Focus is freed and cleared before the validity check, so the input fields lose focus whether
    // the toast is shown or the request is sent.
    requester.freeFocus()
    manager.safeClearFocus(true)
    // contentNotValid is read when the click happens, so the current value decides between the
    // toast and the publish.
    if (contentNotValid.value) {
        showToast(Res.string.publish_content_not_valid)
    } else {
        Log.e("publish_debug") { "model.currentMentionedUsers: " + state.currentMentionedUsers }
        // Both text fields are copied to plain strings, and toList copies the mentioned users into
        // a new list, so later edits to the fields do not change a request that was already sent.
        function1(
            PublishRequest(
                publishInput.text.toString(),
                shareReason.text.toString(),
                state.currentMentionedUsers.toList()
            )
        )
    }
}

@Composable
private fun CloseIcon(onClose: () -> Unit) {
    // Padding comes before size and click in the modifier chain. The icon takes 36dp of width (12
    // + 24), but only the 24dp icon area responds to taps.
    Icon(
        painter = painterResource(Res.drawable.close),
        contentDescription = "search",
        modifier = Modifier.padding(start = 12.dp).size(24.dp).kimiClick { onClose() },
        tint = KimiComposeTheme.colors.labelsPrimary,
    )
}

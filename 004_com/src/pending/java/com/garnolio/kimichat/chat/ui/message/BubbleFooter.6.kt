/*
 * Supplies pieces of a chat message bubble's footer: a share-to-community icon, the like button's
 * click handler and small handlers for the search-references side bar. The like handler reads the
 * message's current vote to choose between the like animation and the unliked reset, sets a shared
 * show-animation flag, then reports the click through onEvent. The reference handlers set a shared
 * seeRefer flag and log the matching open or close to SearchTracker, so each toggle is tracked.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.animate.rive.RiveState
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_share_to_moment
import kimi.shared.generated.resources.share
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun shareToCommunityBtnLambda2(lastMessage: Boolean, model: ChatModel, text: String,
                                       keyboard: SoftwareKeyboardController, messageItem: MessageItem, sse: Boolean, outMask: Boolean, onEvent: (Event) -> Unit, it: AnimatedVisibilityScope) {
    Icon(
        modifier = Modifier.padding(vertical = 4.dp).size(20.dp)
            .kimiClick(!model.shareState.inChatShareMode()) {
                shareToCommunityBtnOnClick(
                    lastMessage,
                    text,
                    keyboard,
                    model,
                    messageItem,
                    sse,
                    outMask,
                    onEvent
                )
            },
        painter = painterResource(Res.drawable.icon_share_to_moment),
        tint = if (lastMessage) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.labelsTertiary.copy(
            alpha = 0.18f
        ),
        contentDescription = stringResource(Res.string.share)
    )
}

private fun likeUnlikeButtonLambda1(it: KimiMutableState<Boolean>): Boolean {
    return it.value
}

private fun likeUnlikeButtonLambda2(it: KimiMutableState<Boolean>, value: Boolean) {
    it.value = value
}

private fun likeUnlikeButtonOnClickLike(
    messageItem: MessageItem,
    riveState: RiveState,
    scope: CoroutineScope,
    onEvent: (Event) -> Unit,
    showLoveAnim: KimiMutableState<Boolean>
) {
    // The vote is read before the event is sent, so a message not yet voted up plays the like
    // animation and one already voted up resets to the unliked look.
    if (!messageItem.isVoteUp()) {
        likeUnlikeButtonLambda2(showLoveAnim, true)
        riveState.triggerInput("LikeAnim")
        // Hide the like animation again once it has played
        scope.launch {
            delay(1000)
            likeUnlikeButtonLambda2(showLoveAnim, false)
        }
    } else {
        riveState.triggerInput("DefaultUnlike")
        likeUnlikeButtonLambda2(showLoveAnim, false)
    }
    // Sent in both branches, so the same Like event is used whether the click likes or unlikes.
    onEvent(ChatEvents.Like(messageItem))
}

/**
 * Opens the side bar by setting seeRefer to true, then records both the bubble click and the open
 * with referAmount "reference".
 */
private fun searchReferencesLambda40(it: MessageItem, seeRefer: MutableState<Boolean>) {
    searchReferencesLambda3(seeRefer, true)
    SearchTracker.referenceBubbleClick(it)
    SearchTracker.searchSideBarOpen(it, referAmount = "reference")
}

private fun searchReferencesLambda51(it: State<List<String>>): List<String> {
    return it.value
}

/**
 * Counterpart of the open handler: hides the side bar and logs its close with the same referAmount
 * label.
 */
private fun searchReferencesLambda60(messageItem: MessageItem, seeRefer: MutableState<Boolean>) {
    searchReferencesLambda3(seeRefer, false)
    SearchTracker.searchSideBarClose(messageItem, referAmount = "reference")
}

private fun searchReferencesLambda2(it: MutableState<Boolean>): Boolean {
    return it.value
}

private fun searchReferencesLambda3(it: MutableState<Boolean>, value: Boolean) {
    it.value = value
}

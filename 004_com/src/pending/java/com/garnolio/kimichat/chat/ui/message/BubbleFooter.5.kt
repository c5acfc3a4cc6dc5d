/*
 * Builds the footer button that shares a chat message to the community feed.
 * BubbleFooterShareButton decides from the session's source moment whether the message may be
 * shared and hands that to ShareToCommunityBtn. ShareToCommunityBtnContent draws the button and
 * sends taps to shareToCommunityClick. That function either shows a toast or, on mainScope, hides
 * the keyboard, logs the click and emits an event that opens the share panel.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_share_to_moment
import kimi.shared.generated.resources.publish_button_text
import kimi.shared.generated.resources.share
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun BubbleFooterShareButton(
    model: ChatModel,
    messageIndex: Int,
    keyboardController: SoftwareKeyboardController?,
    onChatEvent: (Event) -> Unit,
    messageItem: MessageItem,
    enhanceShare: Boolean,
    state: KimiMutableState<Boolean>
) {
    // An empty momentId means the session has no source moment, so withinShareLimit is false and
    // sharing is allowed.
    val momentId = model.currentSession.source.momentId
    // Whether this message lies within the messages already shared in the source moment
    val withinShareLimit =
        if (momentId.isEmpty()) false else {
            // Uses the segment count of the loaded community chat when there is one, and otherwise
            // the limit cached in CommunityDataCenter for the same moment.
            val limitShareMessageCounts = model.communityChat?.let {
                it.moment.moment.content.chatInfo.segments.size
            } ?: CommunityDataCenter.getLimitShareMessageCounts(model.currentSession.source.momentId)
            // Indexes are zero-based, so with 3 shared segments, index 2 is within the limit and
            // index 3 is not.
            messageIndex < limitShareMessageCounts
        }

    // The first argument is false only for a message inside the shared part of a moment written by
    // someone else. Because of the short-circuit, getCachedMoment is called only when
    // withinShareLimit is true, which means momentId is non-empty.
    ShareToCommunityBtn(
        !withinShareLimit || CommunityDataCenter.getCachedMoment(model.currentSession.source.momentId).moment.author.userBase.userId == AccountManager.getCurrentUser().id,
        !withinShareLimit,
        model,
        keyboardController,
        shareHintShown(state),
        onChatEvent,
        messageItem,
        enhanceShare
    )

}

private fun isFooterExpanded(state: State<Boolean>): Boolean = state.value

private fun shareToCommunityClick(
    canShare: Boolean,
    toastMessage: String,
    keyboardController: SoftwareKeyboardController?,
    model: ChatModel,
    messageItem: MessageItem,
    hasShareHintBubble: Boolean,
    enhanceShare: Boolean,
    onChatEvent: (Event) -> Unit
) {
    // A blocked share shows the given toast and stops before any tracking or event.
    if (!canShare) {
        showToast(toastMessage)
        return
    }

    // All remaining steps run in a coroutine on mainScope, after a 100 ms pause.
    mainScope.launch {
        delay(100)

        keyboardController?.hide()

        val sessionId = model.currentSession.id
        // A photo takes precedence: a message with both a photo and HTML is tracked as "image". A
        // message with neither gets an empty content type.
        val contentType =
            if (messageItem.hasPhoto()) "image" else if (messageItem.hasArtifact() || messageItem.hasHtml()) "html" else ""

        // The click is logged before the share panel event is sent, using the same hint-bubble and
        // enhanceShare flags the button was built with.
        CommunityTracker.shareMomentClick(sessionId, hasShareHintBubble, contentType, enhanceShare)
        // Opens the share panel for this message's id with the community target and "click" as the
        // trigger.
        onChatEvent.invoke(ChatEvents.OpenSharePanel("click", messageItem.data.id, ChatEvents.OpenSharePanel.Community))
    }
}

@Composable
private fun ShareToCommunityBtnContent(
    model: ChatModel,
    canShare: Boolean,
    toastMessage: String,
    keyboardController: SoftwareKeyboardController?,
    messageItem: MessageItem,
    hasShareHintBubble: Boolean,
    enhanceShare: Boolean,
    onChatEvent: (Event) -> Unit,
    scope: AnimatedVisibilityScope
) {
    // kimiClick comes before padding, so the tappable area includes the 8 dp horizontal padding.
    // Taps are disabled while the chat is in share mode.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color = KimiComposeTheme.colors.colorsKMBlue)
            .kimiClick(
                enable = !model.shareState.inChatShareMode()
            ) {
                // The canShare check happens inside the click, so a button that cannot share still
                // reacts with a toast.
                shareToCommunityClick(
                    canShare,
                    toastMessage,
                    keyboardController,
                    model,
                    messageItem,
                    hasShareHintBubble,
                    enhanceShare,
                    onChatEvent
                )
            }
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(resource = Res.drawable.icon_share_to_moment),
            contentDescription = stringResource(resource = Res.string.share),
            modifier = Modifier
                .padding(vertical = 6.dp)
                .size(16.dp),
            tint = KimiComposeTheme.colors.alwaysWhite
        )

        KimiText(
            text = stringResource(resource = Res.string.publish_button_text),
            modifier = Modifier.padding(start = 4.dp),
            style = KimiComposeTheme.typography.uiB2Emphasized,
            color = KimiComposeTheme.colors.alwaysWhite
        )
    }
}

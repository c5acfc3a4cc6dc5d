/*
 * Draws two footer controls for a chat message: a copy icon and a share-to-community control. The
 * share control works out from the message content and the chat model whether sharing is possible,
 * then shows either a text label (sharing allowed) or an icon (otherwise), with the two swapping
 * through fade animations. Both forms run the same click handling: clear fold state, then either
 * send a share event or put a short-lived tooltip into chatModel.overlayState, and finally hide
 * the soft keyboard. Events leave through the onChatEvent callback, and tooltip state lives in the
 * chat model's overlay list.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.TooltipBean
import com.garnolio.kimichat.ui.bindTooltipIfTV
import com.garnolio.kimichat.ui.oneSideRoundedBorder
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cant_share_community_hint
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.share_to_community
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun CopyBtn(
    item: MessageItem
) {
    // The event callback comes from the composition local here, while the share button receives it
    // as a parameter.
    val onChatEvent = LocalOnChatEvent.current
    Icon(
        painter = painterResource(Res.drawable.copy),
        contentDescription = stringResource(Res.string.copy),
        modifier = Modifier.size(20.dp)
            .roundRippleClickable(isCircle = true) {
                onChatEvent(Event.CopyMessageEvent(item))
            },
        tint = KimiComposeTheme.colors.labelsTertiary
    )
}

@Composable
private fun ShareToCommunityBtn(
    canShare: Boolean,
    canEnhance: Boolean,
    chatModel: ChatModel,
    keyboardController: SoftwareKeyboardController?,
    hasShowBubble: Boolean,
    onChatEvent: (Event) -> Unit,
    item: MessageItem,
    isLast: Boolean
) {
    val id = item.data.id
    val momentId = chatModel.currentSession.source.momentId
    val hasHtml = item.hasHtml()
    // The cached result is recomputed only when id, isLast, momentId or hasHtml changes. A change
    // to canEnhance, communityChat, or the photo or artifact content alone keeps the earlier value
    // until one of those keys changes.
    val canShow = remember(id, isLast, momentId, hasHtml) {
        canEnhance && chatModel.communityChat != null && isLast &&
                (item.hasPhoto() || item.hasArtifact() || item.hasHtml())
    }
    // Resolved during composition because stringResource is composable and cannot be called from
    // the click lambda or the coroutine below.
    val cantShareTip = stringResource(Res.string.cant_share_community_hint)
    // The label appears only when the content qualifies and the caller allows sharing. It grows
    // from and shrinks toward the end edge over 300 ms, alongside a fade.
    AnimatedVisibility(
        visible = canShow && canShare,
        enter = fadeIn(tween(300)) + expandHorizontally(tween(300), expandFrom = Alignment.End),
        exit = fadeOut(tween(300)) + shrinkHorizontally(tween(300), shrinkTowards = Alignment.End)
    ) {
        Text(
            text = stringResource(Res.string.share_to_community),
            modifier = Modifier.oneSideRoundedBorder() {
                // Fold state is cleared on every tap, before the branch, whichever branch runs.
                onChatEvent(
                    Event.ClearFoldState
                )
                if (canShow && canShare) {
                    onChatEvent(
                        Event.ShareToCommunityEvent(
                            shareItem = item
                        )
                    )
                } else {
                    // Runs on viewModelScope with the Main dispatcher, so the timed removal is not
                    // cancelled if this composable leaves composition, and overlayState is changed
                    // on the main thread.
                    chatModel.viewModelScope.launch(Dispatchers.Main) {
                        // When a bubble is already showing, every tooltip is dropped first, so the
                        // new hint does not stack on an older one.
                        if (hasShowBubble) {
                            chatModel.overlayState.removeAll {
                                it is TooltipBean
                            }
                        }
                        // The epoch-millisecond timestamp serves as this tooltip's identity. Both
                        // onDismiss and the timed cleanup remove only entries with this timestamp,
                        // so a tooltip added by a later tap survives an earlier coroutine's
                        // cleanup.
                        val timeStamp = Clock.System.now().toEpochMilliseconds()
                        val tooltipBean = TooltipBean(
                            cantShareTip,
                            timestamp = timeStamp,
                            triAlign = Alignment.TopStart,
                            offset = IntOffset(64 + 10, 0),
                            onDismiss = {
                                chatModel.overlayState.removeAll { it is TooltipBean && it.timestamp == timeStamp }
                            }
                        )
                        // With the offset of 64 + 10 = 74 on the x axis and 0 on y, the tooltip
                        // sits to the side of its anchor, with its pointer at the top start.
                        chatModel.overlayState.add(tooltipBean)
                        // The hint stays for 2000 ms unless dismissed sooner. If it was already
                        // dismissed, the removal after the delay matches nothing.
                        delay(2000L)
                        chatModel.overlayState.removeAll { it is TooltipBean && it.timestamp == timeStamp }
                    }
                }
                // The keyboard is hidden after either branch. A null controller skips this step.
                keyboardController?.hide()
            }
                .padding(2.dp)
                .bindTooltipIfTV(
                    canShow && canShare,
                    stringResource(Res.string.share_to_community)
                ),
            color = KimiComposeTheme.colors.labelsPrimary,
            lineHeight = 22.sp
        )
    }
    // This visibility is the exact negation of the label's, so only one of the two forms is meant
    // to be visible outside the transitions. The icon only fades and does not animate its size.
    AnimatedVisibility(
        visible = !canShow || !canShare,
        enter = fadeIn(tween(300)),
        exit = fadeOut(tween(300))
    ) {
        Icon(
            painter = painterResource(Res.drawable.share_to_community),
            contentDescription = stringResource(Res.string.share_to_community),
            modifier = Modifier.size(20.dp)
                .pointerHoverIcon(PointerIcon.Hand)
                .oneSideRoundedBorder() {
                    onChatEvent(
                        Event.ClearFoldState
                    )
                    // The icon's handler repeats the label's steps, so tapping either form has the
                    // same effect.
                    if (canShow && canShare) {
                        onChatEvent(Event.ShareToCommunityEvent(shareItem = item))
                    } else {
                        chatModel.viewModelScope.launch(Dispatchers.Main) {
                            if (hasShowBubble) {
                                chatModel.overlayState.removeAll { it is TooltipBean }
                            }
                            val timeStamp = Clock.System.now().toEpochMilliseconds()
                            val tooltipBean = TooltipBean(
                                cantShareTip,
                                timestamp = timeStamp,
                                triAlign = Alignment.TopStart,
                                offset = IntOffset(64 + 10, 0),
                                onDismiss = {
                                    chatModel.overlayState.removeAll { it is TooltipBean && it.timestamp == timeStamp }
                                }
                            )
                            chatModel.overlayState.add(tooltipBean)
                            delay(2000L)
                            chatModel.overlayState.removeAll { it is TooltipBean && it.timestamp == timeStamp }
                        }
                    }
                    keyboardController?.hide()
                }
                .padding(2.dp)
                .bindTooltipIfTV(
                    canShow && canShare,
                    stringResource(Res.string.share_to_community)
                ),
            tint = KimiComposeTheme.colors.labelsTertiary
        )
    }
}

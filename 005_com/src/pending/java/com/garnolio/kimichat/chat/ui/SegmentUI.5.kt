/*
 * Draws the action row under a chat bubble: read-aloud (Android only), copy and dislike controls
 * on the left, a flexible gap, then one retry or share button on the right. Each tap becomes an
 * Event passed to onEvent, so the caller does the work and this composable only reads ChatModel
 * state. Chat share mode, read from model.shareState, changes how the left-hand controls look or
 * react. Tip-product messages get only the right-hand button.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.WelcomePageState
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.ChatScreenReading
import com.garnolio.kimichat.ui.components.LoadingContainerBox
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.rememberLoadingContainerState
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_copy
import kimi.composeapp.generated.resources.icon_menu_dislike
import org.jetbrains.compose.resources.painterResource

/**
 * messageItem and model default to preview values, but zone has no default, so every caller must
 * pass the zone the footer belongs to.
 */
@Composable
fun BubbleFooter(
    messageItem: MessageItem = MessageItem(
        text = "Hello, Kimi!"
    ),
    model: ChatModel = getChatModelForPreview(),
    zone: Segment.Zone,
    onEvent: (Event) -> Unit = {}
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(top = 16.dp).height(28.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!messageItem.tipProduct) {
                // True when the message being read aloud has this message's id; passed to both the
                // reading control and OnReadAloud so the handler knows whether this message is the
                // one already playing.
                val isCurrentTts = model.currentTtsMessage.value?.id == messageItem.id
                if (isAndroid()) {
                    // The first argument is false while the chat is in share mode.
                    ChatScreenReading(
                        !model.shareState.value.inChatShareMode(),
                        isCurrentTts,
                        model.chatTtsStatus.value.playing,
                        onClick = { onEvent(Event.OnReadAloud(messageItem, zone, isCurrentTts)) }
                    )
                }

                // Copy is shown unless the message disables Markdown copy.
                if (!messageItem.disableCopyMd()) {
                    Icon(
                        painterResource(Res.drawable.icon_copy),
                        "copy",
                        Modifier
                            .padding(start = if (isAndroid()) 24.dp else 0.dp)
                            .size(20.dp)
                            .roundRippleClickable(isCircle = true) {
                                onEvent(Event.OnCopyAllContent(messageItem, zone))
                            },
                        if (model.shareState.value.inChatShareMode()) KimiComposeTheme.colors.textDisable else KimiComposeTheme.colors.iconSecondary
                    )
                }
                // Whether like/unlike shows depends on the zone's index, so different zones of one
                // message can differ.
                if (messageItem.showLikeUnlike(zone.index) && !messageItem.disableLikeUnlike()) {
                    // Remembered per footer so the status survives recomposition; the MutableState
                    // itself goes into OnDislike, letting the handler move it to Loading and back.
                    val loadingStatus = remember { mutableStateOf(LoadingStatus.NONE) }
                    Box(
                        Modifier
                            .padding(start = if (model.chatPageCaseState.value != WelcomePageState.ShowCaseNo) 0.dp else 24.dp)
                            .size(20.dp)
                    ) {
                        // Wraps the icon so the remembered status drives the container's loading
                        // display, tinted with the primary icon colour.
                        LoadingContainerBox(
                            Modifier.size(20.dp),
                            rememberLoadingContainerState(
                                status = loadingStatus.value,
                                tint = KimiComposeTheme.colors.iconPrimary,
                            )
                        ) {
                            Icon(
                                painterResource(Res.drawable.icon_menu_dislike),
                                contentDescription = "dislike",
                                // Not clickable while sharing or while a dislike request is in flight
                                modifier = Modifier.roundRippleClickable(
                                    enabled = !model.shareState.value.inChatShareMode() &&
                                        loadingStatus.value != LoadingStatus.Loading,
                                    isCircle = true
                                ) {
                                    onEvent(Event.OnDislike(messageItem, loadingStatus))
                                },
                                tint = getDislikeTint(
                                    messageItem.status.isThumbDown(),
                                    model.shareState.value.inChatShareMode()
                                )
                            )
                        }
                    }
                }
            }
            // Takes all leftover width, pushing the retry or share button to the far end.
            Spacer(Modifier.weight(1f))
            // Retry takes priority: share is shown only when retry is not allowed and the contents
            // form a single normal zone; otherwise nothing appears on the right.
            if (messageItem.canReGen && !messageItem.disableReGen()) {
                RetryButton(model, onEvent, messageItem)
            } else if (messageItem.contents.isSingleNormalZone() && !messageItem.disableShareButton()) {
                ShareButton(model, onEvent, messageItem)
            }
        }

    }
}

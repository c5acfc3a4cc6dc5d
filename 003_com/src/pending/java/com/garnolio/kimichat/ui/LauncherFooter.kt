/*
 * Draws the action footer under a chat message in the launcher's detail view: a fading strip with
 * read-aloud, copy, retry, like and dislike controls, followed by launcher shortcuts.
 * LauncherFooter reads the chat model from the view model and the message's first segment zone,
 * then hands both to LauncherFooterInternal. That function turns each tap into an Event passed to
 * the view model's take. Retry resends the detail state's message as a launcher send, and copy
 * goes to the shortcut callback as ShortCutType.Copy. Reading aloud is stopped whenever the
 * footer's controls leave the composition.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ChatScreenReadingDesktop
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.launcher.item.ShortCutItems
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.item.detailLauncherShortCutItems
import com.garnolio.kimichat.ui.launcher.state.DetailState

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_circle
import kimi.shared.generated.resources.icon_copy
import kimi.shared.generated.resources.icon_menu_dislike
import kimi.shared.generated.resources.icon_menu_like

import org.jetbrains.compose.resources.painterResource

/**
 * hiddenAtFirst decides whether the controls are shown. Shortcut clicks, including the copy icon,
 * go to onShortCutClick, and every other action goes to the view model.
 */
@Composable
fun LauncherFooter(
    messageItem: MessageItem,
    viewModel: ChatScreenViewModel,
    detailState: DetailState,
    hiddenAtFirst: Boolean,
    onShortCutClick: (ShortCutType)->Unit,
) {
    // Fixed 34dp height with 8dp top padding keeps the footer's slot the same size whether or not
    // its content is visible.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp)
            .height(34.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // While hiddenAtFirst is true the row is not composed. When it flips to false the row
        // fades in, and when it flips back the row fades out and is then removed, which runs the
        // dispose step in LauncherFooterInternal.
        AnimatedVisibility(
            visible = !hiddenAtFirst,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The model is collected inside the animated content, so it is only read while the
                // row is shown.
                val model = viewModel.collectAndroidModel()
                // If the message has no zone at index 0, a default Zone is used. Its index then
                // feeds both the read-aloud start position and the like/dislike check.
                val zone: Segment.Zone = messageItem.contents.getZone(0) ?: Segment.Zone()
                // Arguments are positional: viewModel::take becomes onEvent, the copy lambda
                // becomes onCopy, and the trailing lambda is retryClick.
                LauncherFooterInternal(
                    messageItem,
                    model,
                    zone,
                    viewModel::take,
                    { onShortCutClick(ShortCutType.Copy) }
                ) {
                    // An empty detail message makes retry a no-op. Otherwise the same text is sent
                    // again, tagged as coming from the PC launcher.
                    if (detailState.message.isNotEmpty()) {
                        viewModel.take(
                            ChatEvents.Send(
                                detailState.message,
                                sendBy = ChatEvents.SendBy.PcLauncher()
                            )
                        )
                    }
                }
                // The weighted spacer takes the leftover width, pushing the shortcut items to the
                // row's end.
                Spacer(modifier = Modifier.weight(1f))
                ShortCutItems(items = detailLauncherShortCutItems { onShortCutClick(it) })
            }
        }
    }
}

/**
 * Reads state only from the passed model and message, and reports user actions only through
 * onEvent, onCopy and retryClick. onCopy defaults to doing nothing.
 */
@Composable
fun LauncherFooterInternal(
    messageItem: MessageItem,
    model: ChatModel,
    zone: Segment.Zone,
    onEvent: (Event) -> Unit,
    onCopy: () -> Unit = {},
    retryClick: () -> Unit,
) {
    // Stops reading aloud when the footer leaves the composition
    DisposableEffect(Unit) {
        // Keyed on Unit, so it is registered once per entry into the composition. On leaving, it
        // sends a Stop with reason "footer_dispose" even if this message was not the one being
        // read.
        onDispose {
            onEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Stop("footer_dispose")))
        }
    }

    Column {
        Row(
            modifier = Modifier.height(28.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Compares the id of the message currently being read with this message's id. This
            // decides both the playing indicator and whether a tap stops or starts reading.
            val isAlive = model.currentTtsMessage?.id == messageItem.id
            // The reading control is disabled while the chat is in share mode. Its loading flag
            // mirrors the chat TTS status's playing value.
            ChatScreenReadingDesktop(
                alive = !model.shareState.inChatShareMode(),
                isPlaying = isAlive,
                loading = model.chatTtsStatus.playing,
            ) {
                // Toggle: if this message is being read, stop it. Otherwise start reading this
                // message from the zone's index, with "speak_btn" as the entrance.
                onEvent(
                    ChatEvents.TtsOpt(
                        if (isAlive) ChatEvents.TtsOpt.Stop("speak_btn") else ChatEvents.TtsOpt.Start(
                            messageItem,
                            zone.index,
                            entrance = "speak_btn"
                        )
                    )
                )
            }
            Spacer(Modifier.size(12.dp))
            // The copy icon and its trailing spacer are skipped together when copying markdown is
            // disabled, so the gap before retry does not double.
            if(!messageItem.disableCopyMd()) {
                Icon(
                    painter = painterResource(Res.drawable.icon_copy),
                    contentDescription = "copy",
                    tint = KimiComposeTheme.colors.labelsTertiary,
                    modifier = Modifier
                        .size(24.dp)
                        .roundRippleClickable(
                            cornerRadius = 4.dp,
                            pressColor = KimiComposeTheme.colors.fillsF2,
                            normalColor = KimiComposeTheme.colors.fillsF2
                        ) {
                            onCopy()
                        }
                        .padding(2.dp)
                )
                Spacer(Modifier.size(12.dp))
            }
            // Retry is always shown and calls retryClick directly.
            Icon(
                painter = painterResource(Res.drawable.icon_circle),
                contentDescription = "retry",
                tint = KimiComposeTheme.colors.labelsTertiary,
                modifier = Modifier
                    .size(24.dp)
                    .roundRippleClickable(
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2
                    ) {
                        retryClick()
                    }
                    .padding(2.dp)
            )
            Spacer(Modifier.size(12.dp))
            // Brand colour marks an active thumbs-up, and the tertiary label colour marks an
            // inactive one.
            val tintColorThumb = if (messageItem.status.isThumbUp) {
                KimiComposeTheme.colors.textBrand
            } else {
                KimiComposeTheme.colors.labelsTertiary
            }
            Icon(
                painter = painterResource(Res.drawable.icon_menu_like),
                contentDescription = null,
                tint = tintColorThumb,
                modifier = Modifier
                    .size(24.dp)
                    .roundRippleClickable(
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2
                    ) {
                        // Computes the flipped value, then sends the message with a status copy
                        // carrying the new thumbUp. The tint only changes once the message passed
                        // in carries the updated status.
                        val nextThumbUp = !messageItem.status.isThumbUp
                        onEvent(
                            ChatEvents.SetMsgStatus(
                                messageItem,
                                messageItem.status.copyIfNecessary {
                                    thumbUp = nextThumbUp
                                }
                            )
                        )
                    }
                    .padding(2.dp)
            )
            // Leaves the row early when this zone should not offer like/unlike. The dislike button
            // and its spacer are then not drawn, while every control above stays.
            if (!messageItem.showLikeUnlike(zone.index)) return@Row
            // Remembered per composition position and starts at NONE.
            val loadingStatus = remember {
                KimiMutableState(LoadingStatus.NONE)
            }
            Spacer(Modifier.size(12.dp))
            val tintColorThumbDown = if (messageItem.status.isThumbDown) {
                KimiComposeTheme.colors.textBrand
            } else {
                KimiComposeTheme.colors.labelsTertiary
            }
            Icon(
                painter = painterResource(Res.drawable.icon_menu_dislike),
                contentDescription = "dislike",
                tint = tintColorThumbDown,
                modifier = Modifier
                    .size(24.dp)
                    .roundRippleClickable(
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2
                    ) {
                        val nextThumbDown = !messageItem.status.isThumbDown
                        onEvent(
                            ChatEvents.SetMsgStatus(
                                messageItem,
                                messageItem.status.copyIfNecessary { thumbDown = nextThumbDown }
                            )
                        )
                        // Only switching dislike on moves the remembered status to LOADING.
                        // Switching it off sends the event and leaves the status as it was.
                        if (!nextThumbDown) return@roundRippleClickable
                        loadingStatus.set(LoadingStatus.LOADING)
                    }
                    .padding(2.dp)
            )
        }
    }
}

/*
 * Draws the footer under a launcher chat reply. While the reply is still updating, the action row
 * is hidden and, after a one-second wait, a hint button appears that sends the Enter shortcut and
 * closes the launcher. Once updating stops, it shows read-aloud, retry, like and dislike buttons
 * plus the shortcut items. LauncherFooter owns the delayed-button state and wires
 * ChatScreenViewModel events, while LauncherFooterInternal draws the action buttons and sends
 * everything through onEvent. Like and dislike taps pass through file-level timestamps that every
 * footer shares, and leaving composition stops speech.
 */
package com.garnolio.kimichat.ui.launcher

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.tracker.DesktopTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.ChatScreenReadingDesktop
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.launcher.item.ShortCutItem
import com.garnolio.kimichat.ui.launcher.item.ShortCutItems
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.item.detailLauncherShortCutItems
import com.garnolio.kimichat.ui.launcher.state.DetailState
import com.garnolio.kimichat.ui.launcher.state.DetailType

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_circle
import kimi.shared.generated.resources.icon_menu_dislike
import kimi.shared.generated.resources.icon_menu_like
import kimi.shared.generated.resources.pc_launcher_background_generation_hint

import kotlinx.coroutines.delay
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.coroutine.mainScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Switches between the finished-reply action row and the background-generation hint depending on
 * isDataUpdating, forwarding shortcut taps through onShortCutClick.
 */
@Composable
fun LauncherFooter(
    item: MessageItem,
    model: ChatScreenViewModel,
    state: DetailState,
    isDataUpdating: Boolean,
    onShortCutClick: (ShortCutType) -> Unit,
    onClose: () -> Unit,
) {
    // Lags one second behind isDataUpdating, so the hint does not flash for short updates.
    var showBackgroundButton by remember {
        mutableStateOf(false)
    }
    // Keyed on isDataUpdating, so each change cancels the running effect. If updating stops before
    // the 1000 ms delay ends, the pending assignment never runs and the flag is reset to false
    // instead.
    LaunchedEffect(isDataUpdating) {
        if (isDataUpdating) {
            delay(1000)
            showBackgroundButton = true
        } else {
            showBackgroundButton = false
        }
    }

    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp)
            .height(34.dp), contentAlignment = Alignment.TopStart
    ) {
        // Both AnimatedVisibility blocks sit in the same Box at the same spot. Their visible
        // conditions exclude each other, because this one needs !isDataUpdating and the next one
        // needs isDataUpdating, so only one row fades in at a time.
        AnimatedVisibility(
            visible = !isDataUpdating,
            exit = fadeOut(),
            enter = fadeIn()
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                val chatModel = model.collectAndroidModel()
                // Retry resends state.message as a launcher send, using the model from a
                // DetailType.Msg or a default Model() for any other type. An empty message makes
                // retry do nothing.
                LauncherFooterInternal(
                    messageItem = item,
                    model = chatModel,
                    onEvent = model::take,
                    onCopy = {
                            onShortCutClick(
                                ShortCutType.Copy
                            )
                    },
                    retryClick = {
                        if (state.message.isNotEmpty()) model.take(
                            ChatEvents.Send(
                                text = state.message, sendBy = ChatEvents.SendBy.PcLauncher(
                                    (state.type as? DetailType.Msg)?.model ?: Model()
                                )
                            )
                        )
                    }
                )
                Spacer(modifier = Modifier.weight(1f))
                // Each shortcut tap is reported to DesktopTracker by its type name before it
                // reaches onShortCutClick.
                ShortCutItems(shortCutItems = detailLauncherShortCutItems { type ->
                    DesktopTracker.trackShortCutClick(type.name)
                    onShortCutClick(type)
                })
            }
        }

        AnimatedVisibility(
            visible = isDataUpdating && showBackgroundButton,
            exit = fadeOut(),
            enter = fadeIn()
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                // The click sends the Enter shortcut first and only then calls onClose, so the
                // handler sees the shortcut before the launcher closes.
                ShortCutItem(
                    keyList = listOf("Enter"),
                    title = stringResource(Res.string.pc_launcher_background_generation_hint),
                    onClick = {
                        onShortCutClick(ShortCutType.Enter)
                        onClose.invoke()
                    }
                )
            }
        }
    }
}

/**
 * Draws the per-message buttons. Every action becomes an Event passed to onEvent, except retry and
 * copy, which use the caller's lambdas.
 */
@Composable
fun LauncherFooterInternal(
    messageItem: MessageItem, model: ChatModel, onEvent: (Event) -> Unit,
    onCopy: () -> Unit = {},
    retryClick: () -> Unit,
) {
    // Keyed on Unit, so it is set up once per entry into composition. Disposal sends a speech
    // stop, for example when the parent AnimatedVisibility hides this row as updating resumes.
    DisposableEffect(Unit) {
        onDispose {
            onDisposeEvent(onEvent)
        }
    }


    Column(modifier = Modifier) {
        Row(
            modifier = Modifier.height(28.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Matches by message id. The button then toggles: it stops reading if this message is
            // the one being read, and otherwise starts reading it.
            val isSameMessage = model.currentTtsMessage.data.id == messageItem.data.id
            // Disabled while the chat is in share mode. The "speak_btn" tag goes with either the
            // start or the stop event.
            ChatScreenReadingDesktop(
                enable = model.shareState.inChatShareMode().not(),
                reading = isSameMessage,
                playing = model.chatTtsStatus.playing,
                click = {
                    onEvent(
                        ChatEvents.TtsOpt(
                            if (isSameMessage)
                                ChatEvents.TtsOpt.Stop("speak_btn")
                            else
                                ChatEvents.TtsOpt.Start(
                                    messageItem,
                                    "speak_btn"
                                )
                        )
                    )
                }
            )
            Spacer(modifier = Modifier.size(12.dp))
            Icon(
                painter = painterResource(Res.drawable.icon_circle),
                contentDescription = "retry",
                modifier = Modifier
                    .size(20.dp)
                    .roundRippleClickable(
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2,
                        onClick = retryClick
                    )
                    .padding(2.dp),
                tint = KimiComposeTheme.colors.labelsTertiary
            )

            Spacer(modifier = Modifier.size(12.dp))
            // Turns brand-coloured only when the stored vote is VOTE_UP. The tap is routed through
            // likeClick's time gate.
            Icon(
                painter = painterResource(Res.drawable.icon_menu_like),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .roundRippleClickable(
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2,
                        onClick = {
                            likeClick(onEvent, messageItem)
                        }
                    )
                    .padding(2.dp),
                tint = if (messageItem.data.vote == ChatMessage.Vote.VOTE_UP) KimiComposeTheme.colors.textBrand else KimiComposeTheme.colors.labelsTertiary


            )

            // Remembered per footer and handed to each dislike tap. The Dislike callback resets it
            // to NONE.
            val loadingStatus = remember {
                KimiMutableState(LoadingStatus.NONE)
            }
            Spacer(modifier = Modifier.size(12.dp))
            // Brand-coloured only when the stored vote is VOTE_DOWN.
            Icon(
                painter = painterResource(Res.drawable.icon_menu_dislike),
                contentDescription = "dislike",
                modifier = Modifier
                    .size(20.dp)
                    .roundRippleClickable(
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2,
                        onClick = { dislikeClick(onEvent, messageItem, loadingStatus) }
                    )
                    .padding(2.dp),
                tint = if (messageItem.data.vote == ChatMessage.Vote.VOTE_DOWN) KimiComposeTheme.colors.textBrand else KimiComposeTheme.colors.labelsTertiary
            )
        }
    }

}

/** Stops speech when the footer leaves composition. */
private fun onDisposeEvent(onEvent: (Event) -> Unit) {
    // The "launcher_footer_dispose" tag tells this stop apart from the button's "speak_btn" stops.
    onEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Stop("launcher_footer_dispose")))
}

// Time of the last like / dislike tap; taps closer than 500 ms to the previous one are dropped.
private var lastLikeClickTime = 0L
/**
 * Both timestamps are top-level, so they are shared by every footer on screen. A like tap in one
 * footer can suppress a like tap in another footer within 500 ms.
 */
private var lastDislikeClickTime = 0L

/**
 * Sends a Like for the message unless the previous tap was under 500 ms ago. Every tap refreshes
 * the time, so a burst of taps counts as one.
 */
private fun likeClick(onEvent: (Event) -> Unit, messageItem: MessageItem) {
    // Example: the last tap was at 1000 ms and a new tap comes at 1300 ms. The gap of 300 is under
    // 500, so no Like is sent and the stamp moves to 1300. A tap at 1700 (gap 400) is dropped
    // again, and only a tap at 1800 or later sends.
    if (currentTimeMillis() - lastLikeClickTime >= 500L) {
        onEvent(ChatEvents.Like(messageItem))
    }
    // Runs on dropped taps too, which is what makes rapid tapping extend the quiet period.
    lastLikeClickTime = currentTimeMillis()
}

/**
 * Sends a Dislike with the same 500 ms gate as [likeClick]; 200 ms after the result arrives the
 * loading status is cleared, whatever the result.
 */
private fun dislikeClick(
    onEvent: (Event) -> Unit,
    messageItem: MessageItem,
    loadingStatus: KimiMutableState<LoadingStatus>,
) {
    // Uses its own timestamp, so a like followed quickly by a dislike is not blocked.
    if (currentTimeMillis() - lastDislikeClickTime >= 500L) {
        onEvent(
            ChatEvents.Dislike("click", messageItem) { _ ->
                mainScope.launch {
                    // The reset runs on mainScope, not in a composition scope, so it still happens
                    // if the footer has left composition. The callback's result value is ignored.
                    delay(200L)
                    loadingStatus.value = LoadingStatus.NONE
                }
            }
        )
    }
    lastDislikeClickTime = currentTimeMillis()
}

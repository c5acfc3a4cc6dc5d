/*
 * Draws the footer under a launcher chat reply as a 34dp-tall box that cross-fades between a
 * regular action row and a hint to move generation to the background. LauncherFooter picks which
 * one to show from isDataUpdating and a local flag that is set after a delay. It passes the view
 * model's collected model and its take method into LauncherFooterInternal, which draws the
 * read-aloud, retry, like and dislike controls. User actions leave either as ChatEvents through
 * take/onEvent or as ShortCutType values through onShortCutClick.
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
import com.garnolio.kimichat.ui.components.ChatScreenReadingDesktop
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.launcher.item.ShortCutItem
import com.garnolio.kimichat.ui.launcher.item.ShortCutItems
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.item.detailLauncherShortCutItems
import com.garnolio.kimichat.ui.launcher.state.DetailState
import com.garnolio.kimichat.ui.launcher.state.DetailType
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.pc_launcher_background_generation_hint
import kimi.shared.generated.resources.icon_circle
import kimi.shared.generated.resources.icon_menu_dislike
import kimi.shared.generated.resources.icon_menu_like
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Both AnimatedVisibility blocks sit at TopStart in the same fixed-height Box. While one fades out
 * and the other fades in, they overlap in that space. The regular row shows only when
 * isDataUpdating is false, and the hint only when it is true and showBackgroundButton has also
 * been set.
 */
@Composable
fun LauncherFooter(
    messageItem: MessageItem,
    viewModel: ChatScreenViewModel,
    detailState: DetailState,
    isDataUpdating: Boolean,
    onShortCutClick: (ShortCutType) -> Unit,
    onClose: () -> Unit,
) {
    // This flag holds the hint back. It is remembered but not saved, so it starts again as false
    // whenever the footer re-enters composition.
    var showBackgroundButton by remember {
        mutableStateOf(false)
    }

    // The effect restarts each time isDataUpdating changes. If it turns true at t=0, the flag is
    // set at t=1000ms. If it turns false at t=400ms, the running coroutine is cancelled inside
    // delay and the else branch clears the flag, so updates shorter than one second never show the
    // hint.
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
            .height(34.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // 常规合上时的底部按钮
        AnimatedVisibility(
            !isDataUpdating,
            modifier = Modifier,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // The Spacer with weight 1f takes the leftover width. That pushes the shortcut items
            // to the right end and leaves the internal controls on the left.
            Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
                // Copy is reported as ShortCutType.Copy through onShortCutClick. The trailing
                // lambda is the retry action.
                LauncherFooterInternal(
                    messageItem,
                    viewModel.collectAndroidModel(),
                    viewModel::take,
                    { onShortCutClick.invoke(ShortCutType.Copy) }
                ) {
                    // Retry resends detailState.message only when it is non-empty, so an empty
                    // message sends nothing. The model comes from the detail type when it is
                    // DetailType.Msg, and otherwise falls back to a default Model().
                    if (detailState.message.isNotEmpty()) {
                        viewModel.take(
                            ChatEvents.Send(
                                context = detailState.message,
                                sendBy = ChatEvents.SendBy.PcLauncher(
                                    modelBy = (detailState.type as? DetailType.Msg)?.model ?: Model(),
                                )
                            )
                        )
                    }
                }

                Spacer(modifier = Modifier.weight(1f))

                // Each shortcut click is tracked by its name first and only then forwarded to
                // onShortCutClick.
                ShortCutItems(
                    items =
                        detailLauncherShortCutItems(onClickItem = {
                            DesktopTracker.trackShortCutClick(it.name)
                            onShortCutClick.invoke(it)
                        })
                )
            }

        }


        // 后台更新时显示进入后台运行的提示
        AnimatedVisibility(
            isDataUpdating && showBackgroundButton,
            modifier = Modifier,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The click lambda is remembered with both callbacks as keys, so a new one is
                // built only when either callback changes. The Enter shortcut is reported before
                // onClose runs.
                ShortCutItem(
                    listOf("Enter"),
                    stringResource(Res.string.pc_launcher_background_generation_hint),
                    remember(onShortCutClick, onClose) {
                        {
                            onShortCutClick.invoke(ShortCutType.Enter)
                            onClose.invoke()
                        }
                    },
                )
            }
        }
    }
}

@Composable
fun LauncherFooterInternal(
    messageItem: MessageItem,
    model: ChatModel,
    onEvent: (Event) -> Unit,
    onCopy: () -> Unit = {},
    retryClick: () -> Unit,
) {
    // 组件退出后停掉正在播放的内容
    DisposableEffect(Unit) {
        // onDispose runs when this composable leaves composition. One such case is the regular row
        // fading out once isDataUpdating turns true. It then sends a TTS stop with reason
        // "msg_end" for whatever is being read.
        onDispose {
            onEvent.invoke(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Stop("msg_end")))
        }
    }
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.height(28.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This item counts as playing when its id equals the id of the current TTS message.
            // The reading control's tap uses this to toggle: it stops playback if this item is
            // playing, and otherwise starts it for this item, both with reason "speak_btn".
            val isPlaying = model.currentTtsMessage.data.id == messageItem.data.id
            // The first argument is true only when the share state is not in chat share mode. The
            // third argument is the global playing flag from chatTtsStatus.
            ChatScreenReadingDesktop(
                model.shareState.inChatShareMode().not(),
                isPlaying,
                model.chatTtsStatus.playing,
            ) {
                onEvent.invoke(ChatEvents.TtsOpt(if (isPlaying) ChatEvents.TtsOpt.Stop("speak_btn") else ChatEvents.TtsOpt.Start(messageItem, "speak_btn")))
            }

            Spacer(modifier = Modifier.size(12.dp))

            // The retry icon calls retryClick directly. The like and dislike icons use the same
            // size, padding and ripple colors.
            Icon(
                painterResource(Res.drawable.icon_circle),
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
                tint = KimiComposeTheme.colors.labelsTertiary,
            )


            Spacer(modifier = Modifier.size(12.dp))

            // The like icon is tinted with the brand color only when the message's vote is
            // VOTE_UP, and otherwise with the tertiary label color.
            Icon(
                painterResource(Res.drawable.icon_menu_like),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .roundRippleClickable(
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2,
                        onClick = { voteUpClick(onEvent, messageItem) },
                    )
                    .padding(2.dp),
                tint = if (messageItem.data.vote == ChatMessage.Vote.VOTE_UP)
                    KimiComposeTheme.colors.textBrand
                else KimiComposeTheme.colors.labelsTertiary,
            )
            // The loading status starts at NONE and is remembered across recompositions. It is
            // handed to voteDownClick, so the dislike action can keep its state in this one
            // holder.
            val loadingStatus = remember {
                KimiMutableState(LoadingStatus.NONE)
            }
            Spacer(modifier = Modifier.size(12.dp))
            Icon(
                painterResource(Res.drawable.icon_menu_dislike), contentDescription = "dislike",
                modifier = Modifier
                    .size(20.dp)
                    .roundRippleClickable(
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2,
                        onClick = { voteDownClick(onEvent, messageItem, loadingStatus) },
                    )
                    .padding(2.dp),
                tint = if (messageItem.data.vote == ChatMessage.Vote.VOTE_DOWN) {
                    // The brand tint marks a message already voted down. Any other vote, including
                    // VOTE_UP, falls to the tertiary color below.
                    KimiComposeTheme.colors.textBrand
                } else {
                    KimiComposeTheme.colors.labelsTertiary
                },
            )

        }
    }
}

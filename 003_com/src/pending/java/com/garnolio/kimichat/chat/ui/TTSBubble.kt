/*
 * Shows a text-to-speech playback bar across the top of the chat screen while a TTS message is
 * active. TTSBubble works out from the ChatModel's TTS status whether the bar is visible, and
 * hosts TTSBar. TTSBar swaps between a control row and a speed picker through AnimatedContent,
 * driven by its local showSpeedSelect flag. Playback commands leave as ChatEvents.TtsOpt events
 * through the LocalOnChatEvent handler. The bar renders from model.chatTtsStatus,
 * ChatTtsService.currentTtsSpeed and ChatTtsService.ttsSpeedList. RotateSeekItem draws the ±15
 * seek buttons and spins them on each click.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.copyToDpSize
import com.garnolio.kimichat.tool.chatModelForPreview
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.spAsDp
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.circle
import kimi.shared.generated.resources.icon_bubble_close
import kimi.shared.generated.resources.number15
import kimi.shared.generated.resources.tts_pause_v2
import kimi.shared.generated.resources.tts_play_v2
import kimi.shared.generated.resources.tts_speed_title
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun TTSBubble(model: ChatModel = chatModelForPreview) {
    // Hidden when playback has finished, or in auto-play when there is no current message or
    // isCMPLEmpty() returns true. For example, auto-play with a null message gives null != false,
    // so the bar hides. Outside auto-play, an unfinished status keeps it visible even with no
    // message. The remember has no key, so the derived state keeps reading the model passed at
    // first composition.
    val visible by remember {
        derivedStateOf {
            !(model.chatTtsStatus.finished || model.chatTtsStatus.isAutoPlay && (model.currentTtsMessage?.isCMPLEmpty() != false))
        }
    }
    // The offset lambdas return minus the full height, so the bar drops in from above the top edge
    // and leaves upward.
    androidx.compose.animation.AnimatedVisibility(
        visible = visible,
        enter = slideInVertically { -it },
        exit = slideOutVertically { -it },
    ) {
        // Runs each time the animated content enters composition, which happens once per time the
        // bar becomes visible, not on every recomposition.
        LaunchedEffect(Unit) {
            ttsBubbleShowTracker = true
        }
        Column(
            modifier = Modifier.background(KimiComposeTheme.colors.bgPrimary).fillMaxWidth()
                .noRippleClickable(interceptClick = true)
        ) {
            // The padded, rounded TTSBar sits on a full-width bgPrimary strip, with a divider
            // below it.
            TTSBar(
                Modifier.padding(horizontal = 12.dp), model = model
            )
            HorizontalDivider(
                modifier = Modifier.padding(top = 8.dp),
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1,
            )
        }
    }
}

@Preview
@Composable
private fun TTSBar(modifier: Modifier = Modifier, model: ChatModel = chatModelForPreview) {
    // False shows the playback controls and true shows the speed picker. AnimatedContent is keyed
    // on the negation, so its seekBar argument is true for the controls.
    var showSpeedSelect by remember { KimiMutableState(false) }
    val onChatEvent = LocalOnChatEvent.current
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(KimiComposeTheme.colors.bgSecondary, RoundedCornerShape(12.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Returning to the controls slides them down from above while the picker exits downward.
        // Opening the picker reverses this: it rises from below as the controls leave upward.
        // Every slide and fade runs 350 ms with FastOutSlowInEasing.
        AnimatedContent(
            !showSpeedSelect,
            transitionSpec = {
                if (targetState) {
                    slideInVertically(tween(350, 0, FastOutSlowInEasing)) { -it } + fadeIn(
                        tween(
                            350,
                            0,
                            FastOutSlowInEasing
                        )
                    ) togetherWith slideOutVertically(tween(350, 0, FastOutSlowInEasing)) { it } + fadeOut(
                        tween(
                            350,
                            0,
                            FastOutSlowInEasing
                        )
                    )
                } else {
                    slideInVertically(tween(350, 0, FastOutSlowInEasing)) { it } + fadeIn(
                        tween(
                            350,
                            0,
                            FastOutSlowInEasing
                        )
                    ) togetherWith slideOutVertically(tween(350, 0, FastOutSlowInEasing)) { -it } + fadeOut(
                        tween(
                            350,
                            0,
                            FastOutSlowInEasing
                        )
                    )
                }
            }
        ) { seekBar ->
            if (seekBar) {
                Row(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Starts from the loading value at first composition and is then refreshed
                    // only by the effect below.
                    var isLoading by remember { KimiMutableState(model.chatTtsStatus.loading) }
                    var loadingJob by remember { KimiMutableState<Job?>(null) }
                    // Restarts whenever the loading flag changes, cancels any earlier job, and
                    // launches one that copies the current value into isLoading for the spinner
                    // check.
                    LaunchedEffect(model.chatTtsStatus.loading) {
                        loadingJob?.cancel()
                        loadingJob = launch {
                            isLoading = model.chatTtsStatus.loading
                        }
                    }
                    // Counts as playing during a seek that did not begin from pause, so the icon
                    // stays on pause while the user scrubs live audio. A seek started while paused
                    // has seekingOnPause set and keeps the play icon.
                    val isPlaying by remember {
                        derivedStateOf {
                            model.chatTtsStatus.playing || (model.chatTtsStatus.seekingState.isSeeking && !model.chatTtsStatus.seekingState.seekingOnPause)
                        }
                    }
                    if (isLoading) {
                        LoadingContent(Modifier.padding(8.dp).size(24.dp), LoadingType.Circle)
                    } else {
                        Icon(
                            painterResource(if (isPlaying) Res.drawable.tts_pause_v2 else Res.drawable.tts_play_v2),
                            contentDescription = null,
                            modifier = Modifier.kimiClick {
                                // The tracker receives the state from before the toggle.
                                TtsAsrTracker.playbackWindowPause(isPlaying)
                                if (isPlaying) {
                                    onChatEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Pause))
                                } else {
                                    onChatEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Resume))
                                }
                            }.padding(8.dp).size(24.dp),
                            tint = KimiComposeTheme.colors.labelsPrimary
                        )
                    }
                    // The minimum width keeps the speed label from shifting as the position text
                    // changes length.
                    KimiText(
                        model.chatTtsStatus.currentPositionFormat(),
                        modifier = Modifier.padding(start = 2.dp).widthIn(min = 50.spAsDp()),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Start,
                        style = KimiComposeTheme.typography.uiT2.copyToDpSize(),
                        maxLines = 1,
                    )

                    val speed = ChatTtsService.currentTtsSpeed
                    // Normal speed shows a blank space instead of a number. Any other speed is
                    // formatted with Float.toString, for example 1.5 becomes "1.5". The second
                    // read of currentTtsSpeed gives the same value unless it changes between the
                    // two reads.
                    val speedToShow = if (speed == 1f) " " else ChatTtsService.currentTtsSpeed.toString()
                    KimiText(
                        getStringResource(
                            Res.string.tts_speed_title, speedToShow,
                        ),
                        modifier = Modifier.kimiClick {
                            // Flips AnimatedContent over to the speed picker branch.
                            showSpeedSelect = true
                        },
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiT2.copyToDpSize(),
                        maxLines = 1,
                    )
                    // The weighted spacer pushes the seek and close buttons to the trailing end.
                    Spacer(Modifier.weight(1f))
                    // Seek buttons are left out on desktop, so there the close icon follows the
                    // spacer directly.
                    if (!isDesktop()) {
                        // angleY = 180 mirrors the circular arrow to form the rewind button. Its
                        // offset is the negation of the forward seek. When there is no current
                        // message, the tracker is given an empty MessageItem rather than null.
                        RotateSeekItem(
                            Modifier.padding(8.dp).size(24.dp),
                            angleY = 180f,
                            onClick = {
                                onChatEvent(
                                    ChatEvents.TtsOpt(ChatEvents.TtsOpt
                                        .SeekBy(-15000)
                                    )
                                )
                                val currentTtsMessage = model.currentTtsMessage ?: MessageItem()
                                ChatTracker.audioRewindClick(currentTtsMessage)
                            },
                        )
                        RotateSeekItem(
                            Modifier.padding(8.dp).size(24.dp),
                            onClick = {
                                onChatEvent(
                                    ChatEvents.TtsOpt(ChatEvents.TtsOpt
                                        .SeekBy(15000)
                                    )
                                )
                                val currentTtsMessage = model.currentTtsMessage ?: MessageItem()
                                ChatTracker.audioFastForwardClick(currentTtsMessage)
                            },
                        )
                    }
                    Icon(
                        painterResource(Res.drawable.icon_bubble_close),
                        contentDescription = null,
                        modifier = Modifier.padding(8.dp).size(24.dp)
                            .kimiClick {
                                // The stop event carries a string naming the close button as its
                                // source.
                                onChatEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Stop("close_playback_window")))
                            },
                        tint = KimiComposeTheme.colors.labelsPrimary,
                    )
                }
            } else {
                // Keyed on showSpeedSelect, so it runs when the picker enters composition and
                // again if the flag changes while it is still shown.
                LaunchedEffect(key1 = showSpeedSelect) {
                    syncSpeedSelect(showSpeedSelect)
                }
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each speed becomes one equally weighted cell, so all the options share the
                    // row width however many the list holds.
                    ChatTtsService.ttsSpeedList.forEach { speed ->
                        Box(
                            Modifier
                                .size(64.dp, 32.dp)
                                .weight(1f)
                                .run {
                                    // The highlighted cell is the one whose value, converted to
                                    // Float, exactly equals the current speed. For example, an
                                    // entry of 1.5 matches 1.5f.
                                    if (speed.toFloat() == ChatTtsService.currentTtsSpeed) {
                                        background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(10.dp))
                                    } else {
                                        this
                                    }
                                }
                                .kimiClick {
                                    // The picker closes before SetSpeed is sent, and the event
                                    // carries the model's ttsEnterMethod alongside the new speed.
                                    showSpeedSelect = false
                                    onChatEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt
                                        .SetSpeed(speed.toFloat(), model.ttsEnterMethod)))
                                }, contentAlignment = Alignment.Center
                        ) {
                            // The label is the list element's own string form followed by "x", for
                            // example "1.25x".
                            KimiText(
                                text = "${speed}x",
                                color = KimiComposeTheme.colors.labelsPrimary,
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = KimiComposeTheme.typography.uiT2.copyToDpSize()
                            )
                        }
                    }
                }
            }
        }
    }
}



/**
 * The clickable is applied before the caller's modifier, so the caller's padding falls inside the
 * tap area.
 */
@Composable
private fun RotateSeekItem(modifier: Modifier = Modifier, angleY: Float = 0f, onClick: () -> Unit = {}) {
    // Holds the spin angle in degrees for the circle icon.
    val rotate = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    Box(
        Modifier.kimiClick {
            onClick()
            // 重新执行旋转动画
            scope.launch {
                // Snapping first restarts the angle at 0 on every tap, so each click plays one
                // full 0→360 turn. A running spin is interrupted rather than queued.
                rotate.snapTo(0f) // 重置角度
                rotate.animateTo(
                    targetValue = rotate.value + 360f,
                    animationSpec = tween(800, easing = CubicBezierEasing(0.4f, 0f, 0f, 1f))
                )
            }
        }.then(modifier),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painterResource(Res.drawable.circle), contentDescription = null,
            modifier = Modifier.size(24.dp).graphicsLayer {
                // The Y flip mirrors the icon for the rewind variant, and the Z rotation applies
                // the animated spin on top of it.
                this.rotationY = angleY
                this.rotationZ = rotate.value
            },
            tint = KimiComposeTheme.colors.labelsPrimary
        )
        // The "15" overlay sits in the centre unrotated and unmirrored, so it stays readable on
        // both buttons.
        Icon(
            painterResource(Res.drawable.number15), contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
    }
}

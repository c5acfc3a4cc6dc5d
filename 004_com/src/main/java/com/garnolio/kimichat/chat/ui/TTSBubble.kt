/*
 * Draws the text-to-speech playback bar for the chat screen and turns taps on it into
 * ChatEvents.TtsOpt events, which it sends through LocalOnChatEvent. TTSBubble wraps the bar in a
 * vertical slide, and TTSBar swaps between two rows: the playback controls and a speed picker. A
 * local boolean, set from either row, chooses which row shows. Playback state is read from
 * model.chatTtsStatus, and speed values come from ChatTtsService. RotateSeekItem and rotate build
 * the seek buttons, whose circle icon spins once per tap.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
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
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.getStringResource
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
import kimi.shared.generated.resources.number15
import kimi.shared.generated.resources.tts_pause_v2
import kimi.shared.generated.resources.tts_play_v2
import kimi.shared.generated.resources.icon_bubble_close
import kimi.shared.generated.resources.tts_speed_title

@Composable
@Preview
fun TTSBubble(model: ChatModel) {
    // The derived value is constant, so the flag never changes and the bar stays shown for as long
    // as TTSBubble is composed.
    val visible by remember {
        derivedStateOf { true }
    }

    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(initialOffsetY = { -it }),
        exit = slideOutVertically(targetOffsetY = { -it }),
    ) {
        LaunchedEffect(Unit) {
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            TTSBar(model = model)
        }
    }
}

@Composable
@Preview
private fun TTSBar(modifier: Modifier = Modifier, model: ChatModel = chatModelForPreview) {
    // Holds whether the speed picker is open: false shows the playback controls and true shows the
    // speed list. It starts false each time this state is remembered anew.
    val speedSelectorVisible = remember { KimiMutableState(false) }
    val onChatEvent = LocalOnChatEvent.current
    Row(
        modifier
            .fillMaxWidth()
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The target state is negated, so true selects the controls row and false selects the
        // speed list.
        AnimatedContent(
            !speedSelectorVisible.value,
            transitionSpec = {
                if (targetState) {
                    // Returning to the controls: they slide in from above (offset minus their
                    // height) while the speed list slides out downward, both fading over 350 ms.
                    val specY = tween<IntOffset>(350, easing = FastOutSlowInEasing)
                    val specA = tween<Float>(350, easing = FastOutSlowInEasing)
                    slideInVertically(specY) { -it } + fadeIn(specA) togetherWith
                        slideOutVertically(specY) { it } + fadeOut(specA)
                } else {
                    // Opening the speed picker reverses the direction: the speed list rises in
                    // from below while the controls slide up and out.
                    val specY = tween<IntOffset>(350, easing = FastOutSlowInEasing)
                    val specA = tween<Float>(350, easing = FastOutSlowInEasing)
                    slideInVertically(specY) { it } + fadeIn(specA) togetherWith
                        slideOutVertically(specY) { -it } + fadeOut(specA)
                }
            },
        ) { contentVisible ->
            if (contentVisible) {
                Row(Modifier.padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    // A local copy of the loading flag, seeded from the current value so the first
                    // frame already shows the right icon.
                    val showLoading = remember { KimiMutableState(model.chatTtsStatus.loading) }
                    val animJob = remember { KimiMutableState<Job?>(null) }
                    // Reruns whenever the loading flag changes. It cancels any previous job before
                    // launching a new one that copies the latest value into showLoading.
                    LaunchedEffect(model.chatTtsStatus.loading) {
                        animJob.value?.cancel()
                        animJob.value = launch {
                            showLoading.value = model.chatTtsStatus.loading
                        }
                    }
                    // Treated as playing while audio plays, or while a seek is in progress that
                    // did not start from pause. For example, playing = false, isSeeking = true and
                    // seekingOnPause = false gives true, so the pause icon stays during a drag.
                    val isPlaying by remember {
                        derivedStateOf { model.chatTtsStatus.playing || (model.chatTtsStatus.seekingState.isSeeking && !model.chatTtsStatus.seekingState.seekingOnPause) }
                    }
                    if (showLoading.value) {
                        LoadingContent(Modifier.padding(8.dp).size(24.dp), LoadingType.Circle)
                    } else {
                        Icon(
                            painterResource(if (isPlaying) Res.drawable.tts_pause_v2 else Res.drawable.tts_play_v2),
                            contentDescription = null,
                            modifier = Modifier.kimiClick {
                                // The tracker receives the state from before this tap, so it logs
                                // whether the tap paused or resumed.
                                TtsAsrTracker.playbackWindowPause(isPlaying)
                                // The icon shows pause while playing, so a tap while playing sends
                                // Pause and any other tap sends Resume.
                                if (isPlaying) {
                                    onChatEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Pause))
                                } else {
                                    onChatEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Resume))
                                }
                            }.padding(8.dp).size(24.dp),
                            tint = KimiComposeTheme.colors.labelsPrimary,
                        )
                    }
                    // Shows the formatted playback position. The minimum width reserves room so a
                    // shorter string does not shift the items after it.
                    KimiText(
                        model.chatTtsStatus.currentPositionFormat(),
                        Modifier.padding(start = 2.dp).widthIn(min = 50.spAsDp()),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiT2.copyToDpSize(),
                    )
                    // A speed of exactly 1.0f passes a single space into the title resource. Any
                    // other speed passes the Float's text, so 1.5f gives "1.5".
                    val speedText = getStringResource(
                        Res.string.tts_speed_title,
                        if (ChatTtsService.currentTtsSpeed == 1.0f) {
                            " "
                        } else {
                            ChatTtsService.currentTtsSpeed.toString()
                        },
                    )
                    KimiText(
                        speedText,
                        Modifier.kimiClick {
                            // Tapping the speed label switches the bar to the speed picker.
                            speedSelectorVisible.value = true
                        },
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiT2.copyToDpSize(),
                    )
                    // Takes all spare width, which pushes the seek and close buttons to the end of
                    // the row.
                    Spacer(Modifier.weight(1f))
                    // Seek buttons appear only on non-desktop platforms.
                    if (!isDesktop()) {
                        // The rewind button passes rotationY = 180 so its circle icon is mirrored.
                        // It seeks by the same amount as fast-forward in the opposite direction,
                        // and both send the event before calling the tracker.
                        RotateSeekItem(Modifier.padding(8.dp).size(24.dp), 180f, onClick = {
                            onChatEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.SeekBy(-15_000)))
                            ChatTracker.audioRewindClick(model.currentTtsMessage)
                        })
                        RotateSeekItem(Modifier.padding(8.dp).size(24.dp), onClick = {
                            onChatEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.SeekBy(15_000)))
                            ChatTracker.audioFastForwardClick(model.currentTtsMessage)
                        })
                    }
                    Icon(
                        painterResource(Res.drawable.icon_bubble_close),
                        contentDescription = null,
                        modifier = Modifier.padding(8.dp).size(24.dp).kimiClick {
                            // The stop event carries a string naming the close button as the
                            // reason.
                            onChatEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Stop("close_playback_window")))
                        },
                        tint = KimiComposeTheme.colors.labelsPrimary,
                    )
                }
            } else {
                LaunchedEffect(speedSelectorVisible.value) {
                }
                Row(
                    Modifier.fillMaxSize().padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Builds one cell per entry in ttsSpeedList, and the cells share the row width
                    // through equal weights. The selected speed gets a tertiary rounded
                    // background, found by exact Float equality with currentTtsSpeed.
                    ChatTtsService.ttsSpeedList.forEach { speed ->
                        val bgModifier = if (speed == ChatTtsService.currentTtsSpeed) {
                            Modifier.background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(10.dp))
                        } else {
                            Modifier
                        }
                        Box(
                            Modifier.size(64.dp, 32.dp).weight(1f).then(bgModifier).kimiClick {
                                // Closes the picker before sending SetSpeed, so the bar returns to
                                // the controls as the new speed is applied. The speed travels with
                                // model.ttsEnterMethod.
                                speedSelectorVisible.value = false
                                onChatEvent(
                                    ChatEvents.TtsOpt(
                                        ChatEvents.TtsOpt.SetSpeed(speed, model.ttsEnterMethod),
                                    ),
                                )
                            },
                            contentAlignment = Alignment.Center,
                        ) {
                            // The label appends "x" to the Float's text, so 1.5f reads "1.5x" and
                            // 1.0f reads "1.0x".
                            KimiText(
                                "${speed}x",
                                color = KimiComposeTheme.colors.labelsPrimary,
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = KimiComposeTheme.typography.uiT2.copyToDpSize(),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a circle icon with a "15" icon on top. A tap runs the caller's onClick first and then
 * starts one full spin of the circle. rotationY mirrors only the circle, and the caller's modifier
 * is chained after the click handler.
 */
@Composable
private fun RotateSeekItem(modifier: Modifier = Modifier, rotationY: Float = 0f, onClick: () -> Unit = {}) {
    // Holds the circle's rotation about the Z axis in degrees. It starts at 0 and is remembered
    // across recompositions so a spin survives them.
    val rotateAnim = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    Box(Modifier.kimiClick {
        onClick()
        rotate(scope, rotateAnim)
    }.then(modifier), contentAlignment = Alignment.Center) {
        Icon(
            painterResource(Res.drawable.circle),
            modifier = Modifier.size(24.dp).graphicsLayer {
                // Only the circle gets these rotations. The "15" label stays upright and
                // unmirrored.
                this.rotationY = rotationY
                this.rotationZ = rotateAnim.value
            },
            contentDescription = null,
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
        Icon(
            painterResource(Res.drawable.number15),
            modifier = Modifier.size(12.dp),
            contentDescription = null,
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
    }
}

/**
 * Runs the spin in the composable's remembered scope, so the spin is tied to that scope and the
 * click handler is not blocked.
 */
private fun rotate(scope: CoroutineScope, rotateAnim: Animatable<Float, AnimationVector1D>) {
    scope.launch {
        // Snapping to 0 first means a repeated tap restarts the spin from the start. Starting a
        // new animation on the same Animatable cancels the one still running.
        rotateAnim.snapTo(0f)
        // Since the value was just snapped to 0, the target is 360: one full turn over 800 ms with
        // no delay, eased by the given cubic curve.
        rotateAnim.animateTo(
            rotateAnim.value + 360f,
            animationSpec = tween(
                800,
                0,
                easing = CubicBezierEasing(0.4f, 0f, 0f, 1f),
            ),
        )
    }
}

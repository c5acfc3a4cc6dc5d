/*
 * A draggable text-to-speech bubble built with Compose. TTSBubble reports the window as shown
 * once, wraps TTSBar in DragAndDrop, and reports when a drag ends. TTSBar switches between two
 * views on one local flag. One view has the current speed chip and the playback controls. The
 * other is a five-chip speed picker, and choosing a chip sends a SetSpeed event and returns to the
 * first view. PlayLayout reads playing, loading and position from model.chatTtsStatus. Every user
 * action leaves through onEvent as a ChatEvents.TtsOpt, and this code never changes the model
 * itself.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.ui.components.DragAndDrop
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_bubble_close
import kimi.composeapp.generated.resources.icon_pause_tts
import kimi.composeapp.generated.resources.icon_play_tts
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
@Preview
fun TTSBubble(
    model: ChatModel = getChatModelForPreview(),
    topPadding: Dp = 0.dp,
    onEvent: (Event) -> Unit = {}
) {
    // The Unit key runs this effect once each time the bubble enters composition, not on every
    // recomposition. Hiding and showing the bubble reports visibility again.
    LaunchedEffect(Unit) {
        TtsAsrTracker.playbackWindowVisibleChange(true)
    }
    // DragAndDrop supplies its parent scope and a drag modifier. The bar is pinned to the top
    // centre of that parent, and topPadding pushes the drag area down below whatever sits above
    // it.
    DragAndDrop(Modifier.padding(top = topPadding, bottom = 16.dp), onDraggedEnd = {
        TtsAsrTracker.playbackWindowDragged()
    }) { parent, modifier ->
        TTSBar(
            modifier = with(parent) { modifier.align(Alignment.TopCenter) }.padding(16.dp),
            model = model,
            onEvent = onEvent
        )
    }
}

@Composable
@Preview
private fun TTSBar(
    modifier: Modifier = Modifier,
    model: ChatModel = getChatModelForPreview(),
    onEvent: (Event) -> Unit = {}
) {
    // True shows the player view and false shows the speed picker. It starts true, and every speed
    // chip click flips it. Because it lives in remember, it resets when TTSBar leaves composition.
    var isExpand by remember {
        mutableStateOf(true)
    }
    
    Row(
        modifier = modifier
            .wrapContentWidth()
            .shadow(elevation = 8.dp, shape = RoundedCornerShape(12.dp))
            .height(48.dp)
            .width(if (!isExpand) 248.dp else 200.dp)
            .background(
                color = KimiComposeTheme.colors.readAloudPopup,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(vertical = 8.dp, horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The speed is read from ChatTtsService.ttsSpeed only when this state is first created.
        // Later changes to ttsSpeed are not picked up while the bar stays composed, and only chip
        // clicks update it.
        var selectButton by remember {
            mutableFloatStateOf(ChatTtsService.ttsSpeed.value.toFloat())
        }
        // In the player view only the chip equal to the current speed is drawn, using exact float
        // equality. If the stored speed is none of 0.5, 0.8, 1, 1.2 or 1.5, no chip appears here.
        // Tapping this chip only opens the picker, because it re-assigns the same speed and sends
        // no event.
        if (isExpand) {
            if (selectButton == 0.5f) {
                SpeedButton("0.5", true, {
                    isExpand = !isExpand
                    selectButton = 0.5f
                })
            } else if (selectButton == 0.8f) {
                SpeedButton("0.8", true, {
                    isExpand = !isExpand
                    selectButton = 0.8f
                })
            } else if (selectButton == 1f) {
                SpeedButton("1", true, {
                    isExpand = !isExpand
                    selectButton = 1f
                })
            } else if (selectButton == 1.2f) {
                SpeedButton("1.2", true, {
                    isExpand = !isExpand
                    selectButton = 1.2f
                })
            } else if (selectButton == 1.5f) {
                SpeedButton("1.5", true, {
                    isExpand = !isExpand
                    selectButton = 1.5f
                })
            }
        }

        // The picker fades and grows sideways when shown, and fades and shrinks when hidden, so it
        // animates against the player row below.
        AnimatedVisibility(
            visible = !isExpand,
            enter = fadeIn().plus(expandHorizontally()),
            exit = fadeOut().plus(shrinkHorizontally())
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The local speed and the view flag are set before the event is sent, so the
                // chosen chip is highlighted right away, without waiting for the service. The
                // current model.ttsEnterMethod goes with the speed in the SetSpeed event.
                SpeedButton("0.5", selectButton == 0.5f, {
                    isExpand = !isExpand
                    selectButton = 0.5f
                    onEvent(
                        ChatEvents.TtsOpt(
                            ChatEvents.TtsOpt.SetSpeed(
                                0.5f,
                                model.ttsEnterMethod
                            )
                        )
                    )
                })
                // Five 32dp chips plus four 16dp gaps make 224dp. That is exactly the 248dp picker
                // width minus 12dp of horizontal padding on each side.
                Spacer(Modifier.width(16.dp))
                SpeedButton("0.8", selectButton == 0.8f, {
                    isExpand = !isExpand
                    selectButton = 0.8f
                    onEvent(
                        ChatEvents.TtsOpt(
                            ChatEvents.TtsOpt.SetSpeed(
                                0.8f,
                                model.ttsEnterMethod
                            )
                        )
                    )
                })
                Spacer(Modifier.width(16.dp))
                SpeedButton("1", selectButton == 1f, {
                    isExpand = !isExpand
                    selectButton = 1f
                    onEvent(
                        ChatEvents.TtsOpt(
                            ChatEvents.TtsOpt.SetSpeed(
                                1f,
                                model.ttsEnterMethod
                            )
                        )
                    )
                })
                Spacer(Modifier.width(16.dp))
                SpeedButton("1.2", selectButton == 1.2f, {
                    isExpand = !isExpand
                    selectButton = 1.2f
                    onEvent(
                        ChatEvents.TtsOpt(
                            ChatEvents.TtsOpt.SetSpeed(
                                1.2f,
                                model.ttsEnterMethod
                            )
                        )
                    )
                })
                Spacer(Modifier.width(16.dp))
                SpeedButton("1.5", selectButton == 1.5f, {
                    isExpand = !isExpand
                    selectButton = 1.5f
                    onEvent(
                        ChatEvents.TtsOpt(
                            ChatEvents.TtsOpt.SetSpeed(
                                1.5f,
                                model.ttsEnterMethod
                            )
                        ))
                })
            }
        }
        // The player row enters sliding from one full width to the left and leaves sliding one
        // full width to the right, while the picker grows in its place.
        AnimatedVisibility(
            visible = isExpand,
            enter = fadeIn().plus(slideInHorizontally(initialOffsetX = { -it })),
            exit = fadeOut().plus(slideOutHorizontally(targetOffsetX = { it }))
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Spacer(Modifier.weight(1f))
                PlayLayout(model, onEvent)
            }
        }
    }
}

/**
 * One speed chip: fixed at 24dp high, and 32dp wide even if the parent offers less or more space.
 * A 1dp border marks the selected chip. Only the text is clickable, not the whole box, and taps
 * give no ripple.
 */
@Composable
private fun SpeedButton(
    speed: String = "1.0",
    selected: Boolean,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .height(24.dp)
            .requiredWidth(32.dp)
            .clip(shape = RoundedCornerShape(7.dp))
            .then(
                if (selected) {
                    Modifier.border(
                        width = 1.dp,
                        color = KimiComposeTheme.colors.iconPrimary,
                        shape = RoundedCornerShape(7.dp)
                    )
                } else {
                    Modifier
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // The label is the speed with an "x" after it, for example "1.2" becomes "1.2x".
        KimiText(
            text = "${speed}x",
            modifier = Modifier
                .padding(horizontal = 1.dp)
                .align(Alignment.Center)
                .noRippleClickable(onClick = {
                    onClick()
                }),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = with(LocalDensity.current) { 13.dp.toSp() },
                fontWeight = FontWeight(600),
                color = KimiComposeTheme.colors.textPrimary,
                lineHeight = 22.sp,
            )
        )
    }
}

/**
 * Playback controls: a play/pause button or spinner, the position text and a close icon. All three
 * are read from model.chatTtsStatus.value each time this composes.
 */
@Composable
private fun PlayLayout(
    model: ChatModel = getChatModelForPreview(),
    onEvent: (Event) -> Unit = {}
) {
    val playing = model.chatTtsStatus.value.playing
    val loading = model.chatTtsStatus.value.loading
    // Pause is shown while playing and play otherwise. The click handler below uses the same
    // captured playing value to choose between Stop and Play.
    val playResource = if (playing) {
        Res.drawable.icon_pause_tts
    } else {
        Res.drawable.icon_play_tts
    }
    // While loading, the spinner replaces the button at the same 32dp size. Nothing can be tapped
    // there until loading clears, and the row keeps its width.
    if (loading) {
        LoadingContent(
            modifier = Modifier.size(32.dp),
            type = LoadingType.Circle,
        )
    } else {
        Image(
            painter = painterResource(playResource),
            contentDescription = "tts",
            modifier = Modifier
                .size(32.dp)
                .noRippleClickable(onClick = {
                    if (playing) {
                        onEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Stop()))
                    } else {
                        onEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Play()))
                    }
                }))
    }

    // The position text gets a fixed 64dp width, so changes in its length do not move the close
    // icon.
    val duration = model.chatTtsStatus.value.currentPositionFormat()
    KimiText(
        text = duration,
        modifier = Modifier.width(64.dp),
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            lineHeight = 20.sp,
        )
    )
    // Closing sends the Close command as is, while Play and Stop are built as new instances for
    // each click.
    Icon(
        painter = painterResource(Res.drawable.icon_bubble_close),
        contentDescription = "tts",
        modifier = Modifier
            .size(24.dp)
            .noRippleClickable(onClick = {
                onEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Close))
            }),
        tint = KimiComposeTheme.colors.iconSecondary,
    )
}

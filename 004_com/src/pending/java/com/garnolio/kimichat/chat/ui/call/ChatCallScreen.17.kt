/*
 * Builds parts of a voice call screen: a text input whose minimum height follows its line count, a
 * bottom bar of topic, pause/resume and hang-up buttons, and an animated centrepiece that reacts
 * to network loss. Typed text lives in a TextFieldValue remembered by CallInputArea.
 * InputTextField writes each edit into it and passes only the string up, which CallInputArea wraps
 * in InputOpt.InputTextChange for doInputOpt. The field's laid-out line count flows back the same
 * way to resize the area. BottomBar only raises click callbacks and reads model.canResume to pick
 * an icon. AnimatedBox derives its ring size, offset, alpha and colours from one transition keyed
 * on model.isNetworkUnavailable, so they all move together over 300 ms.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateInt
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.image_animated_box_top_cup
import kimi.shared.generated.resources.type_chatting_with_kimi
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Hosts the call's text field and keeps both its value and its line count, so the field's state
 * survives recomposition of InputTextField.
 */
@Composable
private fun CallInputArea(
    model: ChatCallModel,
    modifier: Modifier,
    doInputOpt: (InputOpt) -> Unit,
) {
    // Starts at 1 so that, before the first text layout reports a count, the area still reserves
    // one 22 dp line.
    var lineCount by remember { KimiMutableState(1) }
    val inputState = remember { mutableStateOf(TextFieldValue()) }
    // Grows the input area with the number of text lines
    val inputHeight by animateDpAsState(targetValue = (lineCount * 22).dp)

    // heightIn sets only a floor: three lines give 3 × 22 = 66 dp, and the column can still grow
    // past that if the field's own content is taller.
    Column(
            modifier = modifier
                    .fillMaxWidth()
                    .imePadding()
                    .padding(horizontal = 12.dp)
                    .heightIn(min = inputHeight)
    ) {
        // Only the plain string leaves this level; selection and composition stay in inputState.
        InputTextField(
                state = inputState,
                model = model,
                onValueChange = {
                    doInputOpt(InputOpt.InputTextChange(it))
                },
                onLineCount = { lineCount = it },
        )
    }
}

/**
 * Single-line-height editor styled from the call theme, with a caption-coloured placeholder while
 * empty; lineHeight 22.sp matches the 22 dp per line used by the caller's height math.
 */
@Composable
private fun InputTextField(
    state: MutableState<TextFieldValue>,
    model: ChatCallModel,
    onValueChange: (String) -> Unit,
    onLineCount: (Int) -> Unit = {},
) {
    // The field shows state.value, so the edit must be written back in onValueChange; otherwise
    // each keystroke would be replaced by the old value on the next recomposition.
    BasicTextField(
            value = state.value,
            textStyle = TextStyle(
                    color = KimiComposeTheme.callColors.text,
                    fontSize = 16.sp,
                    lineHeight = 22.sp,
            ),
            cursorBrush = SolidColor(KimiComposeTheme.callColors.text),
            onValueChange = {
                state.value = it
                onValueChange(it.text)
            },
            onTextLayout = { onLineCount(it.lineCount) },
            modifier = Modifier
                    .heightIn(min = 32.dp)
                    .fillMaxWidth()
                    .padding(top = 4.dp),
            decorationBox = {
                Box(
                        contentAlignment = Alignment.CenterStart,
                ) {
                    // The placeholder is drawn only while the text is empty and sits in the same
                    // Box as the real field, so the cursor appears over it.
                    if (state.value.text.isEmpty()) {
                        KimiText(
                                text = stringResource(Res.string.type_chatting_with_kimi),
                                maxLines = 1,
                                style = TextStyle(
                                        color = KimiComposeTheme.callColors.textCaption,
                                        fontSize = 16.sp,
                                )
                        )
                    }
                    // Draws the actual editable text; leaving this call out would leave the field
                    // invisible and unable to take input.
                    it()
                }
            }
    )
}

/**
 * Row with an optional topic button on the left and a dark pill holding pause/resume and hang-up;
 * every button only forwards its click to the matching callback.
 */
@Composable
private fun BottomBar(
    model: ChatCallModel,
    onTogglePauseClick: () -> Unit,
    onHangUpClick: () -> Unit,
    onTopicSelectClick: () -> Unit,
) {
    Row(
            modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 32.dp, start = 14.dp, end = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
    ) {
        // The topic button and its 16 dp spacer sit in the same block passed to model.chooseTopic,
        // so they are emitted together or not at all.
        model.chooseTopic {
            // The 48 dp minimum gives a touch target larger than the 22 dp icon; the unbounded 24
            // dp ripple matches that half-width.
            Box(
                    modifier = Modifier
                            .defaultMinSize(minWidth = 48.dp, minHeight = 48.dp)
                            .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(bounded = false, radius = 24.dp),
                                    role = Role.Button,
                                    onClick = onTopicSelectClick,
                            ),
                    contentAlignment = Alignment.Center,
            ) {
                Icon(
                        painter = painterResource(UiIcons.Topic),
                        contentDescription = null,
                        modifier = Modifier
                                .size(22.dp),
                        tint = KimiComposeTheme.callColors.text,
                )
            }

            Spacer(modifier = Modifier.width(16.dp))
        }

        // clip comes before background so the dark fill is drawn inside the circle shape and the
        // pill has rounded ends.
        Row(
                modifier = Modifier
                        .clip(CircleShape)
                        .background(Color(0xFF1D1D1D)),
                verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                    modifier = Modifier
                            .defaultMinSize(minWidth = 56.dp, minHeight = 48.dp)
                            .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(bounded = false, radius = 24.dp),
                                    role = Role.Button,
                                    onClick = onTogglePauseClick,
                            ),
                    contentAlignment = Alignment.Center,
            ) {
                // canResume true shows Play, false shows Pause; the same onTogglePauseClick fires
                // in both cases, so the caller decides what the tap means.
                Icon(
                        if (model.canResume) {
                            painterResource(UiIcons.Play)
                        } else {
                            painterResource(UiIcons.Pause)
                        },
                        contentDescription = null,
                        modifier = Modifier
                                .size(24.dp),
                        tint = KimiComposeTheme.callColors.text,
                )
            }

            Spacer(modifier = Modifier.width(4.dp))

            Box(
                    modifier = Modifier
                            .defaultMinSize(minWidth = 56.dp, minHeight = 48.dp)
                            .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(bounded = false, radius = 24.dp),
                                    role = Role.Button,
                                    onClick = onHangUpClick,
                            ),
                    contentAlignment = Alignment.Center,
            ) {
                // Tinted plain white, unlike the other icons, which use the theme's call text
                // colour.
                Icon(
                        painter = painterResource(UiIcons.PhoneHangUp),
                        contentDescription = null,
                        modifier = Modifier
                                .size(24.dp),
                        tint = Color.White,
                )
            }

            // Trailing 4 dp gap inside the pill after the hang-up button, matching the gap between
            // the two buttons.
            Spacer(modifier = Modifier.width(4.dp))
        }
    }
}

/**
 * Centrepiece of the call screen: a gradient ring behind the box art, a rotating top image, and a
 * network tip that fades in while the network is unavailable.
 */
@Composable
private fun AnimatedBox(
    model: ChatCallModel,
    color: Color = Color.White,
) {
    // One transition drives every value below, so the ring size, offset, alpha and colours all
    // change together when the network state flips.
    val transition = updateTransition(targetState = model.isNetworkUnavailable, label = "AnimatedBox")
    // Ring shrinks from 180 dp to 160 dp while the network is unavailable.
    val ringSize by transition.animateDp(transitionSpec = { tween(durationMillis = 300) }) {
        if (it) 160.dp else 180.dp
    }
    // Pushes the smaller ring 8 dp down while the network is unavailable.
    val ringOffset by transition.animateDp(transitionSpec = { tween(durationMillis = 300) }) {
        if (it) 8.dp else 0.dp
    }
    // Kept as an integer percent and divided by 100f where applied, so 40 becomes alpha 0.4.
    val ringAlphaPercent by transition.animateInt(transitionSpec = { tween(durationMillis = 300) }) {
        if (it) 40 else 100
    }
    // This and the next three colours are, in order, the radial gradient's stops from the centre
    // out to the rim; when the network is unavailable they go grey and the rim turns transparent.
    val centerColor by transition.animateColor(transitionSpec = { tween(durationMillis = 300) }) {
        if (it) Color.Gray.copy(alpha = 0.49f) else color.copy(alpha = 0.49f)
    }
    val topColor by transition.animateColor(transitionSpec = { tween(durationMillis = 300) }) {
        if (it) Color.Gray else color
    }
    val bottomColor by transition.animateColor(transitionSpec = { tween(durationMillis = 300) }) {
        if (it) Color.DarkGray else color.copy(alpha = 0.6f)
    }
    val edgeColor by transition.animateColor(transitionSpec = { tween(durationMillis = 300) }) {
        if (it) Color.Transparent else color.copy(alpha = 0.2f)
    }
    // Produces an ever-increasing angle from 0 to 360 degrees, read below as the top image's
    // rotation.
    val infiniteTransition = rememberInfiniteTransition()
    // Linear easing keeps the angle changing at a constant rate.
    val rotate = infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = InfiniteRepeatableSpec(
                    animation = tween(durationMillis = Int.MAX_VALUE, easing = LinearEasing)
            )
    )
    // Children are drawn in order, so the ring is behind the box art, the top image is over both,
    // and the tip is on top of everything.
    Box(
            modifier = Modifier
                    .padding(top = 118.dp)
                    .fillMaxWidth(),
            contentAlignment = Alignment.TopCenter,
    ) {
        Box(
                modifier = Modifier
                        .offset(y = ringOffset)
                        .size(ringSize)
                        .alpha(ringAlphaPercent / 100f)
                        .clip(CircleShape)
                        .background(Brush.radialGradient(listOf(centerColor, topColor, bottomColor, edgeColor))),
        )
        // Same 180 dp as the ring's normal size, so the ring and the box art line up when the
        // network is available.
        UiImage(UiIcons.AnimBoxUi, modifier = Modifier.size(180.dp))

        // The 16 dp offset comes after rotate in the chain, so it is applied inside the rotated
        // layer rather than along the screen's vertical axis.
        Image(
                painter = painterResource(Res.drawable.image_animated_box_top_cup),
                contentDescription = null,
                modifier = Modifier
                        .size(134.dp, 63.dp)
                        .align(Alignment.TopCenter)
                        .rotate(rotate.value)
                        .offset(y = 16.dp),
        )
        // Shown only while the network is unavailable, anchored top-left 20 dp down; it fades in
        // over 600 ms and out over 300 ms.
        AnimatedVisibility(
                model.isNetworkUnavailable,
                modifier = Modifier.align(Alignment.TopStart).offset(y = 20.dp),
                enter = fadeIn(
                        animationSpec = tween(durationMillis = 600, easing = FastOutSlowInEasing)
                ),
                exit = fadeOut(
                        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing)
                )
        ) {
            // The message text comes from model.networkTips.
            Text(
                    text = model.networkTips,
                    color = KimiComposeTheme.callColors.textCaption,
                    textAlign = TextAlign.Center,
            )
        }
    }
}

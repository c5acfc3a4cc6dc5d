/*
 * Draws the animated shape behind a voice call, as either a looping APNG or a bitmap produced by a
 * GL surface view. The call state, with a hung-up call replaced by the state it ended from, drives
 * one transition for the shape's size and corners and a second transition for four gradient
 * colours. Four anchor positions, each shifted by a wiggle offset, and the four colours go to
 * `ComposeGLSurfaceView`. Its callback stores each rendered bitmap in `image`, which the expanded
 * branch then draws. While Kimi is talking, volume updates make the shape briefly grow and shrink.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateInt
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ComposeGLSurfaceView
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.chat.call.status.ChatCallState
import com.garnolio.kimichat.common.osVersionTool
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.rememberGifImageState
import kimi.shared.generated.resources.Res

// GIF架构
@Composable
internal fun AnimatedBox(
	model: ChatCallModel,
	boxOffset: Offset = Offset.Zero,
) {
	// A hung-up call keeps showing the state it ended from
	val callState = remember { derivedStateOf { model.callState.let { if (it is ChatCallState.HangUp) it.lastState else it } } }
	// Positions come from the raw `model.callState`, not the hung-up-adjusted one. The code reads
	// anchors 0 to 3, so `getAnchors` must return at least four.
	val anchors = getAnchors(model.callState)
	val offsets = anchors.map { anchor -> anchor.position }.toTypedArray()
	val wiggle = rememberWiggleState(0.8f, 0.7f, 0.2f)
	val wiggle2 = rememberWiggleState(0.8f, 0.5f, 0.15f)
	val offset1 = Offset(offsets[0].x + wiggle.offsetX.value, offsets[0].y + wiggle.offsetY.value)
	val offset2 = Offset(offsets[1].x + wiggle.offsetX.value, offsets[1].y + wiggle.offsetY.value)
	// Only the third anchor uses the second, smaller wiggle, so it drifts apart from the other
	// three.
	val offset3 = Offset(offsets[2].x + wiggle2.offsetX.value, offsets[2].y + wiggle2.offsetY.value)
	val offset4 = Offset(offsets[3].x + wiggle.offsetX.value, offsets[3].y + wiggle.offsetY.value)
	// Starts as null, so the expanded branch draws nothing until the GL view delivers its first
	// frame.
	val image = remember { KimiMutableState<ImageBitmap?>(null) }
	// The transition's state is the derived-state holder, and each target lambda reads the current
	// call state through `state.value`.
	val transitionState = remember { MutableTransitionState(callState) }
	val transition = updateTransition(transitionState, label = "BoxTransition")

	val winWidth = getKimiWindowSize().widthDp
	val winHeight = getKimiWindowSize().heightDp
	// The collapsed size is the smaller window side, capped at 600dp, minus 100dp. For example, a
	// 400x800dp window gives 300dp.
	val minSize = minOf(winWidth, winHeight, 600.dp) - 100.dp

	// When expanded, the box is 20dp wider than the window (and 100dp taller, below), so its edges
	// lie outside the visible area.
	val width by transition.animateDp(
		label = "width",
		transitionSpec = { tween(easing = LinearEasing) }) { state ->
		if (state.value.isExpanded()) getKimiWindowSize().widthDp + 20.dp else minSize
	}

	val height by transition.animateDp(
		label = "height",
		transitionSpec = { tween(easing = LinearEasing) }) { state ->
		if (state.value.isExpanded()) getKimiWindowSize().heightDp + 100.dp else minSize
	}

	// The `Int` overload of `RoundedCornerShape` takes a percentage, so 50 makes a circle when
	// width equals height, and 0 makes a plain rectangle.
	val cornerSize by transition.animateInt(
		label = "corner",
		transitionSpec = { tween(easing = LinearEasing) }) { state ->
		if (state.value.isExpanded()) 0 else 50
	}

	// Colours run on their own transition with the default tween, separate from the linear size
	// animation.
	val colorTransition = updateTransition(remember { MutableTransitionState(callState) }, label = "BoxTransition")

	val color1 by colorTransition.animateColor(
		label = "color1",
		transitionSpec = { tween() }) { state ->
		getAnchors(state.value)[0].color
	}

	val color2 by colorTransition.animateColor(
		label = "color2",
		transitionSpec = { tween() }) { state ->
		getAnchors(state.value)[1].color
	}

	val color3 by colorTransition.animateColor(
		label = "color3",
		transitionSpec = { tween() }) { state ->
		getAnchors(state.value)[2].color
	}

	val color4 by colorTransition.animateColor(
		label = "color4",
		transitionSpec = { tween() }) { state ->
		getAnchors(state.value)[3].color
	}

	// A value of -1 marks a running size transition. Otherwise the value is the talking volume, or
	// 0 in any other state. It is recomputed whenever the animated width changes.
	val kimiVolume = remember(width) { derivedStateOf { if(!transitionState.isIdle) -1 else (callState.value as? ChatCallState.KimiTalking)?.kimiVolume ?: 0 } }
	val talk = remember { Animatable(0.dp, Dp.VectorConverter) }
	// Each new volume restarts this effect, cancelling any pulse still running.
	LaunchedEffect(kimiVolume.value) {
		if(kimiVolume.value == -1) { // 打断
			talk.animateTo(0.dp)
		} else {
			// The volume is treated as a 0-100 scale. For example, a volume of 50 pulses the box
			// up by 20dp over 100ms and back to 0 over the next 100ms.
			val kVolumePer = kimiVolume.value / 100f
			talk.animateTo(40.dp * kVolumePer, animationSpec = tween(delayMillis = 0, durationMillis = 100, easing = LinearEasing))
			talk.animateTo(0.dp, animationSpec = tween(delayMillis = 0, durationMillis = 100, easing = LinearEasing))
		}
	}

	Box(modifier = Modifier.fillMaxSize()) {
		ComposeGLSurfaceView(
			arrayOf(offset1, offset2, offset3, offset4),
			arrayOf(color1, color2, color3, color4)
			) { image.value = it }

		Box(modifier = Modifier.fillMaxSize()
			.background(KimiComposeTheme.callColors.mainSurface)
			.blur(if (osVersionTool().hasSV2()) 20.dp else 0.dp)
			.offset(boxOffset.x.toDp(), if (model.callState.inKimiRound()) boxOffset.y.toDp() else 0.dp),
			contentAlignment = Alignment.Center) {
			when {
				// The APNG is used only when the shape is collapsed and `hasSV2()` is false. Every
				// other case shows the GL bitmap.
				!callState.value.isExpanded() && !osVersionTool().hasSV2() -> {
					Box(modifier = Modifier.width(width + talk.value).fillMaxHeight(), contentAlignment = Alignment.Center) {
						val state = rememberGifImageState(
							Res.getUri(
								if(isDark()) "drawable/call_animated_box.apng"
								else "drawable/light_call_animated_box.apng"
							),
							contentScale = ContentScale.FillWidth
						)
						GifImage(modifier = Modifier.fillMaxSize(), state = state)
					}
				}
				else -> { // 语音通话中 扩大 / 用户说话
					// `talk` is added to both sides, so a volume pulse grows the box evenly around
					// its centre.
					Box(modifier = Modifier.width(width + talk.value).height(height + talk.value).clip(RoundedCornerShape(cornerSize)).clipToBounds(), contentAlignment = Alignment.Center) {
						image.value?.let { Image(
							bitmap = it,
							contentDescription = "",
							modifier = Modifier.fillMaxSize(),
							contentScale = ContentScale.Crop) }
					}
				}
			}
		}
	}
}

/*
 * Chooses the colour anchor set for the call screen from the theme and the call state, makes a
 * random wiggle offset from two animations, and builds the call view model with factory references
 * for its engine and foreground service. The six anchor arrays are shared module state that
 * getAnchors only reads, so they must be assigned before it first runs. The wiggle loop runs for
 * as long as its composition stays alive, and its offsets are copied into a remembered WiggleState
 * on each recomposition.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.lifecycle.viewmodel.CreationExtras
import com.garnolio.kimichat.chat.call.CallEventLister
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.call.ChatCallEvents
import com.garnolio.kimichat.chat.call.ChatCallViewModel
import com.garnolio.kimichat.chat.call.ICallEngine
import com.garnolio.kimichat.chat.call.audio.CallEngineManager
import com.garnolio.kimichat.chat.call.audio.ICallEngineListener
import com.garnolio.kimichat.chat.call.status.ChatCallState
import com.garnolio.kimichat.chat.viewmodel.state.CallPageParams
import com.garnolio.kimichat.newCallForegroundService
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

@Composable
private fun getAnchors(callState: ChatCallState): Array<Anchor> {
    // The theme is checked first and then the cold or warm style; reading an anchor array before
    // it is assigned throws UninitializedPropertyAccessException.
    val isDarkTheme = ChatCallContext.callSetting.value.isDarkTheme
    return if (isDarkTheme) {
        if (callState.coldColorStyle) {
            if (!callState.expanded) {
                smallDarkColdAnchors
            } else {
                darkColdAnchors
            }
        } else {
            // Only the cold style tells collapsed from expanded, so the warm sets are the same
            // either way.
            darkWarmAnchors
        }
    } else {
        if (callState.coldColorStyle) {
            if (!callState.expanded) {
                smallColdAnchors
            } else {
                coldAnchors
            }
        } else {
            warmAnchors
        }
    }
}


/**
 * 记住Wiggling状态，使元素以给定的频率和幅度在X和Y轴上抖动。
 * 此函数会启动一个LaunchedEffect来持续生成随机的Offset，并使用Animatable实现平滑的移动。
 *
 * @param frequency 每秒抖动的频率，单位为赫兹。值越大，抖动越快。
 * @param amplitudeX X轴方向上的最大抖动幅度。
 * @param amplitudeY Y轴方向上的最大抖动幅度。
 * @return WiggleState 当前的Wiggling状态，包含了在X和Y轴上的抖动偏移量。
 */
@Composable
fun rememberWiggleState(
    frequency: Float,
    amplitudeX: Float,
    amplitudeY: Float,
): WiggleState {
    val offsetXAnimatable = remember { Animatable(0f) }
    val offsetYAnimatable = remember { Animatable(0f) }
    val wiggleState = remember { WiggleState() }
    // Keyed on Unit, so the loop keeps the frequency and amplitudes from the first composition and
    // stops only when this call leaves the composition.
    LaunchedEffect(Unit) {
        while (true) {
            // Random.nextFloat is in [0, 1), so the target lies in [-amplitudeX, amplitudeX); with
            // amplitudeX 10 and nextFloat 0.25 the target is -5.
            val targetOffsetX = Random.nextFloat() * amplitudeX * 2 - amplitudeX
            val targetOffsetY = Random.nextFloat() * amplitudeY * 2 - amplitudeY
            // Each axis animates in a child coroutine so the loop is not blocked; the next pass
            // starts a new animateTo, which cancels any animation still running on the same
            // Animatable.
            launch { offsetXAnimatable.animateOffsetX(targetOffsetX, frequency) }
            launch { offsetYAnimatable.animateOffsetY(targetOffsetY, frequency) }
            // With frequency 2 the loop waits 500 ms while each animation lasts 400 ms, so the
            // offset rests briefly at each target.
            delay((1000 / frequency).toLong())
        }
    }

    // Reading Animatable.value here makes the caller recompose on each animation frame, which
    // keeps the WiggleState fields current.
    wiggleState.offsetX.value = offsetXAnimatable.value
    wiggleState.offsetY.value = offsetYAnimatable.value

    return wiggleState
}

private suspend fun Animatable<Float, AnimationVector1D>.animateOffsetX(
    x: Float,
    frequency: Float,
) = coroutineScope {
    animateTo(
        targetValue = x, // 目标偏移量
        animationSpec = tween(
            durationMillis = ((1 / frequency) * 0.8f * 1000).toInt(),
            // 动画持续时间，基于频率和0.8的系数
            easing = EaseOut // 使用EaseOut缓动效果
        )
    )
}

private suspend fun Animatable<Float, AnimationVector1D>.animateOffsetY(
    y: Float,
    frequency: Float,
) = coroutineScope {
    animateTo(
        targetValue = y, // 目标偏移量
        animationSpec = tween(
            durationMillis = ((1 / frequency) * 0.8f * 1000).toInt(),
            // 动画持续时间，基于频率和0.8的系数
            easing = EaseOut // 使用EaseOut缓动效果
        )
    )
}

@Composable
private fun isDark(): Boolean {
    return ChatCallContext.callSetting.value.isDarkTheme
}

// Position measured from the bottom-right corner of the given size.
private fun differenceOffset(position: Offset, size: Size): Offset {
    // For example, size 100x50 and position (30, 10) give (70, 40).
    return Offset(
        (size.width - position.x),
        (size.height - position.y)
    )
}

private lateinit var coldAnchors: Array<Anchor>

private lateinit var smallColdAnchors: Array<Anchor>

private lateinit var warmAnchors: Array<Anchor>

private lateinit var darkColdAnchors: Array<Anchor>

private lateinit var smallDarkColdAnchors: Array<Anchor>

private lateinit var darkWarmAnchors: Array<Anchor>

private fun createCallEngine(tag: String, sink: ICallEngineListener): ICallEngine {
    return CallEngineManager.newCallEngine(tag, sink)
}

private fun createCallViewModel(
    params: CallPageParams,
    sender: CallEventLister,
    extras: CreationExtras,
): ChatCallViewModel {
    // The engine and foreground service are passed as function references so the view model
    // creates them itself; createCallEngine forwards the tag and listener to CallEngineManager.
    return ChatCallViewModel(
        params,
        sender,
        ::createCallEngine,
        ::newCallForegroundService
    )
}

private fun audioFocusChanged(event: (ChatCallEvents) -> Unit, result: Boolean) {
    // Wraps the focus result in an AudioFocusChange event and hands it to the given event handler.
    event.invoke(ChatCallEvents.AudioFocusChange(result))
}

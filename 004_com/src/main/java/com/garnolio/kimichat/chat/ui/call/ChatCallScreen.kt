@file:JvmName("ChatCallScreenKt")
@file:JvmMultifileClass
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.AudioFocusListener
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.call.CallEventLister
import com.garnolio.kimichat.chat.call.CallInputMode
import com.garnolio.kimichat.chat.call.CallInputStatus
import com.garnolio.kimichat.chat.call.CallSubtitleItem
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.call.ChatCallEvents
import com.garnolio.kimichat.chat.call.ChatCallMenuType
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.chat.call.ChatCallViewModel
import com.garnolio.kimichat.chat.call.DebugItem
import com.garnolio.kimichat.chat.call.ICallEngine
import com.garnolio.kimichat.chat.call.InputOpt
import com.garnolio.kimichat.chat.call.audio.CallEngineManager
import com.garnolio.kimichat.chat.call.audio.ICallEngineListener
import com.garnolio.kimichat.chat.call.status.ChatCallState
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.viewmodel.state.CallPageParams
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.newCallForegroundService
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.animateHorizontalAlignmentAsState
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.continue_answer
import kimi.shared.generated.resources.icon_double_arrow_down
import kimi.shared.generated.resources.kimi_is_saying
import kimi.shared.generated.resources.kimi_is_thinking
import kotlin.random.Random
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// 冷色调（白天模式）
private val coldAnchors = arrayOf(
    Anchor(Color(0xFF9AFFF0), Offset(0.3f, -0.1f)),
    Anchor(Color(0xFF83CBFF), Offset(1.1f, 0.1f)),
    Anchor(Color(0xFF43B0FF), Offset(0.6f, 0.6f)),
    Anchor(Color(0xFFF5F9FC), Offset(0.1f, 1.1f)),
)

// 冷色调（小窗口白天模式）
private val smallColdAnchors = arrayOf(
    Anchor(Color(0xFF9AFFF0), Offset(0.3f, -0.1f)),
    Anchor(Color(0xFF83CBFF), Offset(1.1f, 0.1f)),
    Anchor(Color(0xFF43B0FF), Offset(0.6f, 0.6f)),
    Anchor(Color(0xFFF5F9FC), Offset(0.1f, 1.3f)),
)

// 暖色调（白天模式）
private val warmAnchors = arrayOf(
    Anchor(Color(0xFF87EFB8), Offset(0.3f, -0.1f)),
    Anchor(Color(0xFFE1FFBE), Offset(1.1f, 0.1f)),
    Anchor(Color(0xFFFCFFBE), Offset(0.6f, 0.6f)),
    Anchor(Color(0xFFF5F9FC), Offset(0.1f, 1.1f)),
)

// 冷色调（夜间模式）
private val darkColdAnchors = arrayOf(
    Anchor(Color(0xFF08236C), Offset(0.3f, -0.1f)),
    Anchor(Color(0xFF16161A), Offset(1.1f, 0.1f)),
    Anchor(Color(0xFF0E0D51), Offset(0.6f, 0.6f)),
    Anchor(Color(0xFF5EAFBC), Offset(0.1f, 1.1f)),
)

// 冷色调（小窗口夜间模式）
private val smallDarkColdAnchors = arrayOf(
    Anchor(Color(0xFF08236C), Offset(0.3f, -0.1f)),
    Anchor(Color(0xFF16161A), Offset(1.1f, 0.1f)),
    Anchor(Color(0xFF0E0D51), Offset(0.6f, 0.6f)),
    Anchor(Color(0xFF5EAFBC), Offset(0.1f, 1.3f)),
)

// 暖色调（夜间模式）
private val darkWarmAnchors = arrayOf(
    Anchor(Color(0xFFAB30D8), Offset(0.3f, -0.1f)),
    Anchor(Color(0xFF5D2CC6), Offset(1.1f, 0.1f)),
    Anchor(Color(0xFF1F086C), Offset(0.6f, 0.6f)),
    Anchor(Color(0xFF16161A), Offset(0.1f, 1.1f)),
)

@Composable
internal fun getAnchors(callState: ChatCallState): Array<Anchor> {
    val isDarkTheme = ChatCallContext.callSetting.value.isDarkTheme
    return if (isDarkTheme) {
        // Only the cold styles have small variants; warm anchors ignore expanded.
        if (callState.coldColorStyle) {
            if (!callState.expanded) {
                smallDarkColdAnchors
            } else {
                darkColdAnchors
            }
        } else {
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
    // The key is Unit, so the loop starts once and keeps the first frequency and amplitudes passed
    // in.
    LaunchedEffect(Unit) {
        while (true) {
            // Random.nextFloat() is in [0, 1), so the target lies in [-amplitudeX, amplitudeX).
            // With amplitudeX = 10 and a draw of 0.25, the target is 5 - 10 = -5.
            val targetOffsetX = Random.nextFloat() * amplitudeX * 2 - amplitudeX
            val targetOffsetY = Random.nextFloat() * amplitudeY * 2 - amplitudeY
            // X and Y run in separate coroutines so they move at the same time. A new animateTo on
            // the same Animatable cancels any move still running.
            launch { offsetXAnimatable.animateOffsetX(targetOffsetX, frequency) }
            launch { offsetYAnimatable.animateOffsetY(targetOffsetY, frequency) }
            // Each step lasts 1000 / frequency ms while each move takes 0.8 of that. At 2 Hz that
            // is 500 ms per step and a 400 ms move, so every move ends before the next target is
            // drawn.
            delay((1000 / frequency).toLong())
        }
    }

    // Reading the Animatable values here recomposes on every frame, which keeps WiggleState in
    // step.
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
internal fun isDark(): Boolean {
    return ChatCallContext.callSetting.value.isDarkTheme
}

// Position measured from the bottom-right corner of the given size.
private fun differenceOffset(position: Offset, size: Size): Offset {
    // Example: position (30, 20) in size 100 x 80 gives (70, 60).
    return Offset(
        (size.width - position.x),
        (size.height - position.y)
    )
}

private fun createCallEngine(tag: String, sink: ICallEngineListener): ICallEngine {
    return CallEngineManager.newCallEngine(tag, sink)
}

private fun createCallViewModel(
    params: CallPageParams,
    sender: CallEventLister,
    extras: CreationExtras,
): ChatCallViewModel {
    return ChatCallViewModel(
        params,
        sender,
        ::createCallEngine,
        ::newCallForegroundService
    )
}

private fun audioFocusChanged(event: (Event) -> Unit, result: Boolean) {
    event.invoke(ChatCallEvents.AudioFocusChange(result))
}

@Composable
fun ChatCallScreenWithAnimation(
    visible: Boolean,
    params: CallPageParams,
    controller: NavHostController,
    onClose: () -> Unit,
    lister: CallEventLister? = null
){

    // Offset equals full height, so the screen starts and ends entirely below the visible area.
    AnimatedVisibility(
        modifier = Modifier.fillMaxSize(),
        visible = visible,
        enter = slideInVertically(
            tween(300),
            initialOffsetY = { fullHeight -> fullHeight }
        ),
        exit = slideOutVertically(tween(300), targetOffsetY = { fullHeight -> fullHeight})
    ){
        // Keyed by params.id, so each call id gets its own ViewModel and recomposing with the same
        // id reuses it instead of building a new one.
        val model = viewModel<ChatCallViewModel>(
            key = params.id,
            initializer = {
                createCallViewModel(params, lister ?: CallEventLister, this)
            }
        )
        val androidModel = model.collectAndroidModel()
        val onEvent: (Event) -> Unit = model::take
        ChatCallScreen(model, androidModel, onEvent, controller, { onClose() })

        // Forward audio focus changes to the call; true means focus was regained.
        AudioFocusListener(
            androidModel.requestAudioFocus,
            { gained -> audioFocusChanged(onEvent, gained) },
            null,
            null,
            null,
            null,
        )
    }
}

@Composable
private fun ChatCallScreen(
    viewModel: ChatCallViewModel,
    model: ChatCallModel,
    onEvent: (Event) -> Unit,
    controller: NavHostController,
    onClose: () -> Unit
){
    BackHandler {
        onClose()
    }

    // Runs once when this content enters composition. Because AnimatedVisibility keeps the content
    // until the exit slide ends, the ViewModel only sees false after the 300 ms animation.
    DisposableEffect(Unit) {
        viewModel.onVisibleChange(true)
        onDispose {
            viewModel.onVisibleChange(false)
        }
    }

    ChatCallScreenInternal(
        controller,
        model,
        onEvent,
        {
            onClose()
        }
    )
}

/**
 * Debug overlay for a call. A red toggle opens a log panel, and per-category switches filter which
 * ChatCallContext debug messages it lists.
 */
@Composable
private fun DebugWindow() {
    // remember keeps every switch across recompositions, so filters set before hiding the panel
    // still apply when it is reopened.
    val showDebug = remember {
        KimiMutableState(false)
    }
    val showCallState = {
        showDebug.value = !showDebug.value
    }

    val showAIStatus = remember {
        KimiMutableState(false)
    }

    val showAIStatusChanged = {
        showAIStatus.value = !showAIStatus.value
    }

    val showCallStatus = remember {
        KimiMutableState(false)
    }

    val showCallStatusChanged = {
        showCallStatus.value = !showCallStatus.value
    }
    val showCallStatusInput = remember {
        KimiMutableState(false)
    }

    val showCallStatusInputChanged = {
        showCallStatusInput.value = !showCallStatusInput.value
    }

    // SDK and latency items start visible; every other category starts hidden.
    val showSdkStatus = remember {
        KimiMutableState(true)
    }
    val showSdkStatusChanged = {
        showSdkStatus.value = !showSdkStatus.value
    }

    val showNetworkQuality = remember {
        KimiMutableState(false)
    }

    val showNetworkQualityChanged = {
        showNetworkQuality.value = !showNetworkQuality.value
    }

    val showMetric = remember {
        KimiMutableState(true)
    }

    val showMetricChanged = {
        showMetric.value = !showMetric.value
    }


    // This clears the shared debug store itself, not just this view, so every reader of
    // ChatCallContext.debugItems2 loses those items.
    val clearAll = {
        ChatCallContext.clearDebugItems()
    }

    val needReverse = remember {
        KimiMutableState(true)
    }
    val reverseChanged = {
        needReverse.value = !needReverse.value
    }

    // Messages of the debug items left after the enabled filters
    val debugItems = remember {
        derivedStateOf {
            // toMutableList copies the shared list, so the reverse and removeAll steps below never
            // change ChatCallContext's own items.
            var array = ChatCallContext.debugItems2.toMutableList()

            // This works together with reverseLayout on the LazyColumn. Flipping both keeps the
            // store's top-to-bottom order on screen but anchors the list at its end. For example,
            // [a, b, c] becomes [c, b, a], and reverse layout draws c at the bottom, so the panel
            // reads a, b, c and opens on c.
            if (needReverse.value) {
                array = array.reversed().toMutableList()
            }

            // Each disabled category removes its matches. An item matched by several predicates is
            // hidden as soon as any one of its categories is off. Filtering keeps relative order,
            // so doing it after the reverse gives the same result.
            if (!showAIStatus.value) {
                array.removeAll {
                    it.isAiState
                }
            }

            if (!showCallStatus.value) {
                array.removeAll {
                    it.isCallState
                }
            }

            if (!showCallStatusInput.value) {
                array.removeAll {
                    it.isCallStateInput
                }
            }

            if (!showSdkStatus.value) {
                array.removeAll {
                    it.isSdk
                }
            }

            if (!showNetworkQuality.value) {
                array.removeAll {
                    it.isNetworkQuality
                }
            }

            if (!showMetric.value) {
                array.removeAll {
                    it.isMetric
                }
            }

            // Only the text reaches the panel, so items with equal messages show as separate
            // identical rows.
            array.map {
                it.message
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 64.dp, top = 120.dp, bottom = 150.dp)
    ) {
        // Nothing is laid out while the panel is off, but debugItems is still built from the
        // current store and filters, so reopening shows the latest state.
        if (showDebug.value) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0x60000000))
                    .padding(10.dp), content = {
                    debugItemsContent(debugItems, this)
                }, reverseLayout = needReverse.value
            )
        }

        Column(modifier = Modifier.align(Alignment.CenterEnd), horizontalAlignment = Alignment.End) {
            KimiText(
                text = "调试: ${if (showDebug.value) "ON" else "OFF"}",
                modifier = Modifier
                    .background(Color.Red)
                    .padding(10.dp)
                    .noRippleClickable {
                        showCallState()
                    },
                style = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.W600, textAlign = TextAlign.Center)
            )
            // Filter, scroll and clear controls appear only while the panel is shown. The main
            // toggle stays visible so the panel can be reopened.
            if (showDebug.value){
                Spacer(modifier = Modifier.height(30.dp))
                KimiText(
                    text = "延迟:${if (showMetric.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            showMetricChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )

                Spacer(modifier = Modifier.height(30.dp))
                KimiText(
                    text = "网络:${if (showNetworkQuality.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            showNetworkQualityChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.height(10.dp))
                KimiText(
                    text = "sdk:${if (showSdkStatus.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            showSdkStatusChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.height(10.dp))
                KimiText(
                    text = "通话状态:${if (showCallStatus.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            showCallStatusChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.height(10.dp))

                KimiText(
                    text = "通话状态输入:${if (showCallStatusInput.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            showCallStatusInputChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )

                Spacer(modifier = Modifier.height(10.dp))

                KimiText(
                    text = "AI状态:${if (showAIStatus.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            showAIStatusChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.height(10.dp))
                KimiText(
                    text = "滚动:${if (needReverse.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            reverseChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.height(10.dp))
                KimiText(
                    text = "清除",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            clearAll()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )

            }
        }
    }
}

// Subtitle area of the call screen, shown above the continue button.
@Composable
fun KimiTalkingText(
    modifier: Modifier,
    state: LazyListState,
    model: ChatCallModel,
    onContinueBtnClick: () -> Unit = {}
) {
    /**
     * 合并连续的[CallSubtitleItem]
     */
    val subtitles = derivedStateOf {
        val subtitles = mutableListOf<CallSubtitleItem>()
        model.kimiSubtitleList.forEach {
            if (subtitles.isEmpty()) {
                subtitles.add(it.copy())
                return@forEach
            }

            //只有isKimi不等时和kimi时并且完整的消息才发生换行
            if ((subtitles.last().isKimi != it.isKimi) || (it.isKimi && subtitles.last().end)) {
                // A new entry starts when the speaker changes, or when the previous Kimi entry is
                // marked end; consecutive user items always merge.
                subtitles.add(it.copy())
            } else {
                val lastItem = subtitles.removeAt(subtitles.size - 1)
                // A line break is added only after a "。". For example, unfinished Kimi "你好。"
                // followed by "再见" becomes "你好。\n再见", while "你好" followed by "再见" becomes "你好再见".
                subtitles.add(
                    lastItem.copy(
                        content = lastItem.content + (if (lastItem.content
                                .endsWith("。")
                        ) "\n" else "") + it.content
                    )
                )
            }
        }
        // The merged list is returned as a reversed view, so the newest entry comes first.
        subtitles.asReversed()
    }

    val buttonSize = remember { KimiMutableState(IntSize.Zero) }
    Column(
        modifier = modifier
            .padding(horizontal = 32.dp)
            .onSizeChanged {
                buttonSize.value = it
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // weight(1f) gives the subtitles the height left after the continue button, which keeps
        // the button below them.
        BoxWithConstraints(Modifier.fillMaxWidth().weight(1f)) {
            kimiTalkingSubtitleArea(state, subtitles)
        }

        ContinueBtn(
            model = model,
            onContinueBtnClick = onContinueBtnClick
        )
    }
}

// The continue button at the bottom of the call screen. It animates its alignment and
// shows either the continue control or a status hint while Kimi is talking or thinking.
@Composable
fun ColumnScope.ContinueBtn(
    model: ChatCallModel,
    onContinueBtnClick: () -> Unit,
) {
    // Shown subtitles move the button to the start, animated with the default tween.
    val horizontalAlign by animateHorizontalAlignmentAsState(
        if (ChatCallContext.callSetting.value.showCallSubtitle) {
            Alignment.Start
        } else {
            Alignment.CenterHorizontally
        },
        tween(),
    )
    val canContinueState = remember {
        derivedStateOf {
            // Continue requires Kimi's message to be last, continuing to be enabled, and the
            // user's round, active or paused.
            model.lastIsKimiMessage(true, true) && ChatCallContext.continueEnable.value && (model.callState.inUserRound() || model.callState.pauseInUserRound())
        }
    }
    val canContinue by canContinueState
    val hintTextState = remember {
        derivedStateOf {
            val callState = model.callState
            val inputStatus = model.inputStatus
            // A hint appears only in keyboard mode during Kimi's round with subtitles off. An
            // empty string means no hint, and the Box is dropped when there is also no continue.
            if (inputStatus.inputMode is CallInputMode.Keyboard && callState.inKimiRound() && !ChatCallContext.callSetting.value.showCallSubtitle) {
                when (callState) {
                    is ChatCallState.KimiTalking -> getStringResource(Res.string.kimi_is_saying)
                    is ChatCallState.KimiThinking -> getStringResource(Res.string.kimi_is_thinking)
                    else -> ""
                }
            } else {
                ""
            }
        }
    }
    val hintText by hintTextState
    val alignment by remember {
        derivedStateOf {
            // The animated alignment applies only to the continue control; a hint alone stays
            // centered.
            if (canContinue) {
                horizontalAlign
            } else {
                Alignment.CenterHorizontally
            }
        }
    }
    if (canContinue || hintText.isNotEmpty()) {
        // Adds 8dp to the 20sp text height converted through px back to dp, and the Box uses this
        // fixed height for either content.
        val height = 8.dp + 20.sp.toPx().toDp()
        Box(
            modifier = Modifier
                .align(alignment)
                .padding(top = 16.dp)
                .height(height),
            contentAlignment = Alignment.Center
        ) {
            androidx.compose.animation.AnimatedVisibility(
                visible = canContinue || hintText.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Passes the State objects rather than their values, so continueContent reads them
                // itself.
                continueBtnContent(model, onContinueBtnClick, height, canContinueState, hintTextState)
            }
        }
    }
}

private var KimiMutableState<Rect>.anchor: Rect
    get() = value
    set(value) { this.value = value }

private fun onTopicClicked(onEvent: (ChatCallEvents) -> Unit, info: KimiPlusInfo) {
    onEvent(ChatCallEvents.CallTopicClick(info))
}

private var KimiMutableState<Rect>.bounds: Rect
    get() = value
    set(value) {
        this.value = value
    }

private val DebugItem.isAiState: Boolean get() = type == DebugItem.Type.AIState
private val DebugItem.isCallState: Boolean get() = type == DebugItem.Type.CallState
private val DebugItem.isCallStateInput: Boolean get() = type == DebugItem.Type.CallStateInput
private val DebugItem.isSdk: Boolean get() = type == DebugItem.Type.Sdk
private val DebugItem.isNetworkQuality: Boolean get() = type == DebugItem.Type.NetworkQuality
private val DebugItem.isMetric: Boolean get() = type == DebugItem.Type.Metric

@Composable
private fun DebugContent(
    debugText: State<List<String>>,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Every line is followed by a white 1dp divider with 5dp of space on each side.
        items(debugText.value.size) { index ->
            KimiText(
                text = debugText.value[index],
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp
                )
            )
            Spacer(Modifier.height(5.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color.White)
            )
            Spacer(Modifier.height(5.dp))
        }
    }
}

/** The debug lines as list rows, each followed by a white 1dp divider with 5dp of space around it. */
private fun debugItemsContent(debugText: State<List<String>>, scope: LazyListScope) {
    scope.items(debugText.value.size) { index ->
        KimiText(
            text = debugText.value[index],
            style = TextStyle(
                color = Color.White,
                fontSize = 12.sp
            )
        )
        Spacer(Modifier.height(5.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color.White)
        )
        Spacer(Modifier.height(5.dp))
    }
}

private var KimiMutableState<IntSize>.rootSize: IntSize
    get() = value
    set(value) {
        this.value = value
    }

// Subtitle list of the call, faded in and out with the "show subtitle" setting.
@Composable
private fun BoxWithConstraintsScope.kimiTalkingSubtitleArea(
    state: LazyListState,
    subtitles: State<List<CallSubtitleItem>>,
) {
    AnimatedVisibility(
        ChatCallContext.callSetting.value.showCallSubtitle,
        enter = fadeIn(tween()),
        exit = fadeOut(tween()),
    ) {
        // Inside AnimatedVisibility the receiver is AnimatedVisibilityScope, so the outer
        // BoxWithConstraintsScope is reached through the labelled this and both scopes are passed
        // on explicitly.
        kimiTalkingTextItem(this@kimiTalkingSubtitleArea, state, subtitles)
    }
}

/**
 * The subtitle rows, newest at the bottom (the list is reversed and laid out from the bottom).
 */
@Composable
private fun kimiTalkingTextItem(
    boxScope: BoxWithConstraintsScope,
    state: LazyListState,
    subtitles: State<List<CallSubtitleItem>>,
) {
    val items = subtitles.value
    val itemContent = KimiTalkingTextItemContent(items, boxScope, subtitles)
    LazyColumn(
        state = state,
        modifier = Modifier.fillMaxSize(),
        reverseLayout = true,
    ) {
        items(items.size) { index ->
            itemContent(this, index)
        }
    }
}

/**
 * Draws the continue control. When continuing is disabled, only the status text is shown, and
 * nothing at all if that text is empty. When enabled, it is a round pill with an arrow icon and
 * the continue label.
 */
@Composable
private fun AnimatedVisibilityScope.continueBtnContent(
    model: ChatCallModel,
    click: () -> Unit,
    height: Dp,
    continueBtnEnabled: State<Boolean>,
    continueBtnText: State<String>,
) {
    // The enabled flag is read once here and decides which of the two layouts is drawn.
    val isEnableContinueValue = continueBtnEnabled.value

    if (!isEnableContinueValue) {
        continueBtnText.value.let { text ->
            if (text.isNotEmpty()) {
                KimiText(
                    text,
                    style = TextStyle(
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        color = KimiComposeTheme.callColors.textInvert,
                    ),
                )
            }
        }
    } else {
        // Greyed out once the continue limit is reached
        val textColor =
            if (model.inputStatus.continueCount >= CallInputStatus.MAX_CONTINUE_COUNT)
                // Greyed out when continueCount equals MAX_CONTINUE_COUNT or is above it.
                KimiComposeTheme.callColors.textDisable
            else KimiComposeTheme.callColors.textInvert
        // The onClick lambda is remembered with click as its key, so clickable gets the same
        // lambda on each recomposition until click itself changes.
        Row(
            modifier = Modifier
                .clip(CircleShape)
                .background(KimiComposeTheme.callColors.callInputBg)
                .clickable(
                    onClick = remember(click) {
                        {
                            // The click is routed through singleClickAction instead of calling
                            // click directly.
                            singleClickAction {
                                click.invoke()
                            }
                        }
                    },
                )
                .padding(horizontal = 10.dp)
                .height(height),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Icon and label share textColor, so both grey out together.
            Icon(
                painter = painterResource(Res.drawable.icon_double_arrow_down),
                contentDescription = "",
                modifier = Modifier.size(8.dp),
                tint = textColor,
            )
            KimiText(
                stringResource(Res.string.continue_answer),
                style = TextStyle(
                    fontSize = 12.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight(400),
                    color = textColor,
                ),
            )
        }
    }
}

// Menu switch callbacks: the checked value is ignored, only the menu type is reported.
private fun welcomeMessageToggle(onMenuClick: (ChatCallMenuType) -> Unit): (Boolean) -> Unit = {
    onMenuClick(ChatCallMenuType.WelcomeMessage)
}

private fun autoInterruptToggle(onMenuClick: (ChatCallMenuType) -> Unit): (Boolean) -> Unit = {
    onMenuClick(ChatCallMenuType.AutoInterrupt)
}

private fun darkThemeToggle(onMenuClick: (ChatCallMenuType) -> Unit): (Boolean) -> Unit = {
    onMenuClick(ChatCallMenuType.DarkTheme)
}

private fun keyboardInputToggle(onMenuClick: (ChatCallMenuType) -> Unit): (Boolean) -> Unit = {
    onMenuClick(ChatCallMenuType.KeyboardInput)
}

/**
 * Each edited text is wrapped in InputOpt.InputTextChange and passed to doInputOpt.
 */
private fun inputTextChangeHandler(doInputOpt: (InputOpt) -> Unit): (String) -> Unit = {
    doInputOpt(InputOpt.InputTextChange(it))
}

/**
 * Each reported height goes to updateCallInputState together with the given state.
 */
private fun inputHeightHandler(state: KimiMutableState<Int>): (Int) -> Unit = {
    state.value = it
}

// Picks the text colour for a talking subtitle, depending on who speaks and whether the
// theme is dark. Kimi's lines are opaque; the other side's lines are dimmed.
@Composable
internal fun getTalkingTextColor(item: CallSubtitleItem): Color {
    // The theme is read once so both the Kimi and the other-side branches choose colours for the
    // same mode.
    val dark = isDark()
    return if (item.isKimi) {
        if (dark) KimiComposeTheme.callColors.alwaysWhite else KimiComposeTheme.callColors.alwaysBlack
    } else {
        // The dimming differs by theme: 0.52 alpha on white in dark mode, 0.55 on black in light
        // mode.
        if (dark) KimiComposeTheme.callColors.alwaysWhite.copy(alpha = 0.52f)
        else KimiComposeTheme.callColors.alwaysBlack.copy(alpha = 0.55f)
    }
}

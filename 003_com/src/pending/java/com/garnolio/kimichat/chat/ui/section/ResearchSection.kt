/*
 * Renders a research progress card for a chat message: a clickable header with a Rive loading
 * indicator and either a thinking label or a source count with site icons, then one row per
 * research step with a breathing status dot, a title, an expand arrow and a target flow. Whether
 * each step is expanded is kept in model.k1ExpandMap under "messageId_index", so it outlives
 * recomposition and is shared by the click and auto-collapse paths. Header and target clicks all
 * go through clickSearchTarget, which opens the search panel by replacing model.searchDetailState.
 * The file-level animatedList records which messages have already played the header completion
 * animation. Vertical connector lines are drawn behind the spacer and behind every step except the
 * last.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.ComposeRiveAnimation
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Research
import com.garnolio.kimichat.chat.model.SearchPlusMessage
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.common.image.KimiCommonImage
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.animate.AnimatedBreatheBox
import com.garnolio.kimichat.ui.animate.BreatheBoxState
import com.garnolio.kimichat.ui.animate.rememberBreatheBoxState
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.rive.rememberRiveState
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.down_b
import kimi.shared.generated.resources.is_thinking
import kimi.shared.generated.resources.right_b
import kimi.shared.generated.resources.search_title_answer
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ResearchSection(
    modifier: Modifier = Modifier,
    model: ChatModel,
    expanded: Boolean,
    messageItem: MessageItem,
    research: Research
) {

    val separatorColor = KimiComposeTheme.colors.separatorsS1
    // Index of the last step that has any targets or urls, or -1 if none has. Every step before it
    // counts as done at the per-step check, whatever its own flag says.
    val lastIndex by derivedStateOf {
        research.steps.indexOfLast { it.targets.isNotEmpty() || it.urls.isNotEmpty() }
    }
    // A message that has stopped streaming shows the finished header even if research.isDone is
    // still false.
    val allDone = research.isDone || !messageItem.isStreamingOrCancelingMessage()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {

        ResearchHeader(messageItem, research, allDone) {
            // An empty target string opens the search panel without picking a specific target.
            clickSearchTarget(messageItem, model, research, "")
        }

        // A 12dp gap whose background draws the timeline line, so the connector runs unbroken from
        // the header down to the first step.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .drawBehind {
                    drawSeparator(separatorColor)
                }
        ) {}

        research.steps.forEachIndexed { index, step ->
            val isStreaming by derivedStateOf {
                messageItem.isStreamingOrCancelingMessage() &&
                    !messageItem.canceled
            }
            val isLast = index == research.steps.size - 1
            // A step is done if flagged, if streaming has stopped, or if a later step already has
            // content. Example: still streaming, lastIndex 3, index 1 with isDone false gives done
            // = true; index 3 itself stays undone until flagged or the stream ends.
            val done = step.isDone || !isStreaming || lastIndex > index
            val key = "${messageItem.id}_$index"
            // Runs only on this step's first composition and writes only when no entry exists, so
            // a user's toggle is never overwritten. The seed is true only for a step that is still
            // in progress while the caller asks for expansion, so the active step opens by itself.
            remember {
                if (!model.k1ExpandMap.containsKey(key)) {
                    model.k1ExpandMap[key] = expanded && isStreaming && !done
                }
            }

            // start 闪烁动画 done后直接显示
            var visible by remember {
                KimiMutableState(done)
            }
            LaunchedEffect(Unit) {
                visible = true
            }
            // end

            LaunchedEffect(done) {
                if (done && isStreaming) {
                    delay(500L)
                    model.k1ExpandMap[key] = false
                }
            }

            AnimatedVisibility(
                visible,
                enter = fadeIn(),
                exit = fadeOut()
            ) {


                // A step with no map entry renders collapsed. Each toggle stores the new value and
                // reports it with the session id, the message and the step index.
                ResearchStep(
                    step = step,
                    isLast = isLast,
                    allDone = allDone,
                    done = done,
                    expand = model.k1ExpandMap[key] ?: false,
                    onExpandClick = {
                        model.k1ExpandMap[key] = it
                        ChatTracker.toggleResearcherDetail(
                            model.currentSession.id,
                            messageItem,
                            index,
                            it
                        )
                    },
                    onExpandClickTarget = { target ->
                        clickSearchTarget(messageItem, model, research, target)
                    }
                )

            }

        }
    }
}

/**
 * Ids of messages whose header finished its completion animation. Being a snapshot state list,
 * reads during composition are observed, and a recorded id makes the Rive state start at "Stop"
 * instead of "Loading".
 */
private val animatedList: MutableList<String> = mutableStateListOf()

@Composable
private fun ResearchHeader(item: MessageItem, research: Research, allDone: Boolean, onSearchHeaderClick: () -> Unit) {

    val isStreaming by derivedStateOf {
        item.isStreamingOrCancelingMessage()
    }

    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 2.dp)
        .noRippleClickable {
            onSearchHeaderClick()
        },
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Starts in "Loading" only while the message streams and has not yet been recorded in
        // animatedList; otherwise starts in "Stop".
        val k1LoadState = rememberRiveState(
            "k1Loading",
            if (isStreaming && !animatedList.contains(item.id)) "Loading"
            else "Stop"
        )
        // Keyed on the theme flag, so the Rive file gets the current mode at first composition and
        // again after every theme switch, each time following a 100 ms delay.
        LaunchedEffect(KimiThemeManager.isDarkTheme) {
            delay(100)
            k1LoadState.triggerInput(
                if (KimiThemeManager.isDarkTheme) "DarkMode" else "LightMode"
            )
        }
        // Once everything is done, a live stream plays "LoadingDone" and a stopped one goes
        // straight to "Stop". After one second the id is recorded so later compositions of this
        // header skip the loading animation.
        LaunchedEffect(allDone, isStreaming) {
            if (allDone) {
                if (isStreaming) {
                    k1LoadState.triggerInput("LoadingDone")
                } else {
                    k1LoadState.triggerInput("Stop")
                }
                delay(1000)

                if (!animatedList.contains(item.id)) {
                    animatedList.add(item.id)
                }
            }
        }

        ComposeRiveAnimation(
            modifier = Modifier.size(20.dp),
            animFilePath = "files/k1loading.riv",
            animationState = k1LoadState
        )

        if (!allDone) {
            KimiText(
                stringResource(Res.string.is_thinking),
                modifier = Modifier.padding(start = 8.dp),
                style = KdcTextStyles.markdownB1Content,
                color = KimiComposeTheme.colors.labelsPrimary,
            )
        } else {
            // The title string is formatted with research.totalUrls as its argument.
            KimiText(
                stringResource(Res.string.search_title_answer, research.totalUrls),
                modifier = Modifier.padding(start = 8.dp),
                style = KdcTextStyles.markdownB1Content,
                color = KimiComposeTheme.colors.labelsPrimary,
            )

            Spacer(Modifier.weight(1f))

            // Gathers urls from every step and keeps one per distinct icon string. Because
            // distinctBy runs first, all empty icons collapse into one entry that the filter then
            // drops. Each remaining icon is preloaded while the list is built.
            val icons by remember {
                derivedStateOf {
                    research.steps.flatMap { it.urls }
                        .distinctBy { it.icon }
                        .filter { it.icon.isNotEmpty() }.also { list ->
                            list.forEach {
                                KimiCommonImage.preload(it.icon)
                            }
                        }
                }
            }
            // Shows only icons already present in KimiCommonImage.loadedImage, at most five, so
            // avatars appear as their images finish loading rather than as empty circles.
            val taskIcons by remember {
                derivedStateOf {
                    icons.filter {
                        KimiCommonImage.loadedImage.contains(it.icon)
                    }.take(5).also {
                        Log.d("ResearchHeader") { "icons size: ${it.size}, icons : $it" }
                    }
                }
            }
            MultiAvatars(list = taskIcons)
            val thinkLatestIcon = painterResource(Res.drawable.right_b)
            Icon(
                painter = thinkLatestIcon,
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(16.dp),
                tint = KimiComposeTheme.colors.iconInvert,
            )
        }
    }
}

@Composable
private fun ResearchStep(
    step: Research.Step,
    isLast: Boolean,
    allDone: Boolean,
    done: Boolean,
    expand: Boolean,
    onExpandClick: (expand: Boolean) -> Unit,
    onExpandClickTarget: (key: String) -> Unit,
) {

    val stepBorderColor = KimiComposeTheme.colors.borderStroke

    // A local copy of the step's targets handed to SearchTargetFlow. The effect below replaces it
    // only when the target count differs from the copy's size.
    val targetList = remember {
        mutableStateListOf<String>()
    }

    LaunchedEffect(step.targets) {
        if (targetList.size != step.targets.size) {
            targetList.clear()
            targetList.addAll(step.targets)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                drawStepBorder(isLast, stepBorderColor)
            }

    ) {
        Box {
            // Top offset of the title line inside the centered row, measured once from the
            // transparent placeholder. The title column below uses it as top padding, so its first
            // line sits level with the dot and arrow while a second line can extend below the row.
            var stepHeight by remember {
                KimiMutableState(0f)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable(singleClick = true) {
                        // The whole row and the arrow icon both toggle expansion, each with
                        // singleClick set.
                        onExpandClick(!expand)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {

                val state = rememberBreatheBoxState(
                    breatheStep = when {
                        done -> BreatheBoxState.BreatheStep.INIT
                        step.isEmpty() -> BreatheBoxState.BreatheStep.INIT
                        else -> BreatheBoxState.BreatheStep.ANIMATE
                    },
                    size = 20.dp,
                    color = KimiComposeTheme.colors.colorsKMBlue
                )
                AnimatedBreatheBox(state = state)

                // 透明占位文字，用于测量标题行的顶部位置
                KimiText(
                    text = "xx",
                    style = KdcTextStyles.markdownB1Content,
                    color = Color.Transparent,
                    modifier = Modifier
                        .weight(1f)
                        .onGloballyPositioned { layoutCoordinates ->
                            if (stepHeight == 0f) {
                                stepHeight = layoutCoordinates.boundsInParent().top
                            }
                        }
                )

                // The arrow turns 180 degrees when expanded and back to 0 when collapsed, animated
                // with the default tween.
                val rotation = animateFloatAsState(if (expand) 180f else 0f, animationSpec = tween())
                Icon(
                    painter = painterResource(Res.drawable.down_b),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(16.dp)
                        .rotate(rotation.value)
                        .noRippleClickable(singleClick = true) {
                            onExpandClick(!expand)
                        },
                    tint = KimiComposeTheme.colors.labelsTertiary,
                    contentDescription = null
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 28.dp, top = stepHeight.toDp(), end = 20.dp)
            ) {

                KimiText(
                    text = step.title,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = KdcTextStyles.markdownB1Content,

                    )
            }

        }
        SearchTargetFlow(
            Modifier
                .fillMaxWidth()
                .padding(start = 28.dp),
            isLast,
            expand,
            done,
            targetList,
            !allDone,
            step.urls,
            onExpandClickTarget
        ) {
            // This trailing callback opens the search panel with an empty target, as the header
            // does.
            onExpandClickTarget("")
        }

    }
}

@Composable
fun rememberGradientMaskAnimationState(
    duration: Int = 1500
): Float {
    // Loops linearly from 0 to 1.6 every duration milliseconds and restarts, giving the mask
    // offset used by drawGradientMask.
    val transition = rememberInfiniteTransition("")
    val value by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1.6f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = duration, delayMillis = 0, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ), ""
    )
    return value
}

@Composable
fun Modifier.gradientMaskAnimation(
    animationValue: Float = rememberGradientMaskAnimationState(),
    color: Color = KimiComposeTheme.colors.bubbleSurface,
): Modifier = this.drawWithCache {
    // The content is drawn first, so the mask is painted over it.
    onDrawWithContent {
        drawContent()
        // 根据动画值平移渐变遮罩
        drawGradientMask(animationValue, color)
    }
}

// 绘制水平渐变遮罩
private fun DrawScope.drawGradientMask(animationValue: Float, color: Color) {
    // Four stops shifted by animationValue form a band 0.6 of the width wide, transparent at both
    // ends with a 70% alpha core. Example at 0.8: transparent at 0.2, solid from 0.45 to 0.6,
    // transparent again at 0.8.
    val colors = arrayOf(
        -0.6f + animationValue to Color.Transparent,
        -0.35f + animationValue to color.copy(0.7f),
        -0.2f + animationValue to color.copy(0.7f),
        0f + animationValue to Color.Transparent,
    )
    drawRect(
        Brush.horizontalGradient(*colors),
        size = size.copy()
    )

}

@Composable
private fun MultiAvatars(modifier: Modifier = Modifier, list: List<SearchPlusMessage>) {
    // Negative spacing overlaps neighbours by 6dp. Each 16dp image is clipped to a circle inside a
    // 19dp box whose 1.5dp ring in the surface color separates it from the next.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy((-6).dp)
    ) {
        list.forEach { icon ->
            Box(modifier = Modifier
                .size(19.dp)
                .border(1.5.dp, KimiComposeTheme.colors.surface01, CircleShape), contentAlignment = Alignment.Center) {
                AsyncImage(model = icon.icon, contentDescription = null, modifier = Modifier.size(16.dp).clip(CircleShape))
            }
        }
    }
}


/**
 * 点击target，打开Search面板
 */
private fun clickSearchTarget(item: MessageItem, model: ChatModel, research: Research, s: String) {
    // Records the sidebar opening, hides the keyboard, then opens the panel by assigning a new
    // SearchDetailState with the research's search items, the message and the chosen target.
    // Stay-time tracking starts last, once the panel state is set.
    SearchTracker.searchSideBarOpen(item)
    model.setKeyboard(false)
    model.searchDetailState =
        SearchDetailState(true, research.searchPlusItems, item, s)
    SearchTracker.startTrackStayTime(item)
}

private fun DrawScope.drawSeparator(color: Color) {
    // Draws the timeline connector at x = 10.5dp over the full height of the box.
    drawLine(
        color = color,
        start = Offset(10.5.dp.toPx(), 0f),
        end = Offset(10.5.dp.toPx(), size.height),
        strokeWidth = 1.dp.toPx(),
        cap = StrokeCap.Round,
    )
}

private fun DrawScope.drawStepBorder(isLast: Boolean, color: Color) {
    // The last step draws no connector. The others draw one from 20dp down to the bottom, starting
    // below the 20dp status dot.
    if (isLast) return
    drawLine(
        color = color,
        start = Offset(10.5.dp.toPx(), 20.dp.toPx()),
        end = Offset(10.5.dp.toPx(), size.height),
        strokeWidth = 1.dp.toPx(),
        cap = StrokeCap.Round,
    )
}

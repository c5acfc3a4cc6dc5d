/*
 * Renders a chat-message card for an artifact block that shows an animated generating state until
 * isDone is true, then a preview button. ArtifactCodeBlock reads the message data and the
 * navigation controller from composition locals and logs a show event through ChatTracker. Taps on
 * the card or the button go to previewCode, which registers the message with
 * ArtifactPreviewManager, navigates to the preview route and then logs the click. While
 * generating, the card layers LoadingBackground (a rotating image under a static overlay) with the
 * animateSweep modifier, which draws two gradient highlights circling the rounded border half a
 * perimeter apart. animateSweep caches the outline geometry in drawWithCache and reads the
 * infinite-transition progress only at draw time.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.chat.stream.artifact.ArtifactPreviewManager
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.data.config.type
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.copyToDpSize
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.TextCarousel
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PrimaryButton
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.artifact_generated_click_to_preview
import kimi.shared.generated.resources.artifact_generating
import kimi.shared.generated.resources.artifact_generating_hint1
import kimi.shared.generated.resources.artifact_generating_hint2
import kimi.shared.generated.resources.bg_artifact_loading
import kimi.shared.generated.resources.bg_artifact_loading2
import kimi.shared.generated.resources.bg_artifact_loading2_dark
import kimi.shared.generated.resources.bg_artifact_loading_dark
import kimi.shared.generated.resources.preview
import kimi.shared.generated.resources.visualization_report
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.runtime.rememberCoroutineScope

/**
 * Card for one artifact block. isDone switches between the generating state (sweep border,
 * rotating background, cycling hint texts) and the finished state (fixed hint and Preview button).
 */
@Composable
fun ArtifactCodeBlock(
    model: ChatModel,
    block: Block,
    isDone: Boolean
) {
    val messageUIData = LocalMessageUIData.current
    val navController = LocalNavHostController.current
    val coroutineScope = rememberCoroutineScope()

    // Keyed on isDone, so the show event fires on first composition and again on each isDone
    // change, carrying the new flag. Nothing is sent if the message can't be found, and onDispose
    // has nothing to release.
    DisposableEffect(isDone) {
        val message = model.getMessage(messageUIData.id)
        if (null != message) {
            ChatTracker.artifactShow(
                model.currentSession.id,
                message,
                "html",
                isDone
            )
        }

        onDispose { }
    }

    val colors = KimiComposeTheme.colors

    // shadow comes before clip so the shadow falls outside the rounded clip, and that clip also
    // crops LoadingBackground's oversize rotating image. fillsF1 is drawn over bgPrimary.
    // animateSweep sits after the border, so its highlight paints over the border, the children
    // and the ripple.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 12.dp,
                ambientColor = colors.shadow,
                spotColor = colors.shadow
            )
            .clip(RoundedCornerShape(12.dp))
            .height(72.dp)
            .background(colors.bgPrimary, RoundedCornerShape(12.dp))
            .background(colors.fillsF1, RoundedCornerShape(12.dp))
            .border(0.5.dp, colors.separatorsS1, RoundedCornerShape(12.dp))
            .then(if (isDone) Modifier else Modifier.animateSweep())
            .roundRippleClickable(
                cornerRadius = 12.dp,
                interactionSource = remember { MutableInteractionSource() },
                pressColor = colors.fillsF2,
                normalColor = colors.fillsF1,
                onClick = {
                    previewCode(coroutineScope, model, messageUIData, navController, block, isDone)
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Only while generating; it is drawn beneath the Row, so the text stays on top.
        if (!isDone) {
            LoadingBackground()
        }

        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(KimiComposeTheme.icons.fileUrl),
                contentDescription = null,
                modifier = Modifier.size(40.dp)
            )

            Column(
                modifier = Modifier.padding(start = 12.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Deep research messages always show the fixed visualization report title instead
                // of the artifact's own title.
                val title =
                    if (messageUIData.isDeepResearch) stringResource(Res.string.visualization_report) else block.artifact.title
                KimiText(
                    text = title,
                    color = colors.labelsPrimary,
                    style = KimiComposeTheme.typography.uiT2Emphasized.copyToDpSize()
                )
                if (!isDone) {
                    // The three hint strings are resolved once and kept while this branch stays in
                    // composition, and TextCarousel cycles through them.
                    val textList = remember {
                        listOf(
                            getStringResource(Res.string.artifact_generating),
                            getStringResource(Res.string.artifact_generating_hint1),
                            getStringResource(Res.string.artifact_generating_hint2)
                        )
                    }
                    TextCarousel(
                        textList, Modifier.fillMaxWidth(),
                        style = KimiComposeTheme.typography.markdownB3Content.copyToDpSize()
                            .copy(
                                color = colors.labelsTertiary,
                                textAlign = TextAlign.Start
                            )
                    )
                } else {
                    KimiText(
                        text = stringResource(Res.string.artifact_generated_click_to_preview),
                        color = colors.labelsTertiary,
                        style = KimiComposeTheme.typography.markdownB3Content.copyToDpSize()
                    )
                }
            }
            // Takes the remaining width so the button sits at the right edge.
            Spacer(Modifier.weight(1f))
            if (isDone) {
                // The button and the whole card call previewCode with the same arguments.
                PrimaryButton(
                    text = stringResource(Res.string.preview), style = ButtonSizeToken.NORMAL.copy(
                        textStyle = KimiComposeTheme.typography.uiB2Emphasized.copyToDpSize()
                    ), colors = ButtonDefaults.buttonColors(
                        containerColor = colors.bgTertiary,
                        contentColor = colors.labelsPrimary,
                        disabledContainerColor = colors.bgTertiary,
                        disabledContentColor = colors.labelsPrimary
                    )
                ) {
                    previewCode(coroutineScope, model, messageUIData, navController, block, isDone)
                }
            }
        }
    }
}

/**
 * Stacks two images inside the card box: a window-wide square that turns once every 2 s, and a
 * static overlay stretched to the card's bounds.
 */
@Composable
private fun BoxScope.LoadingBackground() {
    // Target angle for animateFloatAsState. It starts at 0 and is raised to 360 once, so the angle
    // runs 0→360 over 2000 ms and then restarts from 0 indefinitely.
    val rotation = remember { mutableFloatStateOf(0f) }
    val rotationAnim by animateFloatAsState(
        targetValue = rotation.floatValue,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )
    // Keyed on a constant, so the target is raised only once per entry into composition; the
    // repeating comes from the infiniteRepeatable spec.
    LaunchedEffect(true) {
        rotation.floatValue += 360f
    }
    val isDark = isDarkTheme()
    // requiredSize overrides the 72dp height constraint, so the square keeps its full size while
    // it rotates. The parent's clip crops it to the card shape.
    Image(
        painter = painterResource(
            if (isDark) Res.drawable.bg_artifact_loading2_dark else Res.drawable.bg_artifact_loading2
        ),
        contentDescription = null,
        modifier = Modifier
            .requiredSize(getKimiWindowSize().widthDp)
            .rotate(rotationAnim),
        contentScale = ContentScale.Crop
    )
    // Drawn after the rotating image, so it covers it.
    Image(
        painter = painterResource(
            if (isDark) Res.drawable.bg_artifact_loading_dark else Res.drawable.bg_artifact_loading
        ),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds
    )
}

/**
 * Runs the preview flow in a coroutine on the composable's scope, so the click handler returns at
 * once.
 */
private fun previewCode(
    coroutineScope: CoroutineScope,
    model: ChatModel,
    messageUIData: MessageUIData,
    navController: NavHostController,
    block: Block,
    isDone: Boolean
) {
    coroutineScope.launch {
        // If the model no longer has the message, nothing happens: no preview state, no navigation
        // and no tracking.
        val message = model.getMessage(messageUIData.id) ?: return@launch

        // Added before navigating, so the state exists by the time the route is pushed.
        ArtifactPreviewManager.addPreviewState(messageUIData.id, message)

        // artifactType and agentModeType are proto enum numbers; agentModeType falls back to 0
        // when no agent mode is set. The message id comes from message.data.id rather than from
        // messageUIData.id.
        navController.safeNavigate(
            MainPages.PreviewArtifactRoute(
                artifactType = block.artifact.type.number,
                messageId = message.data.id,
                chatSessionId = model.currentSession.id,
                artifactBlockId = block.id,
                shareId = model.shareId,
                agentModeType = model.chatTasksState.agentMode?.type?.number ?: 0,
                scenario = model.chatTasksState.selectedTask.scenario.name,
                kimiPlusId = model.currentSession.kimiPlus.id
            )
        )
        // Logged after navigation is requested, with the same "html" type as the show event.
        ChatTracker.artifactClick(
            model.currentSession.id,
            message,
            "html",
            isDone
        )
    }
}

/**
 * remember has no keys, so the arguments are captured on first composition and later values are
 * ignored at this call site. Defaults: 12dp corners, 1dp white highlight, 120dp dash, 2000 ms per
 * lap.
 */
@Composable
fun rememberAnimateSweepState(
    cornerRadius: Dp = 12.dp,
    highlightBorderWidth: Dp = 1.dp,
    highlightColor: Color = KimiComposeTheme.colors.alwaysWhite,
    dashLength: Dp = 120.dp,
    animationDuration: Int = 2000,
) = remember {
    AnimateSweepState(
        cornerRadius = cornerRadius,
        borderWidth = highlightBorderWidth,
        highlightColor = highlightColor,
        dashLength = dashLength,
        animationDuration = animationDuration,
    )
}

/**
 * progress runs linearly from 0 to 1 every animationDuration ms and restarts; one cycle is one lap
 * of the perimeter.
 */
@Composable
fun Modifier.animateSweep(
    state: AnimateSweepState = rememberAnimateSweepState()
): Modifier {
    val cornerRadius = state.cornerRadius
    val borderWidth = state.borderWidth
    val highlightColor = state.highlightColor
    val dashLength = state.dashLength
    val animationDuration = state.animationDuration
    val transition = rememberInfiniteTransition()
    val progress = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(animationDuration, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )

    // The State object, not its value, is passed in. It is read only inside the draw lambda, so
    // each frame redraws without rebuilding the cached geometry, which is rebuilt when the size
    // changes.
    return this.then(Modifier.drawWithCache {
        sweepDraw(
            borderWidth = borderWidth,
            cornerRadius = cornerRadius,
            dashLength = dashLength,
            progress = progress,
            highlightColor = highlightColor
        )
    })
}

/**
 * Samples the outline once per size and returns a draw step that paints the content, then two
 * highlight dashes.
 */
private fun CacheDrawScope.sweepDraw(
    borderWidth: Dp,
    cornerRadius: Dp,
    dashLength: Dp,
    progress: State<Float>,
    highlightColor: Color,
): DrawResult {
    val strokeWidthPx = borderWidth.toPx()
    val cornerRadiusPx = cornerRadius.toPx()
    // The path runs 1dp inside the card edge, and the radius shrinks by the same amount so the
    // corners stay concentric.
    val inset = 1.dp.toPx()
    val r = cornerRadiusPx - inset

    val dashLengthPx = dashLength.toPx()
    val width = size.width - 2 * inset
    val height = size.height - 2 * inset
    val lineW = width - 2f * r
    val lineH = height - 2f * r
    val arcLen = Math.PI.toFloat() * r / 2f
    // For a 300×72 px card at density 1: inset 1, r 11, width 298, height 70, lineW 276, lineH 48,
    // arcLen ≈ 17.28, totalLength ≈ 717.1.
    val totalLength = 2f * (lineW + lineH) + 4f * arcLen
    // 两段高亮之间的间隔，使两段高亮相隔半个周长
    val gap = totalLength / 2f - dashLengthPx
    // About one sample per 2 px of perimeter: 359 points for the example, spaced ≈ 1.997 px.
    // coerceAtLeast(1) keeps the later modulo from using zero on a tiny card.
    val pointCount = ceil(totalLength / 2f).toInt().coerceAtLeast(1)

    // 将周长上的位置换算为（线段索引，线段内偏移）
    fun locatePos(p: Float): Pair<Int, Float> {
        // The double modulo maps negative or over-long positions into [0, totalLength); for
        // example, -10 becomes 707.1.
        var remaining = (p % totalLength + totalLength) % totalLength

        // Clockwise from the end of the top-left arc: top edge, top-right arc, right edge,
        // bottom-right arc, bottom edge, bottom-left arc, left edge, top-left arc.
        val segmentLengths: List<Float> = listOf(
            lineW, arcLen, lineH, arcLen,
            lineW, arcLen, lineH, arcLen
        )

        // With <=, a position exactly at a segment's end stays on that segment instead of moving
        // to the next one.
        segmentLengths.forEachIndexed { index, length ->
            if (remaining <= length) return index to remaining
            remaining -= length
        }
        // Reached only when float rounding leaves remaining past the last segment; the position
        // maps to the path start.
        return 0 to 0f
    }

    // Screen y grows downward, so the angles grow clockwise: -90° is the top of a corner circle
    // and 0° its right side. Each arc covers 90° in proportion to localProgress / arcLen.
    fun getPointOnSegment(segment: Int, localProgress: Float): Offset {
        return when (segment) {
            // Top edge, running left to right.
            0 -> Offset(inset + r + localProgress, inset)
            1 -> {
                val center = Offset(width + inset - r, inset + r)
                val degrees = -90f + localProgress / arcLen * 90f
                Offset(
                    center.x + r * cos(degrees * Math.PI.toFloat() / 180f),
                    center.y + r * sin(degrees * Math.PI.toFloat() / 180f)
                )
            }

            // Right edge, running downward.
            2 -> Offset(width + inset, inset + r + localProgress)
            3 -> {
                val center = Offset(width + inset - r, height + inset - r)
                val degrees = 0f + localProgress / arcLen * 90f
                Offset(
                    center.x + r * cos(degrees * Math.PI.toFloat() / 180f),
                    center.y + r * sin(degrees * Math.PI.toFloat() / 180f)
                )
            }

            // Bottom edge, running right to left.
            4 -> Offset(width + inset - r - localProgress, height + inset)
            5 -> {
                val center = Offset(inset + r, height + inset - r)
                val degrees = 90f + localProgress / arcLen * 90f
                Offset(
                    center.x + r * cos(degrees * Math.PI.toFloat() / 180f),
                    center.y + r * sin(degrees * Math.PI.toFloat() / 180f)
                )
            }

            // Left edge, running upward.
            6 -> Offset(inset, height + inset - r - localProgress)
            7 -> {
                val center = Offset(inset + r, inset + r)
                val degrees = 180f + localProgress / arcLen * 90f
                Offset(
                    center.x + r * cos(degrees * Math.PI.toFloat() / 180f),
                    center.y + r * sin(degrees * Math.PI.toFloat() / 180f)
                )
            }

            else -> Offset.Zero
        }
    }

    // 沿周长等距采样的点
    val bigPoints = List(pointCount) { index ->
        val (segment, local) = locatePos(index.toFloat() / pointCount * totalLength)
        // Points are spaced by distance along the outline, so the corners are sampled as densely
        // as the edges.
        getPointOnSegment(segment, local)
    }

    // Only this lambda reads progress.value, so animation frames redraw without recomputing
    // bigPoints.
    return onDrawWithContent {
        // 计算当前要绘制的一个高亮区域
        fun handleDrawSegment(startPosition: Float) {
            // 计算从那个点开始渲染当前的高亮区域
            val renderStartIndex = (startPosition / totalLength * pointCount).toInt() % pointCount
            // 计算要使用几个大点来渲染当前的高亮区域
            val renderCount = ceil(dashLengthPx / totalLength * pointCount).toInt()

            // Indices wrap, so a dash crossing the path start continues from point 0.
            val pathPoints = List(renderCount) { renderIndex ->
                bigPoints[(renderStartIndex + renderIndex) % pointCount]
            }
            if (pathPoints.isEmpty()) return

            val startColor = highlightColor.copy(alpha = 0f)
            val endColor = highlightColor.copy(alpha = 0f)
            val middleColor = highlightColor.copy(alpha = 1f)
            // The gradient runs along the straight line between the dash's first and last points,
            // transparent at both ends and opaque in the middle. On a corner this chord does not
            // follow the curve.
            val brush: Brush = Brush.linearGradient(
                colors = listOf(startColor, middleColor, endColor),
                start = pathPoints.first(),
                end = pathPoints.last()
            )
            // Polyline through the samples; at about 2 px spacing the arcs look smooth.
            val path = Path().apply {
                moveTo(pathPoints[0].x, pathPoints[0].y)
                pathPoints.drop(1).forEach { lineTo(it.x, it.y) }
            }

            drawPath(
                path = path,
                brush = brush,
                style = Stroke(width = strokeWidthPx)
            )
        }

        // The content is drawn first, so the highlights paint over it.
        drawContent()
        val progressPos = progress.value * totalLength
        // dash plus gap is half the perimeter, so the second highlight is always opposite the
        // first: at progress 0.25 in the example, positions 179.3 and 537.8.
        val progressPos2 = (progressPos + dashLengthPx + gap) % totalLength
        handleDrawSegment(progressPos)
        handleDrawSegment(progressPos2)
    }
}

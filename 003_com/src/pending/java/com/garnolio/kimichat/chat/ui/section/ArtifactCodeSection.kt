/*
 * Renders a 72dp chat card for an artifact section. While generation is unfinished, the card
 * layers a rotating background image, a text carousel and two highlight dashes circling its
 * rounded border. Once finished, it shows a static hint and a preview button instead. Tapping the
 * card or the button registers the message with ArtifactPreviewManager and then navigates to the
 * artifact preview route. The border sweep splits into a remembered AnimateSweepState holding its
 * settings and the animateSweep modifier. That modifier samples the outline into points once per
 * size and, on each frame, strokes two fading segments half a perimeter apart.
 */
package com.garnolio.kimichat.chat.ui.section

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composables.core.Icon
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.stream.ArtifactPreviewManager
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.copyToDpSize
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.TextCarousel
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PrimaryButton
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.artifact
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
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import kotlin.math.PI
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import com.garnolio.kimichat.kimiWindowSize

/**
 * isFinished switches the card between its generating look (sweep border, loading background,
 * carousel) and its done look (static hint and preview button); the card itself stays clickable in
 * both states.
 */
@Composable
fun ArtifactCodeSection(
    item: MessageItem, section: Segment.Zone.Section, chatSessionId: String,
    isFinished: Boolean
) {
    val navController = LocalNavHostController.current
    val coroutineScope = rememberCoroutineScope()
    // One callback serves both the whole card and the preview button. It stores the message under
    // item.id before navigating, so state keyed by that id exists before the route carrying the
    // same id opens; swapping the two calls would open the route first.
    val clickCallback: () -> Unit = {
        coroutineScope.launch {
            ArtifactPreviewManager.addPreviewState(item.id, item)
            navController.safeNavigate(
                MainPages.PreviewArtifactRoute(
                    section.artifact.type,
                    item.id,
                    chatSessionId,
                    section.index
                )
            )
        }
    }
    // Modifier order matters here. shadow comes before clip so the shadow falls outside the
    // rounded clip, and the sweep comes after clip so its dashes are cut to the same 12dp corners.
    // fillsF1 is painted over bgPrimary, so bgPrimary shows wherever fillsF1 is not opaque.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 12.dp,
                ambientColor = KimiComposeTheme.colors.shadow,
                spotColor = KimiComposeTheme.colors.shadow
            )
            .clip(RoundedCornerShape(12.dp))
            .height(72.dp)
            .background(KimiComposeTheme.colors.bgPrimary, RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(12.dp))
            .border(
                width = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1,
                shape = RoundedCornerShape(12.dp)
            )
            .then(if (isFinished) Modifier else Modifier.animateSweep())
            .kimiClick(onClick = clickCallback),
        contentAlignment = Alignment.TopStart
    ) {

        // Emitted first inside the Box, so the Row below is drawn on top of the loading images.
        if (!isFinished) {
            LoadingBackground()
        }

        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.artifact),
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .background(
                        KimiComposeTheme.colors.othersKMBlue10, RoundedCornerShape(10.dp)
                    )
                    .padding(8.dp),
                tint = KimiComposeTheme.colors.colorsKMBlue
            )
            Column(
                modifier = Modifier.padding(start = 12.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Deep-research messages always show the fixed visualization-report title instead
                // of the artifact's own title.
                KimiText(
                    if (item.isDeepResearch) stringResource(
                        Res.string.visualization_report
                    ) else section.artifact.artifactTitle,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KdcTextStyles.uiT2Emphasized.copyToDpSize()
                )

                if (!isFinished) {
                    // Remembered so the carousel receives the same list instance on every
                    // recomposition rather than a new one each time.
                    val stringConfigs = remember {
                        listOf(
                            Res.string.artifact_generating,
                            Res.string.artifact_generating_hint1,
                            Res.string.artifact_generating_hint2
                        )
                    }
                    TextCarousel(stringConfigs, style = KdcTextStyles.markdownB3Content.copyToDpSize().copy(color = KimiComposeTheme.colors.labelsTertiary))
                } else {
                    KimiText(
                        stringResource(Res.string.artifact_generated_click_to_preview),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        style = KdcTextStyles.markdownB3Content.copyToDpSize()
                    )
                }

            }

            // Takes the remaining width, pushing the preview button to the right edge; while
            // unfinished there is no button and the spacer only fills space.
            Spacer(modifier = Modifier.weight(1f))

            if (isFinished) {
                PrimaryButton(
                    text = stringResource(Res.string.preview),
                    buttonStyle = ButtonSizeToken.NORMAL.copy(
                        textStyle = KdcTextStyles.uiB2Emphasized.copyToDpSize()
                    ),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = KimiComposeTheme.colors.bgTertiary,
                        contentColor = KimiComposeTheme.colors.labelsPrimary,
                        disabledContainerColor = KimiComposeTheme.colors.bgTertiary,
                        disabledContentColor = KimiComposeTheme.colors.labelsPrimary,
                    ),
                    onClick = clickCallback
                )
            }

        }
    }
}

/**
 * Stacks a large square image, which spins one full turn every 2000 ms, under a second image
 * stretched to the card, choosing dark drawables when isDarkTheme() is true.
 */
@Composable
private fun BoxScope.LoadingBackground() {
    // The target angle starts at 0. The effect below moves it to 360 once, and that single target
    // change starts the infinite 0→360 spin, which restarts from 0 after each 2000 ms pass.
    val rotation = remember { mutableFloatStateOf(0f) }
    val animatedRotation = animateFloatAsState(
        targetValue = rotation.floatValue,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )
    // Keyed on a constant, so it runs only when this composable enters composition, not on
    // recompositions.
    LaunchedEffect(true) {
        rotation.floatValue += 360f
    }
    val darkTheme = isDarkTheme()
    // requiredSize ignores the card's 72dp height constraint, so this window-wide square overflows
    // the card, centred on it, and is cut back by the card's clip; rotate then spins it about that
    // centre.
    Image(
        painter = painterResource(if (darkTheme) Res.drawable.bg_artifact_loading2_dark else Res.drawable.bg_artifact_loading2),
        contentDescription = null,
        modifier = Modifier
            .requiredSize(kimiWindowSize.widthDp)
            .rotate(animatedRotation.value),
        contentScale = ContentScale.Crop
    )
    // Drawn after the spinning image, so it lies above it; FillBounds stretches it to the card
    // without keeping its aspect ratio.
    Image(
        painter = painterResource(if (darkTheme) Res.drawable.bg_artifact_loading_dark else Res.drawable.bg_artifact_loading),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds
    )
}

/**
 * remember has no keys, so the state is built from the first composition's arguments only. Later
 * different arguments, including a highlight colour from a changed theme, are ignored until the
 * call leaves composition.
 */
@Composable
fun rememberAnimateSweepState(
    cornerRadius: Dp = 12.dp,
    borderWidth: Dp = 1.dp,
    highlightColor: Color = KimiComposeTheme.colors.alwaysWhite,
    dashLength: Dp = 120.dp,
    animationDuration: Int = 2000
) = remember {
    AnimateSweepState(
        cornerRadius = cornerRadius,
        borderWidth = borderWidth,
        highlightColor = highlightColor,
        dashLength = dashLength,
        animationDuration = animationDuration
    )
}

/**
 * Draws two highlight dashes that travel clockwise around the inside of a rounded outline, one
 * full lap per animationDuration milliseconds, on top of the modified element's content.
 */
@Composable
fun Modifier.animateSweep(
    state: AnimateSweepState = rememberAnimateSweepState()
):Modifier {
    val cornerRadius = state.cornerRadius
    val borderWidth = state.borderWidth
    val highlightColor = state.highlightColor
    val dashLength = state.dashLength
    val animationDuration = state.animationDuration

    // Progress runs linearly from 0 to 1 and jumps back to 0 each lap. It is read only inside
    // onDrawWithContent, so each frame redraws without rebuilding the cached geometry.
    val infiniteTransition = rememberInfiniteTransition()
    val animationProgress = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = animationDuration, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )
    // The cache block reruns when the element's size changes; everything computed in it is reused
    // by every frame's draw.
    return this.then(Modifier.drawWithCache {
            val dash = borderWidth.toPx()
            val cornerRadiusPx = cornerRadius.toPx()
            val dashPx = dashLength.toPx()
            // The outline is inset by 1dp on each side, and the corner radius is reduced by the
            // same 1dp so the curve stays concentric with the border.
            val dashStartOffset = 1.dp.toPx()
            val adjustedCornerRadius = cornerRadiusPx - dashStartOffset
            val adjustedWidth = size.width - 2 * dashStartOffset
            val adjustedHeight = size.height - 2 * dashStartOffset
            val cornerLength = PI.toFloat() * adjustedCornerRadius / 2
            // The straight lengths are non-negative only when the element is at least twice the
            // adjusted radius wide and tall.
            val horizontalLength = adjustedWidth - 2 * adjustedCornerRadius
            val verticalLength = adjustedHeight - 2 * adjustedCornerRadius
            // Example at density 1 with a 300×72 element and default settings: adjusted radius 11,
            // width 298, height 70, each corner arc ≈17.28, straight edges 276 and 48, so
            // totalLength = 2×(276+48)+69.12 ≈ 717.12.
            val totalLength = 2 * (horizontalLength + verticalLength) + (cornerLength * 4)
            // The second dash starts at progress + dashPx + starOffsetDiff, which equals progress
            // + totalLength/2, so the two dashes always sit half a lap apart. In the example,
            // starOffsetDiff ≈ 238.56.
            val starOffsetDiff = totalLength / 2 - dashPx

            // Pre-calculate all path points for better performance
            val numPoints = ceil(totalLength / 2).toInt().coerceAtLeast(1)
            // About one point is sampled per 2px of outline; numPoints = ceil(totalLength/2), at
            // least 1, gives 359 in the example. The list is filled once by the loop below and
            // then only read while drawing.
            val cachedPathPoints = mutableListOf<Offset>()

            // Maps a distance along the outline to a segment index and the distance within that segment
            fun getPointOnPath(
                t: Float,
            ): Pair<Int, Float> {
                // The double modulo folds any t, including negative values or values past one lap,
                // into [0, totalLength); for example, t = -10 with the example total gives
                // ≈707.12.
                var remainingLength = (t % totalLength + totalLength) % totalLength
                // Segments run clockwise from the end of the top-left arc: top edge, top-right
                // arc, right edge, bottom-right arc, bottom edge, bottom-left arc, left edge,
                // top-left arc. Their indices match the branches of pathPointAt.
                val paths = listOf(
                    horizontalLength,
                    cornerLength,
                    verticalLength,
                    cornerLength,
                    horizontalLength,
                    cornerLength,
                    verticalLength,
                    cornerLength
                )

                for (i in paths.indices) {
                    // Using <= assigns a boundary distance to the earlier segment, whose end point
                    // equals the next segment's start.
                    if (remainingLength <= paths[i]) {
                        return Pair(i, remainingLength)
                    }
                    remainingLength -= paths[i]
                }
                // Reached only if float rounding leaves a remainder above the summed lengths; it
                // maps to the start of the top edge.
                return Pair(0, 0f)
            }

            // Turns a segment index and a distance into a canvas point. Edges add or subtract the
            // distance along one axis: the top edge runs right, the right edge runs down, the
            // bottom edge runs left and the left edge runs up. Arcs convert distance to an angle
            // of progress/cornerLength×90°. Because y grows downward, a rising angle runs
            // clockwise. For example, section 1 at progress 0 gives -90°, the point
            // (dashStartOffset+adjustedWidth-radius, dashStartOffset), exactly where section 0
            // ends.
            fun pathPointAt(
                section: Int,
                progress: Float,
            ): Offset = when (section) {
                0 -> Offset(dashStartOffset + adjustedCornerRadius + progress, dashStartOffset)
                1 -> {
                    val angle = -90f + (progress / cornerLength * 90f)
                    Offset(
                        adjustedWidth + dashStartOffset - adjustedCornerRadius + adjustedCornerRadius * cos(
                            angle * PI.toFloat() / 180f
                        ),
                        dashStartOffset + adjustedCornerRadius + adjustedCornerRadius * sin(angle * PI.toFloat() / 180f)
                    )
                }

                2 -> Offset(adjustedWidth + dashStartOffset, dashStartOffset + adjustedCornerRadius + progress)
                3 -> {
                    val angle = 0f + (progress / cornerLength * 90f)
                    Offset(
                        adjustedWidth + dashStartOffset - adjustedCornerRadius + adjustedCornerRadius * cos(
                            angle * PI.toFloat() / 180f
                        ),
                        adjustedHeight + dashStartOffset - adjustedCornerRadius + adjustedCornerRadius * sin(
                            angle * PI.toFloat() / 180f
                        )
                    )
                }

                4 -> Offset(
                    adjustedWidth + dashStartOffset - adjustedCornerRadius - progress,
                    adjustedHeight + dashStartOffset
                )

                5 -> {
                    val angle = 90f + (progress / cornerLength * 90f)
                    Offset(
                        dashStartOffset + adjustedCornerRadius + adjustedCornerRadius * cos(angle * PI.toFloat() / 180f),
                        adjustedHeight + dashStartOffset - adjustedCornerRadius + adjustedCornerRadius * sin(
                            angle * PI.toFloat() / 180f
                        )
                    )
                }

                6 -> Offset(dashStartOffset, adjustedHeight + dashStartOffset - adjustedCornerRadius - progress)

                7 -> {
                    val angle = 180f + (progress / cornerLength * 90f)
                    Offset(
                        dashStartOffset + adjustedCornerRadius + adjustedCornerRadius * cos(angle * PI.toFloat() / 180f),
                        dashStartOffset + adjustedCornerRadius + adjustedCornerRadius * sin(angle * PI.toFloat() / 180f)
                    )
                }

                else -> Offset.Zero
            }

            // Build ordered list of points around the entire rounded rect once
            for (i in 0 until numPoints) {
                // Spaces points evenly over one lap: index i sits at distance
                // i×totalLength/numPoints, and index 0 is the start of the top edge.
                val t = i.toFloat() / numPoints * totalLength
                val (section, progress) = getPointOnPath(t)
                cachedPathPoints.add(pathPointAt(section, progress))
            }

            // Strokes one dash as a polyline through consecutive cached points, starting at a
            // given distance along the outline. Its parameters mirror the enclosing values of the
            // same names and are passed in explicitly.
            fun drawDash(
                progressValue: Float,
                totalLength: Float,
                numPoints: Int,
                dashPx: Float,
                highlightColor: Color,
                scope: ContentDrawScope,
                dash: Float,
                cachedPathPoints: List<Offset>
            ) {
                val startPhase = progressValue // 0..totalLength
                // Converts the distance to the lower cached index; the modulo folds the index
                // numPoints, produced by a phase of exactly totalLength, back to 0.
                val startIdx = ((startPhase / totalLength) * numPoints).toInt() % numPoints
                val dashPoints = mutableListOf<Offset>()
                // Number of points spanning dashLength; in the example, ceil(120/717.12×359) = 61
                // points, about 120px of outline.
                val dashPointCount = ceil((dashPx / totalLength) * numPoints).toInt()
                for (i in 0 until dashPointCount) {
                    // Wrapping the index lets a dash that starts near the end of the list continue
                    // past index 0 across the top-left corner.
                    val idx =
                        (startIdx + i) % numPoints // % numPoints is used to prevent out of bounds
                    dashPoints.add(cachedPathPoints[idx])
                }
                // Empty only when dashPointCount is zero or less, such as with a zero dashLength,
                // in which case nothing is drawn.
                if (dashPoints.isNotEmpty()) {
                    // The gradient runs along the straight line from the dash's first point to its
                    // last. It is transparent at both ends and fully opaque midway. On a dash bent
                    // round a corner, the fade follows that chord, not the curve.
                    val brush = Brush.linearGradient(
                        colors = listOf(
                            highlightColor.copy(alpha = 0f),
                            highlightColor.copy(alpha = 1f),
                            highlightColor.copy(alpha = 0f)
                        ),
                        start = dashPoints.first(),
                        end = dashPoints.last()
                    )
                    val path = Path().apply {
                        moveTo(dashPoints.first().x, dashPoints.first().y)
                        dashPoints.drop(1).forEach { lineTo(it.x, it.y) }
                    }
                    // The stroke width is borderWidth, centred on the inset outline.
                    scope.drawPath(path, brush, style = Stroke(width = dash))

                }
            }

            // Content is drawn first, so both dashes appear over it.
            onDrawWithContent {
                drawContent()
                // Head position in px along the outline; progress 0.5 in the example gives
                // ≈358.56.
                val progressPx = animationProgress.value * totalLength
                val progressPxOffset = (progressPx + dashPx + starOffsetDiff) % totalLength // % totalLength is used to prevent overflow
                drawDash(progressPx, totalLength, numPoints, dashPx, highlightColor, this, dash, cachedPathPoints)
                drawDash(progressPxOffset, totalLength, numPoints, dashPx, highlightColor, this, dash, cachedPathPoints)
            }
    })
}

/**
 * Settings for animateSweep. highlightColor has no default, so direct construction must supply
 * one, while rememberAnimateSweepState takes it from the theme. As a data class, two states with
 * equal settings compare equal.
 */
data class AnimateSweepState(
    val cornerRadius: Dp = 12.dp,
    val borderWidth: Dp = 1.dp,
    val highlightColor: Color,
    val dashLength: Dp = 120.dp,
    val animationDuration: Int = 2000
)

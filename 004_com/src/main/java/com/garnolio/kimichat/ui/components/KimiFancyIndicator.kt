/*
 * Draws a tab-row indicator that follows the selected tab and the pager's swipe, stretching as it
 * moves. Inside the tab indicator layout, each measure pass computes target left and right edges
 * from the tab positions and the pager offset and hands them to two remembered Dp animatables.
 * When an edge's target changes, a spring animation is launched for that edge alone. The box is
 * then sized to span the edges' current animated values. After padding sized by the font-scale
 * setting, a rounded 2dp line is drawn along the bottom of that box, either as a fixed share of
 * its width or at a given width.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.font.FontScaleManager
import com.garnolio.kimichat.setting.font.FontScaleManualConfig
import kotlinx.coroutines.launch

/**
 * Bottom padding heights under the line, chosen by KimiTabIndicatorPaddingHeight from the
 * font-scale setting.
 */
private val KimiIndicatorPaddingHeight = 5.dp
private val KimiMediumIndicatorPaddingHeight = 8.dp
private val KimiLargeIndicatorPaddingHeight = 10.dp

@Composable
fun KimiFancyAnimatedIndicatorWithModifier(
    scope: TabIndicatorScope,
    index: Int,
    maxWidth: Dp = 0.dp,
    pagerState: PagerState,
    indicatorColor: Color
) {
    // Both edges start as null and are created lazily on the first measure pass, so their starting
    // value is the first computed edge with no animation from zero.
    var left by remember {
        KimiMutableState<Animatable<Dp, AnimationVector1D>?>(
            null
        )
    }
    var right by remember {
        KimiMutableState<Animatable<Dp, AnimationVector1D>?>(
            null
        )
    }

    // Scope the edge animations run in; it is tied to this composable, so running springs are
    // cancelled when it leaves composition.
    val coroutineScope = rememberCoroutineScope()
    scope.apply {
        Box(
            modifier = Modifier
                .tabIndicatorLayout { measurable, constraints, tabPositions ->
                    val currentTab = tabPositions[index]
                    val tabWidth = currentTab.right - currentTab.left
                    // Both edges shift by the same tab-width fraction, so the indicator slides
                    // with the swipe; for a tab at 100dp–200dp with offset 0.5, the targets are
                    // 150dp and 250dp.
                    var leftDest = currentTab.left + (tabWidth * pagerState.currentPageOffsetFraction)
                    var rightDest =
                        currentTab.right + (tabWidth * pagerState.currentPageOffsetFraction)

                    // Initialize the Animatable values if they are null.
                    val leftAnimatable = left ?: Animatable(leftDest, Dp.VectorConverter).also { left = it }
                    val rightAnimatable = right ?: Animatable(rightDest, Dp.VectorConverter).also { right = it }

                    // Launch coroutines to animate if the target positions have changed.
                    if (rightAnimatable.targetValue != rightDest) {
                        // This runs during measurement, so the animation is launched rather than
                        // awaited; each frame of it triggers another measure pass that reads the
                        // new value.
                        coroutineScope.launch {
                            animateRightEdge(rightAnimatable, rightDest)
                        }
                    }

                    if (leftAnimatable.targetValue != leftDest) {
                        coroutineScope.launch {
                            animateLeftEdge(leftAnimatable, leftDest)
                        }
                    }

                    // Apply the animated values to create the indicator.
                    val indicatorRight = rightAnimatable.value.roundToPx()
                    // Edges are rounded to whole pixels so the measured width and the placement
                    // offset agree exactly.
                    val indicatorLeft = leftAnimatable.value.roundToPx()

                    // Setting min and max width to the same value pins the child to exactly the
                    // span between the two edges.
                    val placeable = measurable.measure(
                        constraints.copy(
                            minWidth = indicatorRight - indicatorLeft,
                            maxWidth = indicatorRight - indicatorLeft
                        )
                    )
                    // The layout fills the whole indicator area, and only the child is moved
                    // horizontally to the left edge.
                    layout(constraints.maxWidth, constraints.maxHeight) {
                        placeable.place(indicatorLeft, 0)
                    }
                }
                .padding(start = 5.dp, top = 5.dp, end = 5.dp).padding(bottom = KimiTabIndicatorPaddingHeight()).fillMaxSize()
                .drawWithContent {
                    // With no width given, the line spans the middle 48% of the box; for a
                    // 200px-wide box it runs from 52px to 148px.
                    if (maxWidth == 0.dp) {
                        drawLine(
                            color = indicatorColor,
                            start = Offset(size.width * 0.26f, size.height),
                            end = Offset(size.width - size.width * 0.26f, size.height),
                            strokeWidth = 2.dp.toPx(),
                            cap = StrokeCap.Round
                        )

                    } else {
                        // The given width is centred: a 200px box with a 40px width gives a line
                        // from 80px to 120px.
                        drawLine(
                            color = indicatorColor,
                            start = Offset((size.width - maxWidth.toPx()) / 2, size.height),
                            end = Offset(size.width - (size.width - maxWidth.toPx()) / 2, size.height),
                            strokeWidth = 2.dp.toPx(),
                            cap = StrokeCap.Round
                        )
                    }
                }
        )
    }
}

/**
 * The else branch returns the standard height for any font configuration other than the three
 * listed.
 */
@Composable
fun KimiTabIndicatorPaddingHeight() = when (FontScaleManager.modifyFontConfig.config) {
    FontScaleManualConfig.STANDARD -> KimiIndicatorPaddingHeight
    FontScaleManualConfig.LARGE -> KimiMediumIndicatorPaddingHeight
    FontScaleManualConfig.EXTRA_LARGE -> KimiLargeIndicatorPaddingHeight
    else -> KimiIndicatorPaddingHeight
}

/**
 * Moves the right edge to [target]: quickly when it grows to the right, slowly when it shrinks
 * back, so the indicator stretches toward the new tab before the left edge follows.
 */
private suspend fun animateRightEdge(edge: Animatable<Dp, AnimationVector1D>, target: Dp) {
    // targetValue still holds the previous target here, so the comparison tells the direction of
    // travel; a newer animateTo call on the same edge cancels this one.
    edge.animateTo(
        target,
        animationSpec = if (edge.targetValue < target) {
            spring(dampingRatio = 1f, stiffness = 1000f)
        } else {
            spring(dampingRatio = 1f, stiffness = 50f)
        }
    )
}

/**
 * Moves the left edge to [target]: slowly when it follows to the right, quickly when it leads to
 * the left; the mirror of [animateRightEdge].
 */
private suspend fun animateLeftEdge(edge: Animatable<Dp, AnimationVector1D>, target: Dp) {
    // Choosing the slow spring for rightward moves lets this edge trail the right edge, which is
    // what stretches the line.
    edge.animateTo(
        target,
        animationSpec = if (edge.targetValue < target) {
            spring(dampingRatio = 1f, stiffness = 50f)
        } else {
            spring(dampingRatio = 1f, stiffness = 1000f)
        }
    )
}

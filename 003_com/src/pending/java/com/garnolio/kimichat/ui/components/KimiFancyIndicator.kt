/*
 * Draws an animated underline for a Material3 tab row that follows a pager's scroll. A layout
 * modifier measures the indicator box between two animated edge positions, which come from the
 * selected tab and the pager's offset fraction. A draw lambda then strokes a rounded line along
 * the bottom of that box. The two edge animatables are kept in remembered state and created on the
 * first layout pass; later passes launch spring animations whenever a target changes. The bottom
 * padding follows the font scale setting.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.font.FontScaleManager
import com.garnolio.kimichat.font.FontScaleManualConfig

import kotlinx.coroutines.launch

/**
 * 自定义 Indicator
 */


private val KimiIndicatorPaddingHeight = 5.dp
private val KimiMediumIndicatorPaddingHeight = 8.dp
private val KimiLargeIndicatorPaddingHeight = 10.dp

/**
 * Precondition: index must be a valid position in the tab row's tabPositions list, or the layout
 * lookup fails.
 */
@Composable
fun TabIndicatorScope.KimiFancyAnimatedIndicatorWithModifier(
    index: Int,
    inset: Dp = 0.dp,
    state: PagerState,
    color: Color,
) {
    // Store each tab's "current position". Each "position" is the x (start)
    // and x (end) offset for the tabs.
    val leading = remember { KimiMutableState<Animatable<Dp, AnimationVector1D>?>(null) }
    val trailing = remember { KimiMutableState<Animatable<Dp, AnimationVector1D>?>(null) }

    val coroutineScope = rememberCoroutineScope()

    val modifier = Modifier.tabIndicatorLayout { measurable, constraints, tabPositions ->

        // 核心计算
        val to = tabPositions[index].left + (tabPositions[index].right - tabPositions[index].left) * state.currentPageOffsetFraction
        // Both edges shift by the tab's width times the pager offset fraction. For example, a tab
        // spanning 100–200dp with a fraction of 0.5 gives targets of 150dp and 250dp.
        val toEnd = tabPositions[index].right + (tabPositions[index].right - tabPositions[index].left) * state.currentPageOffsetFraction
        // On first layout each edge is created directly at its target, so the indicator appears in
        // place without animating.
        val newToAnimatable = leading.value ?:  Animatable(to, Dp.VectorConverter).also {
            leading.value = it
        }
        val newToEndAnimatable = trailing.value ?: Animatable(toEnd, Dp.VectorConverter).also {
            trailing.value = it
        }

        // The leading edge springs stiffer than the trailing one, so the indicator stretches while moving
        if (newToEndAnimatable.targetValue != toEnd){
            coroutineScope.launch {
                // When the indicator moves right, the trailing edge uses stiffness 1000 and the
                // leading edge uses 250. When it moves left, the values swap, so the edge facing
                // the direction of travel always moves faster.
                val endSpring = if (newToEndAnimatable.targetValue < toEnd){
                    spring(
                        dampingRatio = 1f,
                        stiffness = 1000f,
                    )
                } else {
                    spring(
                        dampingRatio = 1f,
                        stiffness =  250f,
                    )
                }
                newToEndAnimatable.animateTo(toEnd, endSpring)
            }
        }
        if (newToAnimatable.targetValue != to){
            coroutineScope.launch {
                // This mirrors the trailing-edge choice: a rightward target uses the soft spring
                // here, and a leftward one uses the stiff spring.
                val endSpring = if (newToAnimatable.targetValue < to){
                    spring(
                        dampingRatio = 1f,
                        stiffness =  250f,
                    )
                } else {
                    spring(
                        dampingRatio = 1f,
                        stiffness =  1000f,
                    )
                }
                newToAnimatable.animateTo(to, endSpring)
            }
        }

        // These animatable values are read during layout, so each animation frame re-runs this
        // measurement and placement.
        val maxWidthPos = newToEndAnimatable.value.roundToPx()
        val minWidthPos = newToAnimatable.value.roundToPx()

        // Setting minWidth equal to maxWidth forces the indicator to exactly the current distance
        // between the two edges.
        val  indicatorRect = measurable.measure(
            constraints.copy(
            minWidth = maxWidthPos  - minWidthPos,
                maxWidth = maxWidthPos - minWidthPos
        ))

        // The indicator takes up the full incoming constraints and is placed at the leading edge's
        // x, flush with the top.
        layout(constraints.maxWidth, constraints.maxHeight) {
            indicatorRect.place(minWidthPos, 0)
        }
    }.padding(start = 5.dp, top = 5.dp,end = 5.dp)
        .padding(bottom = KimiTabIndicatorPaddingHeight())
        .fillMaxSize()

    // The lambda is remembered with inset and color as keys, so it is rebuilt only when one of
    // them changes.
    val drawWidthLogic: ContentDrawScope.() -> Unit = remember(inset, color) {
        {
            // With zero inset the line spans the middle 48% of the box; for a 100px width it runs
            // from 26 to 74. Otherwise it is centered with length inset; for a 100px width and a
            // 20px inset it runs from 40 to 60.
            val widthOffset = if (inset == 0.dp) {
                size.width * 0.26f
            } else {
                (size.width - inset.toPx()) / 2
            }

            drawLine(
                color = color,
                start = Offset(widthOffset, size.height),
                end = Offset(size.width - widthOffset, size.height),
                strokeWidth = 2.dp.toPx(),
                cap = StrokeCap.Round
            )
        }
    }


    Box(
        modifier = modifier.drawWithContent(drawWidthLogic)
    )
}

/**
 * 针对不同的字体大小 我们来调整 [KimiFancyAnimatedIndicatorWithModifier] 中指示器的悬浮高度
 */
@Composable
fun KimiTabIndicatorPaddingHeight(): Dp {
    // Standard, large and extra-large font settings map to 5dp, 8dp and 10dp of lift. Any other
    // setting falls back to 5dp.
    return when(FontScaleManager.modifyFontConfig.config){
        FontScaleManualConfig.STANDARD -> KimiIndicatorPaddingHeight
        FontScaleManualConfig.LARGE -> KimiMediumIndicatorPaddingHeight
        FontScaleManualConfig.EXTRA_LARGE -> KimiLargeIndicatorPaddingHeight
        else -> KimiIndicatorPaddingHeight
    }
}

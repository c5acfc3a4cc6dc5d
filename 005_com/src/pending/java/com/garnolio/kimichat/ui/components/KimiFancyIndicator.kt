/*
 * Draws an animated underline for a Material3 tab row that follows a pager. A custom tab-indicator
 * layout takes the selected tab's bounds, shifts them by the pager's page offset fraction, and
 * uses two remembered Animatables to chase the left and right edges at different spring
 * stiffnesses, so the indicator stretches and then contracts. The box is measured to the animated
 * width and placed at the animated left edge. It is then padded, with a bottom padding chosen from
 * the font scale setting, and drawn as a rounded 2dp line along its bottom only.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.font.FontScaleManager
import com.garnolio.kimichat.setting.font.FontScaleManualConfig
import kotlinx.coroutines.launch

/**
 * 带弹性动画的 Tab 指示器
 */
@Composable
fun KimiFancyAnimatedIndicatorWithModifier(
    tabScope: TabIndicatorScope, // 需要 传入 作用域
    index: Int,
    maxWidth: Dp = 0.dp,
    pagerState: PagerState,
    indicatorColor: Color,
) {
    // 保存开始位置的状态
    val startPosState = remember { KimiMutableState<Animatable<Dp, AnimationVector1D>?>(null) }
    // 保存结束位置的状态
    val endPosState = remember { KimiMutableState<Animatable<Dp, AnimationVector1D>?>(null) }
    // The layout lambda cannot suspend, so animations are launched in this composition-bound scope
    // and are cancelled when the indicator leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val layoutModifier = tabScope.run {
        Modifier.tabIndicatorLayout { measurable, constraints, tabPositions ->
            val selectedTab = tabPositions[index]
            val tabWidth = selectedTab.right - selectedTab.left
            
            // Both edges shift by the same amount, e.g. left 100dp, width 80dp, fraction 0.25
            // gives start 120dp and end 200dp.
            val startPosition = tabPositions[index].left + tabWidth * pagerState.currentPageOffsetFraction
            val endPosition = tabPositions[index].right + tabWidth * pagerState.currentPageOffsetFraction
            
            
            // Each Animatable is created on the first layout pass at the current position, so the
            // indicator first appears without animating. Keeping it in remembered state lets it
            // survive recomposition and later layout passes.
            val leftPosAnim = startPosState.value
                ?: Animatable(startPosition, Dp.VectorConverter).also {
                    startPosState.value = it
                }
            val rightPosAnim = endPosState.value
                ?: Animatable(endPosition, Dp.VectorConverter).also {
                    endPosState.value = it
                }

            // Animate when the ending line position changes
            if (rightPosAnim.targetValue != endPosition) {
                coroutineScope.launch {
                    rightPosAnim.animateTo(
                        endPosition,
                        spring(
                            dampingRatio = Spring.DampingRatioNoBouncy,
                            stiffness = if (rightPosAnim.targetValue < endPosition) {
                                // When moving right, the right edge uses stiffness 1000 and the
                                // left edge uses 250, so the leading edge runs ahead and the bar
                                // stretches; moving left swaps the two.
                                1000f
                            } else {
                                250f
                            },
                        ),
                    )
                }

            }
            // Animate when the starting line position changes
            if (leftPosAnim.targetValue != startPosition) {
                coroutineScope.launch {
                    leftPosAnim.animateTo(
                        startPosition,
                        spring(
                            dampingRatio = Spring.DampingRatioNoBouncy,
                            stiffness = if (leftPosAnim.targetValue < startPosition) {
                                250f
                            } else {
                                1000f
                            },
                        ),
                    )
                }
            }
            
            // The width is forced to exactly endPos - startPos, e.g. 120dp and 200dp at density 2
            // give a fixed width of 160px.
            val startPos = leftPosAnim.value.roundToPx()
            val endPos = rightPosAnim.value.roundToPx()
            val placeable = measurable.measure(
                constraints.copy(minWidth = endPos - startPos, maxWidth = endPos - startPos)
            )
            // The layout takes the full constraint size, and the animated box is placed at
            // startPos along the top.
            layout(constraints.maxWidth, constraints.maxHeight) {
                placeable.place(startPos, 0)
            }
        }
    }
    
    // The padding sits inside the animated box, so the drawn line is narrower than the tab's
    // bounds and is lifted by the bottom padding.
    val updatedModifier: Modifier = layoutModifier.then(
                Modifier.padding(start = KimiIndicatorPaddingHorizontal, top = KimiIndicatorPaddingHorizontal, end = KimiIndicatorPaddingHorizontal)
        .padding(bottom = KimiTabIndicatorPaddingHeight())
        .fillMaxSize()
    ).drawWithContent(
        remember(maxWidth, indicatorColor) {
            {
                // 只绘制底部指示线，不绘制内容
                val maxW = maxWidth.toPx()
                // With maxWidth at 0dp, the line covers the middle 48% of the width, e.g. 26px to
                // 74px on a 100px box. Otherwise it is centered with length maxWidth.
                val leftX = if (maxWidth == 0.dp) {
                    size.width * 0.26f
                } else {
                    (size.width -  maxW) / 2
                }
                val startPoint = Offset(leftX, size.height)
                val endPoint = Offset(size.width - leftX, size.height)
                drawLine(
                    indicatorColor,
                    startPoint,
                    endPoint,
                    strokeWidth = 2.dp.toPx(),
                    cap = StrokeCap.Round
                )
            }
        },
    )

    Box(updatedModifier)

}

/**
 * This value is also used as the top padding.
 */
private val KimiIndicatorPaddingHorizontal = 5.dp

private val KimiIndicatorPaddingHeight = 5.dp
private val KimiMediumIndicatorPaddingHeight = 8.dp
private val KimiLargeIndicatorPaddingHeight = 10.dp

/**
 * Maps the manual font scale setting to the bottom padding: STANDARD 5dp, LARGE 8dp, EXTRA_LARGE
 * 10dp. Any other value falls back to 5dp.
 */
@Composable
fun KimiTabIndicatorPaddingHeight(): Dp {
    val scaleManualConfig = FontScaleManager.getModifyFontConfig().config
    return when (scaleManualConfig) {
        FontScaleManualConfig.STANDARD -> KimiIndicatorPaddingHeight
        FontScaleManualConfig.LARGE -> KimiMediumIndicatorPaddingHeight
        FontScaleManualConfig.EXTRA_LARGE -> KimiLargeIndicatorPaddingHeight
        else -> KimiIndicatorPaddingHeight
    }
}

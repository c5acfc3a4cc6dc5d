/*
 * Draws a row of rounded vertical bars whose heights animate, as a sound-wave indicator. The
 * target height of each bar lives in a snapshot state list. While playing, a coroutine either
 * writes random heights forever or copies the given volume values each time they change. Each bar
 * then springs toward its target. Bar width comes from the available width and the bar-to-gap
 * ratio. Bar colour is either a single colour or one taken by bar index from a fixed palette.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.ui.pxToDp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import kotlin.random.Random
import kotlinx.coroutines.delay
import org.jetbrains.compose.ui.tooling.preview.Preview

//波动动画
@Composable
fun SoundWaveAnimation(
    modifier: Modifier,
    color: Color = KimiComposeTheme.colors.brandBubble,
    border: Boolean = false,//边框
    isPlaying: Boolean = true,//是否动画
    isSingleColor: Boolean = true,//是否单色
    clip: Boolean = true, //是否裁剪绘制区域维持默认样式
    waveSpaceWidthRatio: Float = 1f, //图、间隔比 默认1:1
    waveCount: Int = 5,
    waveList: List<Float> = emptyList(), //得到普通音量类数据结构值0-1
    click: (() -> Unit)? = null,
) {
    // With no click handler the caller's modifier is used unchanged; otherwise a click without
    // ripple is added.
    val finalModifier = if (click == null) modifier else modifier.noRippleClickable {
        click.invoke()
    }
    BoxWithConstraints(finalModifier) {
        //随机值响应变化 0-1
        val waveStates = remember { mutableStateListOf(*Array(waveCount) { 0.3f }) }
        if (waveList.isEmpty() && isPlaying) {
            val random = Random
            // The loop is keyed on Unit, so it runs until this branch leaves composition. Each
            // cycle pauses for 150 ms per bar and then updates the bars one at a time, 150 ms
            // apart. With 5 bars that is a 750 ms pause plus 750 ms of updates. Values fall
            // between 0.3 and 1.0.
            LaunchedEffect(Unit) {
                while (true) {
                    delay(150 * waveStates.size.toLong())
                    for (index in waveStates.indices) {
                        delay(150)
                        waveStates[index] = (0.3f + 0.7f * random.nextFloat())
                    }
                }
            }
        } else if (isPlaying) {
            val random = Random
            // This restarts whenever waveList changes. An index beyond the list's end gets a
            // random value from 0 to 1, and updates are staggered by 20 ms.
            LaunchedEffect(waveList) {
                for (index in waveStates.indices) {
                    val value = waveList.getOrNull(index) ?: random.nextFloat()
                    delay(20)
                    waveStates[index] = value
                }
            }
        }

        // Width is converted to dp for the layout maths, but height stays in pixels for the clip
        // cap below.
        val width = pxToDp(constraints.maxWidth).dp
        val height = constraints.maxHeight
        // Each bar gets one share of the width and each of the waveCount+1 gaps gets
        // waveSpaceWidthRatio shares. For example, 70 dp with 5 bars and ratio 1 gives 70/11,
        // about 6.4 dp per bar.
        val itemWidth = width / (waveCount + (waveCount + 1) * waveSpaceWidthRatio)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            waveStates.forEachIndexed { index, s ->
                val fraction by animateFloatAsState(
                    targetValue = s,
                    animationSpec = spring(stiffness = 200f),
                    label = "",
                )
                val bgNormal = KimiComposeTheme.colors.borderNormal
                // The canvas is 1.5 bar widths wide, and the bar starts a quarter width in, so it
                // sits centred.
                Canvas(modifier = Modifier.fillMaxHeight().width(itemWidth * 1.5f)) {
                    //柱条中间靠两侧颜色色系
                    val itemColor = if (isSingleColor) {
                        color
                    } else {
                        // Indices 15, 19 and any above 25 fall to the else colour. With the
                        // default 5 bars, every bar takes startEndColor.
                        when (index) {
                            in 0..5, in 20..25 ->
                                startEndColor
                            6, 18 ->
                                sub3MiddleColor
                            7, 17 ->
                                sub2MiddleColor
                            8, 16 ->
                                sub1MiddleColor
                            in 9..14 ->
                                middleColor
                            else -> subMiddleColor
                        }
                    }
                    // A bar is never shorter than it is wide, so at minimum it draws as a circle.
                    // When clip is set, it is also capped at the constraint height.
                    val itemHeight = (size.height * fraction).coerceAtLeast(itemWidth.toPx())
                        .coerceAtMost(if (clip) height.toFloat() else Int.MAX_VALUE.toFloat())
                    // The border is the same round rect grown by 2 px on every side, drawn first
                    // so the bar covers its centre.
                    if (border) drawRoundRect(
                        color = bgNormal,
                        topLeft = Offset(itemWidth.toPx() / 4 - 2, ((size.height - itemHeight) / 2 - 2)),
                        size = Size(itemWidth.toPx() + 4, itemHeight + 4),
                        cornerRadius = CornerRadius(
                            itemWidth.roundToPx() / 2f + 2,
                            itemWidth.roundToPx() / 2f + 2
                        )
                    )
                    drawRoundRect(
                        color = itemColor,
                        topLeft = Offset(itemWidth.toPx() / 4, ((size.height - itemHeight) / 2)),
                        size = Size(itemWidth.toPx(), itemHeight),
                        cornerRadius = CornerRadius(itemWidth.roundToPx() / 2f, itemWidth.roundToPx() / 2f)
                    )
                }
            }
        }
    }
}
/**
 * Palette used only when isSingleColor is false.
 */
private val startEndColor = Color(0xFF6F95FE)
private val middleColor = Color(0xFF356BFD)
private val subMiddleColor = Color(0xFF3591FD)
private val sub1MiddleColor = Color(0xFF4CD4FF)
private val sub2MiddleColor = Color(0xFF39EFE4)
private val sub3MiddleColor = Color(0xFF45F2BE)

@Preview
@Composable
fun SoundWaveAnimationPreview() {
    // The trailing lambda is the click handler, so the preview is clickable.
    SoundWaveAnimation(modifier = Modifier.size(70.dp), color = KimiComposeTheme.colors.brandNormal) { }
}

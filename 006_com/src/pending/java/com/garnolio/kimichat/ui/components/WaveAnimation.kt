/*
 * Draws a row of rounded vertical bars whose heights keep animating. SoundWaveAnimation keeps one
 * target height per bar in a snapshot list. A coroutine either refills that list with random
 * values on a random timer, or, when amplitudes are passed in, scales them once per new list. Each
 * bar springs toward its target through animateFloatAsState and is painted on its own Canvas, with
 * an optional outline drawn underneath. The private colors supply the per-index palette used when
 * isSingleColor is false.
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
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable

import kotlinx.coroutines.delay

import kotlin.random.Random

import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun SoundWaveAnimation(
    modifier: Modifier = Modifier,
    color: Color = KimiComposeTheme.colors.brandBubble,
    border: Boolean = false,
    isPlaying: Boolean = true,
    isSingleColor: Boolean = true,
    clip: Boolean = true,
    waveSpaceWidthRatio: Float = 1f,
    waveCount: Int = 5,
    waveList:List<Float> = emptyList(),
    onClick : (() -> Unit)? = null
) {

    // The click handler is attached only when onClick is non-null, so the bars are not clickable
    // otherwise.
    val newModifier = onClick?.let {
        modifier.noRippleClickable {
            onClick()
        }
    } ?: modifier

    BoxWithConstraints(modifier = newModifier) {
        //横向个数
        val wSize = waveCount
        //间隔个数
        val hSize = wSize + 1
        val spaceWidthRatio = waveSpaceWidthRatio
        // This is remembered without a key, so the list is sized from waveCount only on first
        // composition, with every bar starting at 0.3. A later waveCount change keeps the old
        // size.
        val waveHeights =
            remember { mutableStateListOf(*Array(waveCount) { 0.3f }) }

        if (waveList.isEmpty() && isPlaying) {
            val random = Random
            // Keyed on Unit, the loop starts once and is cancelled only when this branch leaves
            // composition, for example when isPlaying turns false or a waveList arrives.
            LaunchedEffect(Unit) {
                while (true) {
                    waveHeights.indices.forEach{
                        waveHeights[it] = random.nextFloat()
                    }
                    // nextFloat is in [0,1), so after truncation the pause is 0 to 299 ms.
                    val waitTime = (random.nextFloat() * 300).toLong()

                    Log.e("SoundWaveAnimation", "waitTime: $waitTime")
                    delay(waitTime)
                }
            }
        } else if(isPlaying){
            val random = Random
            LaunchedEffect(waveList) {
                // This reruns for each new waveList. Values beyond the bar count are dropped, and
                // bars with no value keep their last height. Example: value 4 with random 0.5
                // gives 4*0.5/4 = 0.5, while value 20 with random 0.9 gives 4.5, which is capped
                // to 2.
                waveList.take(waveHeights.size).forEachIndexed { index, value ->
                    //按随机系数缩放传入的振幅，最大为 2
                    waveHeights[index] =( value * random.nextFloat().coerceAtLeast(0.1f)/4).coerceAtMost(2f)
                }
            }
        }

        val maxWidth =
            pxToDp(pxValue = constraints.maxWidth).dp
        val maxHeight = constraints.maxHeight
        // The width holds wSize bars plus hSize gaps, each gap spaceWidthRatio bar-widths wide.
        // Example: 70dp with 5 bars and ratio 1 gives 70/(5+6) ≈ 6.36dp per bar. maxHeight stays
        // in pixels.
        val waveWidth = maxWidth / (wSize + hSize * spaceWidthRatio)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Each index gets its own spring animation, matched by position in the loop.
            waveHeights.forEachIndexed { i, height ->

                val animateWaveHeight by animateFloatAsState(
                    height, animationSpec = spring(
                        stiffness = 200f
                    ),label = ""
                )
                val borderColor = KimiComposeTheme.colors.borderNormal

                // The canvas is 1.5 bar widths wide, and the bar is shifted by a quarter width,
                // which leaves equal space on both sides.
                Canvas(modifier = Modifier.fillMaxHeight()
                    .width(waveWidth*1.5f)) {
                        val realColor = if(isSingleColor){
                            color
                        }else {
                            // The palette covers indices up to 25. With the default five bars,
                            // every bar gets startEndColor.
                            when (i) {
                                0, 1, 2, 3, 4, 5 ,      20,21,22,23,24,25-> startEndColor
                                9, 10, 11, 12, 13, 14-> middleColor
                                8,16 -> sub1MiddleColor
                                7,17 -> sub2MiddleColor
                                6,18 -> sub3MiddleColor

                                else -> subMiddleColor
                            }
                        }

                        // The height is the animated fraction times the canvas height, for example
                        // 0.3 × 100px = 30px. It is raised to at least one bar width so the bar
                        // stays a pill, and when clip is set it is capped at the max height
                        // constraint, since list-driven fractions can reach 2.
                        val realHeight =  (animateWaveHeight * size.height).coerceAtLeast(waveWidth.toPx()).coerceAtMost(if(clip) maxHeight.toFloat() else Int.MAX_VALUE.toFloat())

                        // The outline is drawn first so the bar covers it. It reaches 2px past the
                        // bar on every side.
                        if (border) {
                            drawRoundRect(
                                color = borderColor,
                                cornerRadius = CornerRadius(x = waveWidth.roundToPx().toFloat()/2 + 2),
                                topLeft = Offset(
                                    x = waveWidth.toPx() / 4f -2,
                                    y = (size.height - realHeight) / 2 -2
                                ),
                                size = Size(
                                    width = waveWidth.toPx() +4 ,
                                    height = realHeight+4
                                )
                            )
                        }
                        // A corner radius of half the width fully rounds both ends, and the y
                        // offset centers the bar vertically.
                        drawRoundRect(
                            color = realColor,
                            cornerRadius = CornerRadius(x = waveWidth.roundToPx() / 2F),
                            topLeft = Offset(
                                x = waveWidth.toPx() / 4f,
                                y = (size.height - realHeight) / 2
                            ),
                            size = Size(
                                width = waveWidth.toPx(),
                                height = realHeight
                            )
                        )
                    }
            }
        }

    }
}

/**
 * These colors are read only when isSingleColor is false.
 */
private val startEndColor = Color(0xff6F95FE)
private val middleColor = Color(0xff356BFD)
private val subMiddleColor = Color(0xff3591FD)

private val sub1MiddleColor = Color(0xff4CD4FF)
private val sub2MiddleColor = Color(0xff39EFE4)
private val sub3MiddleColor = Color(0xff45F2BE)

@Preview
@Composable
fun SoundWaveAnimationPreview(){
    // The preview runs with the default five randomly moving bars.
    SoundWaveAnimation(
        modifier = Modifier.size(70.dp),
        color = KimiComposeTheme.colors.brandNormal,
        onClick = {

        }
    )
}

/*
 * Draws a pixel-art progress bar on a Canvas, plus a preview that animates it. The bar is a
 * six-row frame of square cells whose corners are stepped inward. Inside the frame, a row of 2x2
 * blocks grows in proportion to progress. The preview feeds PixelLoadingBar a progress value that
 * climbs and wraps.
 */
package com.garnolio.kimichat.chat.ui.okcomputer

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme

import kotlinx.coroutines.delay

@Composable
fun PreviewPixelProgress() {
    var progress by remember { mutableFloatStateOf(0f) }
    LaunchedEffect(Unit) {
        while (true) {
            // The modulo wraps the value back toward 0 once it reaches 1, so the preview cycles
            // forever, about every ten seconds.
            progress = (progress + 0.01f) % 1f
            delay(100)
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        PixelLoadingBar(progress = progress)
    }
}

@Composable
fun PixelLoadingBar(
    modifier: Modifier = Modifier,
    progress: Float = 0.5f,
    color: Color = KimiComposeTheme.colors.labelsTertiary,
    pixelSize: Dp = 4.dp
) {
    val density = LocalDensity.current
    // Cell coordinates are whole column and row indices, multiplied by this pixel size to place
    // them on the canvas.
    val pixelSizePx = with(density) { pixelSize.toPx() }

    // Progress is part of the key, so each progress change builds a new lambda and the Canvas
    // redraws.
    val drawBlock = remember(pixelSizePx, color, progress) {
        val block: DrawScope.() -> Unit = {
            val maxColCount = (size.width / pixelSizePx).toInt()
            val rowCount = 6

            for (row in 0 until rowCount) {
                // Rows 0 and 5 are indented by two cells and rows 1 and 4 by one, which steps the
                // corners inward. Rows 2 and 3 touch both edges.
                val startCol = when (row) {
                    0, 5 -> 2
                    1, 4 -> 1
                    else -> 0
                }
                val endCol = when (row) {
                    0, 5 -> maxColCount - 3
                    1, 4 -> maxColCount - 2
                    else -> maxColCount - 1
                }

                // 左侧像素
                drawRect(
                    color = color,
                    topLeft = Offset(startCol * pixelSizePx, row * pixelSizePx),
                    size = Size(pixelSizePx, pixelSizePx)
                )

                // 右侧像素
                drawRect(
                    color = color,
                    topLeft = Offset(endCol * pixelSizePx, row * pixelSizePx),
                    size = Size(pixelSizePx, pixelSizePx)
                )

                // 顶部和底部边框
                if (row == 0 || row == rowCount - 1) {
                    // Only the top and bottom rows are filled between their end pixels. The middle
                    // rows draw just the two side pixels.
                    for (col in (startCol + 1) until endCol) {
                        drawRect(
                            color = color,
                            topLeft = Offset(col * pixelSizePx, row * pixelSizePx),
                            size = Size(pixelSizePx, pixelSizePx)
                        )
                    }
                }
            }

            // 进度条内部像素区域
            val startCol = 2
            val blockSize = 2 // 每个像素块是 2x2
            val startRow = 2
            val endCol = maxColCount - 2
            val interval = 1

            val maxProgressCount = ((endCol - startCol).toFloat() / (blockSize + interval)).toInt()
            val finalProgressCount = (maxProgressCount * progress).toInt()

            for (i in 0 until finalProgressCount) {
                // The stride is three cells: two for the block and one for the gap. For example, a
                // 400 px width at 4 px cells gives maxColCount 100 and endCol 98. That allows (98
                // - 2) / 3 = 32 blocks, so progress 0.5 draws 16.
                val xStart = startCol + i * ( blockSize + interval)
                // Any block that would reach endCol or beyond is skipped.
                if (xStart + blockSize >= endCol) continue
                for (dx in 0 until blockSize) {
                    // Blocks fill rows 2 and 3, inside the frame rows.
                    for (dy in 0 until blockSize) {
                        drawRect(
                            color = color,
                            topLeft = Offset((xStart + dx) * pixelSizePx, (startRow + dy) * pixelSizePx),
                            size = Size(pixelSizePx, pixelSizePx)
                        )
                    }
                }
            }
        }
        block
    }

    // Height is set to one tenth of the width after the 4dp padding, while the column count comes
    // from the width alone.
    Canvas(
        modifier = modifier
            .padding(4.dp)
            .aspectRatio(10f),
        onDraw = drawBlock
    )
}

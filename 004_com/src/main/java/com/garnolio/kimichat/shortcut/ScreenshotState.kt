package com.garnolio.kimichat.shortcut

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap

import com.garnolio.kimichat.ui.launcher.ui.ArrowPathData
import com.garnolio.kimichat.ui.launcher.ui.toAwtPolygon

import java.awt.BasicStroke
import java.awt.Color
import java.awt.Graphics2D

val LocalScreenshotState = compositionLocalOf<ScreenshotState?> { null }

@Composable
fun rememberScreenshotState(
    screenInfo: ScreenInfo,
    onScreenshotCaptured: (ImageBitmap) -> Unit
): ScreenshotState {
    // Keyed on screenInfo alone, so a new onScreenshotCaptured lambda is ignored until screenInfo
    // changes.
    return remember(screenInfo) {
        println("rememberScreenshotState: $screenInfo")
        // Sizes scale with the screen factors; for example, at scale 2 the padding is 60, the
        // target 80 and the capture width 1200.
        ScreenshotState(
            screenInfo = screenInfo,
            defaultBottomPx = (30 * screenInfo.scaleFactorY).toFloat(),
            defaultContentBoardHeightPx = (40f * screenInfo.scaleFactorY).toFloat(),
            defaultContentBoardWidthPx = (600f * screenInfo.scaleFactorX).toFloat(),
            onScreenshotCaptured = onScreenshotCaptured
        )
    }
}


/**
 * 在Graphics2D图形上下文上绘制箭头标记
 *
 * @param graphics Graphics2D图形上下文
 * @param x 箭头的x坐标
 * @param y 箭头的y坐标
 * @param color 箭头颜色，默认橙色
 * @param size 箭头大小
 * @param strokeWidth 线条宽度
 */
fun drawArrowMarkerOnGraphics(
    graphics: Graphics2D,
    x: Float,
    y: Float,
    color: Color = Color(255, 140, 0),
    size: Float = 40f,
    strokeWidth: Float = 2f
) {
    val arrowPath = ArrowPathData.create(
        x = x,
        y = y,
        size = size,
    )

    val awtPolygon = arrowPath.toAwtPolygon()
    // The outline is drawn first, then the fill covers its inner half, leaving a white rim about
    // (strokeWidth + 2) / 2 wide around the coloured arrow, 2 px with the defaults.
    graphics.color = Color.WHITE
    graphics.stroke = BasicStroke(strokeWidth + 2f) // 稍微粗一点的白色描边
    graphics.drawPolygon(awtPolygon)
    graphics.color = color
    graphics.fillPolygon(awtPolygon)
}

package com.garnolio.kimichat.image.capture

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.ui.isSuperSmallScreen
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.capture_topic_text
import org.jetbrains.compose.resources.stringResource

/**
 * The drawing lambda receives its arguments in the order posX, scale, posY, not in the order of
 * this function's parameters.
 */
@Composable
internal fun CaptureFocusMask(posX: Int, posY: Int, scale: Float) {
    Canvas(modifier = Modifier.fillMaxSize(), onDraw = {
        drawCaptureFocus(posX, scale, posY)
    })
}

/**
 * Height comes before width in the parameters, so callers must pass them in that order.
 */
internal fun   DrawScope.drawFocusRect(left: Float, top: Float, height: Float, width: Float) {
    val strokeWidth = (1.dp).toPx()
    val path = Path()
    path.moveTo(left, top)
    path.lineTo(left + width, top)
    path.lineTo(left + width, top + height)//右下
    path.lineTo(left, top + height)
    path.lineTo(left, top)

    // The closed outline is stroked 1dp wide and centred on the edge, so half of the stroke falls
    // outside the rectangle.
    drawPath(path = path, color = Color(0xFFFFFFFF), style = Stroke(width = strokeWidth))


    // Each of the four 7dp ticks starts at the midpoint of a side and points inward.
    val tickLength = (7.dp).toPx()
    drawLine(
        color = Color(0xFFFFFFFF),
        start = Offset(left + width / 2, top),
        end = Offset(left + width / 2, top + tickLength),
        strokeWidth = strokeWidth
    )
    drawLine(
        color = Color(0xFFFFFFFF),
        start = Offset(left + width / 2, top + height),
        end = Offset(left + width / 2, top + height - tickLength),
        strokeWidth = strokeWidth
    )
    drawLine(
        color = Color(0xFFFFFFFF),
        start = Offset(left, top + height / 2),
        end = Offset(left + tickLength, top + height / 2),
        strokeWidth = strokeWidth
    )
    drawLine(
        color = Color(0xFFFFFFFF),
        start = Offset(left + width, top + height / 2),
        end = Offset(left + width - tickLength, top + height / 2),
        strokeWidth = strokeWidth
    )
}

/**
 * Each corner is drawn in two passes. First a 40% black fill covers the square tip outside an 8dp
 * curve. Then a white bracket with 32dp arms is drawn just outside the rectangle.
 */
internal fun DrawScope.drawCorners(
    rectLeft: Float,
    rectTop: Float,
    rectHeight: Float,
    rectWidth: Float
) {
    val path = Path()
    path.moveTo(rectLeft, rectTop)
    val rh = 8.dp.toPx()
    path.lineTo(rectLeft + rh, rectTop)
    // With the control point on the corner, the curve runs from 8dp along the top edge to 8dp down
    // the side. Closing back to the corner encloses only the area outside the rounding.
    path.quadraticTo(
        rectLeft, rectTop, rectLeft, rectTop + rh
    )
    path.lineTo(rectLeft, rectTop)
    drawPath(
        path = path,
        color = Color.Black,
        alpha = 0.4f,
    )

    path.reset()
    val strokeWidth = 1.dp.toPx()
    val radius = 32.dp.toPx()
    // The path is shifted out by one strokeWidth and stroked at twice that width. A 1dp stroke
    // therefore spans from 2dp outside the edge to the edge itself.
    path.moveTo(rectLeft + radius, rectTop - strokeWidth)
    path.lineTo(rectLeft + rh, rectTop - strokeWidth)
    path.quadraticTo(
        rectLeft - strokeWidth,
        rectTop - strokeWidth,
        rectLeft - strokeWidth,
        rectTop - strokeWidth + rh
    )
    path.lineTo(rectLeft - strokeWidth, rectTop - strokeWidth + radius)

    drawPath(
        path = path,
        color = Color(0xFFFFFFFF),
        style = Stroke(strokeWidth * 2)
    )

    path.reset()
    path.moveTo(rectLeft, rectTop + rectHeight)
    path.lineTo(rectLeft + rh, rectTop + rectHeight)
    path.quadraticTo(
        rectLeft, rectTop + rectHeight, rectLeft, rectTop + rectHeight - rh
    )
    path.lineTo(rectLeft, rectTop + rectHeight)

    drawPath(
        path = path,
        color = Color.Black,
        alpha = 0.4f,
    )



    path.reset()
    path.moveTo(rectLeft + radius, rectTop + rectHeight + strokeWidth)
    path.lineTo(rectLeft + rh, rectTop + rectHeight + strokeWidth)
    path.quadraticTo(
        rectLeft - strokeWidth,
        rectTop + rectHeight - strokeWidth,
        rectLeft - strokeWidth,
        rectTop + rectHeight - strokeWidth - rh
    )
    path.lineTo(rectLeft - strokeWidth, rectTop + rectHeight - strokeWidth - radius)
    drawPath(
        path = path,
        color = Color(0xFFFFFFFF),
        style = Stroke(strokeWidth * 2)
    )


    path.reset()
    path.moveTo(rectLeft + rectWidth, rectTop)
    path.lineTo(rectLeft + rectWidth - rh, rectTop)
    path.quadraticTo(
        rectLeft + rectWidth, rectTop, rectLeft + rectWidth, rectTop + rh
    )
    path.lineTo(rectLeft + rectWidth, rectTop)


    drawPath(
        path = path,
        color = Color.Black,
        alpha = 0.4f,
    )


    path.reset()
    path.moveTo(rectLeft + rectWidth - radius, rectTop - strokeWidth)
    path.lineTo(rectLeft + rectWidth - rh, rectTop - strokeWidth)
    path.quadraticTo(
        rectLeft + rectWidth + strokeWidth,
        rectTop - strokeWidth,
        rectLeft + rectWidth + strokeWidth,
        rectTop - strokeWidth + rh
    )
    path.lineTo(rectLeft + rectWidth + strokeWidth, rectTop - strokeWidth + radius)
    drawPath(
        path = path,
        color = Color(0xFFFFFFFF),
        style = Stroke(strokeWidth * 2)
    )


    path.reset()

    path.moveTo(rectLeft + rectWidth, rectTop + rectHeight)
    path.lineTo(rectLeft + rectWidth - rh, rectTop + rectHeight)
    path.quadraticTo(
        rectLeft + rectWidth, rectTop + rectHeight, rectLeft + rectWidth, rectTop + rectHeight - rh
    )
    path.lineTo(rectLeft + rectWidth, rectTop + rectHeight)
    drawPath(
        path = path,
        color = Color.Black,
        alpha = 0.4f,
    )


    path.reset()
    path.moveTo(rectLeft + rectWidth - radius, rectTop + rectHeight + strokeWidth)
    path.lineTo(rectLeft + rectWidth - rh, rectTop + rectHeight + strokeWidth)
    path.quadraticTo(
        rectLeft + rectWidth + strokeWidth,
        rectTop + rectHeight + strokeWidth,
        rectLeft + rectWidth + strokeWidth,
        rectTop + rectHeight + strokeWidth - rh
    )
    path.lineTo(rectLeft + rectWidth + strokeWidth, rectTop + rectHeight + strokeWidth - radius)
    drawPath(
        path = path,
        color = Color(0xFFFFFFFF),
        style = Stroke(strokeWidth * 2)
    )


}

@Composable
internal fun CaptureTopicMask(canvasWidth: Int, canvasHeight: Int) {
    Log.i("ImageCapture") { "canvas:(${canvasWidth}, $canvasHeight)" }
    // A cache size of 0 makes the measurer keep no layout cache.
    val textMeasurer = rememberTextMeasurer(cacheSize = 0)
    // This leaves 20dp of margin on each side. For example, at density 2, a canvas 300px wide
    // gives 300 - 80 = 220px.
    val defaultMaxWidth = (canvasWidth - 2 * 20.dp.toPx()).toInt()
    // 负数会报错，所以取最大限制
    val textMaxWidth = if (defaultMaxWidth > 0) defaultMaxWidth else Int.MAX_VALUE
    val text = stringResource(Res.string.capture_topic_text)
    val style = TextStyle(
        color = Color.White,
        fontSize = if (isSuperSmallScreen()) 11.sp else 16.sp,
        fontWeight = FontWeight(600),
        textAlign = TextAlign.Center,
    )
    // Text wider than the limit is cut off with an ellipsis.
    val progress = textMeasurer.measure(
        text,
        style,
        overflow = TextOverflow.Ellipsis,
        constraints = Constraints(maxWidth = textMaxWidth)
    )
    // This is half the window height in dp, not pixels.
    val halfHeight = (getKimiWindowSize().heightDp / 2).value
    Canvas(modifier = Modifier.size(canvasWidth.toDp(), canvasHeight.toDp()), onDraw = {
        drawCaptureTopic(canvasHeight, canvasWidth, halfHeight.dp, progress)
    })
}

/*
 * Draws pop-in arrow markers over a Compose area and builds a desktop mouse cursor of the same
 * arrow. ArrowMarkerOverlay gives each entry of state.markers its own AnimatedArrowItem, which
 * runs scale and alpha springs and draws on a full-size Canvas through drawArrowMarker.
 * ArrowPathData points become a Compose Path for the canvas or an AWT Polygon for the cursor
 * image. arrowCursorIfEnabled attaches that cursor as the hover icon.
 */
package com.garnolio.kimichat.ui.launcher.ui

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import com.garnolio.kimichat.ui.launcher.state.ArrowMarkerState

@Composable
fun ArrowMarkerOverlay(
    state: ArrowMarkerState,
    modifier: Modifier = Modifier
) {
    // With no markers the Box is not composed at all, so nothing is laid over the content.
    if (state.markers.isEmpty()) return
    
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Every marker gets its own Canvas that fills the whole Box, so each position is measured
        // from the overlay's top-left corner.
        state.markers.forEachIndexed { index, position ->
            AnimatedArrowItem(position = position, index = index)
        }
    }
}

@Composable
private fun AnimatedArrowItem(
    position: Offset,
    index: Int
) {
    // Because position and index are the keys, a marker that moves or changes index gets a fresh
    // false flag and plays its pop-in again.
    var animationTriggered by remember(position, index) { mutableStateOf(false) }

    // Medium-bouncy damping lets the arrow briefly overshoot full size on its way from 0.3 to 1.0.
    val scale by animateFloatAsState(
        targetValue = if (animationTriggered) 1.0f else 0.3f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessMediumLow
        ),
        label = "arrowScale_$index"
    )

    // No bounce here, so opacity rises from 0 to 1 without overshooting.
    val alpha by animateFloatAsState(
        targetValue = if (animationTriggered) 1.0f else 0.0f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioNoBouncy,
            stiffness = Spring.StiffnessMedium
        ),
        label = "arrowAlpha_$index"
    )

    // The key matches the remember keys, so the flag flips once per keyed state, and the first frame still renders
    // at scale 0.3 with alpha 0 before the springs run.
    LaunchedEffect(position, index) {
        animationTriggered = true
    }

    Canvas(
        modifier = Modifier
            .fillMaxSize()
    ) {
        drawArrowMarker(
            position = position,
            scale = scale,
            alpha = alpha
        )
    }
}

/**
 * Requires at least one point, because an empty xPoints throws at index 0; yPoints must be at
 * least as long as xPoints, and close() adds the last edge back to the first point.
 */
fun ArrowPathData.toComposePath(): Path {
    val path = Path()
    path.moveTo(xPoints[0], yPoints[0])
    for (i in 1 until xPoints.size) {
        path.lineTo(xPoints[i], yPoints[i])
    }
    path.close()
    return path
}

/**
 * toInt truncates toward zero, so 12.9 becomes 12; the point count is taken from xPoints.
 */
fun ArrowPathData.toAwtPolygon(): java.awt.Polygon {
    return java.awt.Polygon(
        xPoints.map { it.toInt() }.toIntArray(),
        yPoints.map { it.toInt() }.toIntArray(),
        xPoints.size
    )
}

private fun DrawScope.drawArrowMarker(
    position: Offset,
    color: Color = Color(0xFFFF8C00),
    size: Float = 40f,
    strokeWidth: Float = 8f,
    scale: Float = 1f,
    alpha: Float = 1.0f
) {
    // Skips all drawing while the marker is almost invisible, such as the first frames of the
    // fade-in.
    if (alpha <= 0.01f) return
    
    val pathData = ArrowPathData.create(position, size, scale)
    val path = pathData.toComposePath()
    
    // The white stroke is drawn before the fill, so the fill covers its inner half and only the
    // outer half shows; its width scales too, so 8 at scale 0.5 gives 4.
    drawPath(
        path = path,
        color = Color.White.copy(alpha = alpha),
        style = androidx.compose.ui.graphics.drawscope.Stroke(
            width = strokeWidth * scale
        )
    )
    
    drawPath(
        path = path,
        color = color.copy(alpha = alpha),
        style = androidx.compose.ui.graphics.drawscope.Fill
    )
}

fun createArrowPointerIcon(
    scaleFactor: Float = 1f
): PointerIcon {
    // Any exception while building the images or the cursor falls back to the system default
    // cursor.
    return try {
        val baseSize = 48
        val arrowScale = 1.6f
        
        // Renders the orange arrow with a white outline at the given display scale
        fun createScopedImage(scaleFactor: Float): java.awt.image.BufferedImage {
            // For example, a scaleFactor of 2 gives a 96×96 image.
            val size = (baseSize * scaleFactor).toInt()
            val img = java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_ARGB)
            val g2d = img.createGraphics()
            g2d.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON)
             
            // The drawing is shifted in by one display pixel; the (1, 1) hotspot matches this
            // shift in the 1x image.
            val offset = 1.0 * scaleFactor
            g2d.translate(offset, offset)
            // Each arrow unit becomes 1.6 × scaleFactor pixels, which is 3.2 at a scaleFactor of
            // 2.
            g2d.scale((arrowScale * scaleFactor).toDouble(), (arrowScale * scaleFactor).toDouble())
             
            val pathData = ArrowPathData.create(0f, 0f, 24f, 1f)
            val polygon = pathData.toAwtPolygon()
            g2d.color = java.awt.Color(255, 140, 0)
            g2d.fillPolygon(polygon)
            
            // Unlike the canvas version, the outline here is drawn after the fill, so it sits on
            // top.
            g2d.color = java.awt.Color.WHITE
            g2d.stroke = java.awt.BasicStroke(2.0f, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_ROUND)
            g2d.drawPolygon(polygon)
            g2d.dispose()
            return img
        }
          
        val standardImage = createScopedImage(1f)
        val retinaImage = createScopedImage(scaleFactor) 
        // With two resolutions, AWT can pick the image that suits the display density.
        val multiResImage = java.awt.image.BaseMultiResolutionImage(standardImage, retinaImage)
        val hotspot = java.awt.Point(1, 1)
        val customCursor = java.awt.Toolkit.getDefaultToolkit().createCustomCursor(
            multiResImage,
            hotspot,
            "ColorArrow"
        )
        PointerIcon(customCursor)
    } catch (e: Exception) {
        println("Failed to create custom cursor: ${e.message}")
        PointerIcon(java.awt.Cursor.getDefaultCursor())
    }
}

fun Modifier.arrowCursorIfEnabled(
    enabled: Boolean,
    screenScaleFactor: Float = 1f
): Modifier {
    return if (enabled) {
        // A new cursor and new images are built each time this runs, and overrideDescendants makes
        // child hover icons give way to this one.
        this.pointerHoverIcon(createArrowPointerIcon(screenScaleFactor), overrideDescendants = true)
    } else {
        this
    }
}

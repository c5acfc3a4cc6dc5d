// Stands in for Kyant's backdrop library (com.kyant.backdrop, io.github.kyant0:backdrop), whose only
// artifact on Maven Central is an Android AAR. Own code, written from the program's calls:
// Backdrop, Modifier.drawBackdrop(backdrop, shape, effects, highlight). It hands the work on to Compose's
// graphics layers: the backdrop's recorded layer is drawn behind the element, with the effects applied.
package com.kyant.backdrop

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Density
import com.kyant.backdrop.highlight.Highlight

/** Something that can be drawn behind an element: usually the content recorded by layerBackdrop. */
interface Backdrop {
    /** Draws the backdrop as seen from an element whose top-left lies at [elementPositionInRoot]. */
    fun DrawScope.drawBackdropContent(elementPositionInRoot: Offset)
}

/** Collects the effects that drawBackdrop applies to the backdrop, in pixels. */
class BackdropEffectScope internal constructor(density: Density) : Density by density {
    internal var blurRadius: Float = 0f
    internal var blurTileMode: TileMode = TileMode.Clamp
    internal var colorFilter: ColorFilter? = null
    internal var magnification: Float = 1f

    /** Adds a blur of [radius] pixels. */
    fun addBlur(radius: Float, tileMode: TileMode) {
        blurRadius += radius
        blurTileMode = tileMode
    }

    /** Sets the colour filter (the last one given wins). */
    fun addColorFilter(filter: ColorFilter) {
        colorFilter = filter
    }

    /** Enlarges the backdrop around the element's centre by [factor]. */
    fun addMagnification(factor: Float) {
        magnification *= factor
    }
}

/** Where the element sits in the root, updated on every layout. */
private class PositionHolder {
    var position: Offset = Offset.Zero
}

/**
 * Draws [backdrop] behind this element, clipped to [shape], with [effects] (blur, colour
 * controls, lens) applied, then the [highlight] rim, then the element's own content.
 */
fun Modifier.drawBackdrop(
    backdrop: Backdrop,
    shape: () -> Shape,
    effects: BackdropEffectScope.() -> Unit,
    highlight: (() -> Highlight?)? = { Highlight.Default },
    onDrawSurface: (DrawScope.() -> Unit)? = null,
): Modifier = composed {
    val layer = rememberGraphicsLayer()
    val holder = remember { PositionHolder() }
    this
        .onGloballyPositioned { holder.position = it.positionInRoot() }
        .drawWithContent {
            val outline = shape().createOutline(size, layoutDirection, this)
            val scope = BackdropEffectScope(this).apply(effects)
            layer.renderEffect =
                if (scope.blurRadius > 0f) BlurEffect(scope.blurRadius, scope.blurRadius, scope.blurTileMode) else null
            layer.colorFilter = scope.colorFilter
            layer.record {
                scale(scope.magnification, pivot = center) {
                    with(backdrop) { drawBackdropContent(holder.position) }
                }
            }
            val clip = Path().apply { addOutline(outline) }
            clipPath(clip) {
                drawLayer(layer)
                onDrawSurface?.invoke(this)
            }
            highlight?.invoke()?.let { rim ->
                val width = rim.width.toPx()
                drawOutline(outline, brush = rim.brush, alpha = rim.alpha, style = Stroke(width))
            }
            drawContent()
        }
}

// Stands in for Kyant's backdrop library (com.kyant.backdrop.backdrops, io.github.kyant0:backdrop), whose
// only artifact on Maven Central is an Android AAR. Own code, written from the program's calls:
// LayerBackdrop and Modifier.layerBackdrop(backdrop), plus rememberLayerBackdrop to make one.
package com.kyant.backdrop.backdrops

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import com.kyant.backdrop.Backdrop

/**
 * A backdrop made of the content drawn by the element that carries Modifier.layerBackdrop(this).
 * Elements that draw it must lie outside that content.
 */
@Stable
class LayerBackdrop internal constructor(internal val layer: GraphicsLayer) : Backdrop {
    internal var positionInRoot: Offset = Offset.Zero

    override fun DrawScope.drawBackdropContent(elementPositionInRoot: Offset) {
        translate(
            left = positionInRoot.x - elementPositionInRoot.x,
            top = positionInRoot.y - elementPositionInRoot.y,
        ) {
            drawLayer(layer)
        }
    }
}

/** A LayerBackdrop kept across recompositions. */
@Composable
fun rememberLayerBackdrop(): LayerBackdrop {
    val layer = rememberGraphicsLayer()
    return remember(layer) { LayerBackdrop(layer) }
}

/** Records this element's drawing into [backdrop] (and still draws it as usual). */
fun Modifier.layerBackdrop(backdrop: LayerBackdrop): Modifier =
    this
        .onGloballyPositioned { backdrop.positionInRoot = it.positionInRoot() }
        .drawWithContent {
            backdrop.layer.record { this@drawWithContent.drawContent() }
            drawLayer(backdrop.layer)
        }

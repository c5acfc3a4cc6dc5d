/*
 * Draws the content first, then fills its whole area with surfaceMask02 on top as an overlay.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.garnolio.kimichat.theme.surfaceMask02

internal val DrawSurfaceMask: (ContentDrawScope.() -> Unit) = {
    drawContent()
    drawRect(
        surfaceMask02,
        size = size
    )
}

// Stands in for Compose Unstyled's Icon (com.composeunstyled, artifact com.composables:composeunstyled),
// whose JVM artifact Maven Central does not serve. Own code, written from the program's calls
// (painter, contentDescription, modifier, tint); it hands the drawing on to Compose's Image.
package com.composeunstyled

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter

/**
 * Draws [painter] at its own size unless [modifier] sizes it, tinted with [tint]; an unspecified
 * tint (and no ambient [LocalContentColor]) keeps the painter's own colours.
 */
@Composable
fun Icon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        colorFilter = if (tint != Color.Unspecified) ColorFilter.tint(tint) else null,
    )
}

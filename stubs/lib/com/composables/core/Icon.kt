// Stands in for the Icon of com.composables.core (artifact com.composables:core, "Compose Unstyled"),
// whose JVM artifact Maven Central does not serve. Own code; it hands on to the unstyled Icon beside it.
package com.composables.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import com.composeunstyled.LocalContentColor

/** Draws [painter] tinted with [tint]; an unspecified tint keeps the painter's own colours. */
@Composable
fun Icon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) = com.composeunstyled.Icon(painter, contentDescription, modifier, tint)

/*
 * Draws a blurred shadow or glow behind composable content by calling the caller's lambda twice
 * inside one centered Box; the flag lets the caller style each pass differently.
 */
package com.garnolio.kimichat.ui.blur

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Renders the content twice: a shifted, blurred copy underneath and the sharp foreground on top.
@Composable
fun KimiWithBlur(
    modifier: Modifier = Modifier,
    blurRadius: Dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    content: @Composable BoxScope.(modifier: Modifier, isForeground: Boolean) -> Unit
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // Box draws later children on top, so this blurred pass must come first; Unbounded lets
        // the blur spread past the content bounds.
        content(Modifier.offset(offsetX, offsetY).blur(blurRadius, BlurredEdgeTreatment.Unbounded), false)
        content(Modifier, true)
    }
}

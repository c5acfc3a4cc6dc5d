// Stands in for Jewel's Tooltip (org.jetbrains.jewel.ui.component), which Maven Central does not serve.
// Own code, written from the program's calls: Tooltip({ tooltip }) { content }. It hands on to Compose's
// TooltipArea, with a box in the theme's colours.
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.TooltipArea
import androidx.compose.foundation.TooltipPlacement
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.foundation.theme.LocalContentColor

/** Shows [tooltip] near the pointer after it rests on [content] for half a second. */
@Composable
fun Tooltip(
    tooltip: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    if (!enabled) {
        Box(modifier) { content() }
        return
    }
    val dark = JewelTheme.isDark
    // These colours are fixed here, unlike Jewel's Tooltip, which takes them from the theme's
    // tooltip style.
    val background = if (dark) Color(0xFF2B2D30) else Color(0xFF27282E)
    val border = if (dark) Color(0xFF43454A) else Color(0xFF27282E)
    TooltipArea(
        tooltip = {
            Box(
                modifier = Modifier
                    .background(background, RoundedCornerShape(4.dp))
                    .border(1.dp, border, RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 6.dp),
            ) {
                CompositionLocalProvider(LocalContentColor provides Color(0xFFDFE1E5)) { tooltip() }
            }
        },
        modifier = modifier,
        delayMillis = 500,
        tooltipPlacement = TooltipPlacement.CursorPoint(offset = DpOffset(0.dp, 16.dp)),
        content = content,
    )
}

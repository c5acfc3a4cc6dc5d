/*
 * Draws a full-width horizontal rule whose colour and thickness default to the markdown theme
 * values.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownDimens

@Composable
fun MarkdownDivider(
    modifier: Modifier,
    color: Color = LocalMarkdownColors.current.dividerColor,
    thickness: Dp = LocalMarkdownDimens.current.dividerThickness,
) {
    // Handle special case for hairline
    val actualThickness =
        if (thickness == Dp.Hairline) {
            // Render hairline as 1 pixel
            1f.dp / LocalDensity.current.density
        } else {
            thickness
        }

    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(actualThickness)
                .background(color)
                .animateContentSize(),
    )
}

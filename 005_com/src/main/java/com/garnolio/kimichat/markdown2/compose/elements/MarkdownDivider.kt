/*
 * Draws a full-width horizontal rule for markdown, taking its color and thickness from the
 * markdown composition locals unless the caller passes them.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.markdown2.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownDimens

@Composable
fun MarkdownDivider(
    modifier: Modifier = Modifier,
    color: Color = LocalMarkdownColors.current.dividerColor,
    thickness: Dp = LocalMarkdownDimens.current.dividerThickness,
) {
    // A hairline divider is drawn one physical pixel tall
    val totalHeight = if (thickness == Dp.Hairline) 1f.dp / LocalDensity.current.density else thickness
    // Background comes after padding and height, so only the thickness band is colored and the 8dp
    // above and below stay transparent; at density 2.75 a hairline gives 1/2.75, about 0.36dp,
    // which is one pixel.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .height(height = totalHeight)
            .background(color = color)
            .animateContentSize()
    )
}

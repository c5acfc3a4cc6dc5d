/*
 * Draws a full-width horizontal rule below the markdown top padding, in the theme's divider colour
 * and thickness unless the caller overrides them.
 */
package com.garnolio.kimichat.markdown.compose.elements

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
import com.garnolio.kimichat.markdown.compose.localMarkdownColors
import com.garnolio.kimichat.markdown.compose.localMarkdownDimens
import com.garnolio.kimichat.markdown.compose.localMarkdownPadding

/**
 * Dp.Hairline is converted through the current density; at a density of 2.75 it becomes about
 * 0.364dp, which is one pixel.
 */
@Composable
fun MarkdownDivider(
    modifier: Modifier = Modifier,
    color: Color = localMarkdownColors.current.dividerColor,
    thickness: Dp = localMarkdownDimens.current.dividerThickness
) {
    // A hairline is drawn as exactly one physical pixel.
    val finalThickness = if (thickness == Dp.Hairline) (1f / LocalDensity.current.density).dp else thickness
    // Padding comes before height and background, so the padding sits outside the coloured strip
    // and only the thickness is filled.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = localMarkdownPadding.current.commonTopPadding)
            .height(finalThickness)
            .background(color)
            .animateContentSize()
    )
}

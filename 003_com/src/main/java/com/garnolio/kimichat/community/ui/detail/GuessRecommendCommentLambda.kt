/*
 * Draws a 28dp-wide fade strip for AnimatedVisibility content: a horizontal gradient runs from the
 * theme's primary background, through that colour at 90% opacity, to transparent. Content behind
 * its left edge is covered, and content behind its right edge shows through.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * TileMode.Decal leaves the area outside the gradient's start and end points transparent instead
 * of repeating edge colours.
 */
val guessRecommendCommentLambda: @Composable AnimatedVisibilityScope.() -> Unit = { Box(modifier = Modifier.width(28.dp).background(Brush.horizontalGradient(colors = listOf(
    KimiComposeTheme.colors.bgPrimary, KimiComposeTheme.colors.bgPrimary.copy(0.9f), Color.Transparent), tileMode =
    TileMode.Decal)), contentAlignment = Alignment.TopStart) {
    // Invisible text gives the fading box the height of one text line
    KimiText(
        "K", modifier = Modifier.padding(vertical = 10.dp), color = Color.Transparent, textAlign = TextAlign.Center, style = KdcTextStyles.markdownB3Content)
} }

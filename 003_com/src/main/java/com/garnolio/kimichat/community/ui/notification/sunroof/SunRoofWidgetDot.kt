/*
 * Draws a small dot for the sun roof widget from one Box whose modifier chain builds both the ring
 * and the fill, applied from the outside in.
 */
package com.garnolio.kimichat.community.ui.notification.sunroof

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme

// Blue dot inside a thin ring in the background colour.
@Composable
fun SunRoofWidgetDot(scope: AnimatedVisibilityScope) {
    // The outer padding shifts the dot 4dp down and 8dp from the end. The inner 1dp padding before
    // size(7dp) makes the circle 9dp across (7 + 1 + 1), and the last background fills only the
    // inner 7dp, leaving a 1dp bgPrimary rim.
    Box(
        modifier = Modifier
            .padding(top = 4.dp, end = 8.dp)
            .clip(CircleShape)
            .background(KimiComposeTheme.colors.bgPrimary, CircleShape)
            .border(width = 1.dp, color = KimiComposeTheme.colors.bgPrimary, shape = CircleShape)
            .padding(1.dp)
            .size(size = 7.dp)
            .background(color = KimiComposeTheme.colors.colorsKMBlue)
    )
}

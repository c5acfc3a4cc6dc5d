/*
 * Draws a small "PDF" badge as a composable lambda that takes a string but ignores it, so every
 * call shows the same tag in the theme's red colours.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * The first padding lies outside the rounded light-red background and leaves an 8dp gap before the
 * badge; the second lies inside it and gives the label 4dp on each side, while fillMaxHeight lets
 * the badge stretch to the caller's row height.
 */
val pdfTagLambda: @Composable (String) -> Unit = { _: String ->
    Box(modifier = Modifier.fillMaxHeight()
        .padding(start = 8.dp)
        .background(
            KimiComposeTheme.colors.othersLightRedBg, RoundedCornerShape(4.dp)
        )
        .padding(start = 4.dp, end = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // One line only, so the badge never wraps inside a narrow row.
        KimiText(
            text = "PDF",
            color = KimiComposeTheme.colors.colorsRed,
            maxLines = 1,
            style = KdcTextStyles.uiC1
        )
    }
}

/*
 * Defines the ask window's title as a composable lambda stored once in a singleton object. It
 * shows "Kimi" at 18sp with weight 600, and clips it to one line with an ellipsis.
 */
package com.garnolio.kimichat.ui.ask

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.ui.components.KimiText

/**
 * Because the lambda is a val in an object, every caller gets the same instance across
 * recompositions.
 */
object ComposableSingletonsAskWindow {
    // Centered single-line title of the ask window
    internal val title: @Composable () -> Unit = {
        KimiText(
            "Kimi",
            Modifier,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 26.sp
            )
        )
    }
}

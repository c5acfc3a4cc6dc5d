/*
 * Holds one composable lambda, kept in a singleton object, that draws the centered title text
 * "Kimi" at 18 sp, weight 600, with 26 sp line height.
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

object `ComposableSingletons$AskWindowKt` {
    /**
     * Turning off soft wrap and allowing one line keeps the title on a single line, and text wider
     * than the space ends in an ellipsis.
     */
    internal val `lambda$-946499296`: @Composable () -> Unit = {
        KimiText(
            text = "Kimi",
            modifier = Modifier,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = TextStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight(600),
                lineHeight = 26.sp
            )
        )
    }
}

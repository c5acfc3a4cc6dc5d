/*
 * Draws the title through the shared KimiText component with no modifier of its own, so its size
 * and placement come entirely from the enclosing layout.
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
 * Centered single-line "Kimi" title text.
 */
@Composable
private fun AskWindowKimiTitle()
{
    // The ellipsis works together with maxLines of 1, so a title that does not fit is cut short on
    // its single line instead of wrapping.
    KimiText(
        text = "Kimi",
        modifier = Modifier,
        style = TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.W600, // Semibold
            lineHeight = 26.sp,
        ),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

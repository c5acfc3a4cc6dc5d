/*
 * Provides the span set for lightweight markdown, which holds only a rounded-corner painter.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnolio.kimichat.markdown2.compose.extendedspans.ExtendedSpanPainter
import com.garnolio.kimichat.markdown2.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown2.compose.extendedspans.RoundedCornerSpanPainter

internal object LiteMarkdownViewSpans {
    @Composable
    operator fun invoke(): ExtendedSpans = remember {
        ExtendedSpans(*arrayOf<ExtendedSpanPainter>(RoundedCornerSpanPainter()))
    }
}

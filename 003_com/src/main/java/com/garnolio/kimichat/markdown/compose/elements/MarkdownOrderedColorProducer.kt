/*
 * Returns the color given at construction on every call, for code that expects a ColorProducer.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer

internal class MarkdownOrderedColorProducer(
    private val color: Color
) : ColorProducer {
    override fun invoke(): Color {
        return color
    }
}

/*
 * Returns the color of the given text style on each call, for code that expects a ColorProducer.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.text.TextStyle

internal class MarkdownBulletColorProducer(
    private val style: TextStyle
) : ColorProducer {
    override fun invoke(): Color {
        return style.color
    }
}

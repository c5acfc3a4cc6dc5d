/*
 * Renders a KimiButtonStyle's text through KimiText; the instance is called like a function with
 * the enclosing BoxScope, so it only works inside a Box content lambda.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/**
 * Draws the button's text centered in its box, using the style's text size and weight.
 */
internal class ButtonLabelContent(
    private val buttonStyle: KimiButtonStyle,
) {
    @Composable

    operator fun invoke(scope: BoxScope) {
        KimiText(
            text = buttonStyle.text,
            modifier = with(scope) {
                // Align is a BoxScope extension, hence the with(scope) wrapper around it.
                Modifier.align(
                    Alignment.Center,
                )
            },
            style = TextStyle(
                fontSize = buttonStyle.textSize,
                fontWeight = buttonStyle.fontWeight,
            ),
        )
    }
}

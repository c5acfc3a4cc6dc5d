/*
 * Wraps composable content in a text-selection container only when enabled, so callers can switch
 * selectability with one flag.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun KimiSelectionContainer(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    if (enabled) {
        SelectionContainer(modifier = modifier, content = content)
    } else {
        // When disabled, modifier is not applied, because content is composed directly with no
        // wrapping layout.
        content()
    }
}

/*
 * Wraps content in a SelectionContainer so its text can be selected, or renders it bare when
 * selectable is false.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun KimiSelectionContainer(
    modifier: Modifier = Modifier,
    selectable: Boolean = true,
    content: @Composable () -> Unit
) {
    if (selectable) {
        SelectionContainer(
            modifier = modifier,
        ) {
            content()
        }
    } else {
        // The modifier is not applied on this path, since only SelectionContainer receives it.
        content()
    }
}

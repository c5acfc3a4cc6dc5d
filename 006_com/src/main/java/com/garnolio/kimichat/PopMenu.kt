/*
 * Installs a custom text context menu for a composable subtree. It does this by providing the menu
 * through a composition local instead of passing it down as a parameter.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.text.LocalTextContextMenu
import androidx.compose.foundation.text.TextContextMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun KimiPopupTextMenuProvider(
    contextMenu: (TextContextMenu.TextManager) -> List<ContextMenuItem>,
    content: @Composable () -> Unit
) {
    // Text components inside content that read LocalTextContextMenu get a KimiTextMenu built from
    // the contextMenu item builder.
    CompositionLocalProvider(
        LocalTextContextMenu provides KimiTextMenu(contextMenu),
        content = content
    )
}

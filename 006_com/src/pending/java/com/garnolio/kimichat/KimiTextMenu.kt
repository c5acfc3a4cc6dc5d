/*
 * Supplies a desktop Compose text context menu that uses KimiComposeTheme colors. Area provides a
 * themed menu representation and wraps the text content in a ContextMenuArea. The area's item
 * lambda builds the standard edit actions that the TextManager currently offers and then appends
 * the caller's own items. Because the list is built inside that lambda from the TextManager, it
 * follows the selection and the actions available when the lambda runs.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.ContextMenuArea
import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.ContextMenuState
import androidx.compose.foundation.LocalContextMenuRepresentation
import androidx.compose.foundation.text.TextContextMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLocalization
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme

class KimiTextMenu(
    val customMenuItem: (textManager: TextContextMenu.TextManager) -> List<ContextMenuItem>
) : TextContextMenu {

    @Composable
    override fun Area(
        textManager: TextContextMenu.TextManager,
        state: ContextMenuState,
        content: @Composable () -> Unit,
    ) {
        Log.error("KimiTextMenu Area :" + textManager)
        CompositionLocalProvider(
            LocalContextMenuRepresentation provides MenuRepresentation(
                background = KimiComposeTheme.colors.mainSurface,
                contentColor = KimiComposeTheme.colors.textPrimary,
                itemsDivider = KimiComposeTheme.colors.mainSurface.copy(alpha = 0.04f)
            )
        ) {
            // The labels are read from LocalLocalization, so the built-in entries follow the
            // platform's localized strings.
            val localMenuStrings = LocalLocalization.current

            ContextMenuArea(
                { ->
                    val items = mutableListOf<ContextMenuItem>()

                    // Each built-in action is added only when the TextManager offers it, that is,
                    // when it is non-null, in the order cut, copy, paste, select all.
                    textManager.cut?.also {
                        items.add(ContextMenuItem(
                            label = localMenuStrings.cut,
                            onClick = it
                        ))
                    }
                    textManager.copy?.also {
                        // Copy also needs a non-empty selection, so with nothing selected it is
                        // left out even when available.
                        if (textManager.selectedText.isNotEmpty()) {
                            items.add(ContextMenuItem(
                                label = localMenuStrings.copy,
                                onClick = it
                            ))
                        }
                    }
                    textManager.paste?.also {
                        items.add(ContextMenuItem(
                            label = localMenuStrings.paste,
                            onClick = it
                        ))
                    }
                    textManager.selectAll?.also {
                        items.add(ContextMenuItem(
                            label = localMenuStrings.selectAll,
                            onClick = it
                        ))
                    }

                    // Custom items always come after the built-in ones, and an empty list from
                    // customMenuItem adds nothing.
                    items.addAll(customMenuItem.invoke(textManager))
                    items
                },
                state,
                content = content
            )
        }
    }
}

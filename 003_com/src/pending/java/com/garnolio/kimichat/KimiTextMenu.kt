/*
 * Supplies the app's text-field context menu by wrapping content in a ContextMenuArea whose items
 * are built from the TextManager's available actions plus caller-supplied entries. Area first
 * takes theme colors into a MenuRepresentation, then publishes it through
 * LocalContextMenuRepresentation so the menu opened inside uses it. The item order is cut, copy,
 * paste, select all, then the custom entries.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.ContextMenuArea
import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.ContextMenuState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalContextMenuRepresentation
import androidx.compose.foundation.text.TextContextMenu
import androidx.compose.foundation.text.TextContextMenu.TextManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLocalization

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Text context menu drawn with [MenuRepresentation]. The copy item is only shown when some text is
 *   selected, and the entries from [customMenuItem] are appended after the default ones.
 */
@OptIn(ExperimentalFoundationApi::class)
class KimiTextMenu(val customMenuItem: (TextManager) -> List<ContextMenuItem>) : TextContextMenu {

    /**
     * Each default entry appears only when the matching TextManager action is non-null, so a
     * read-only field without cut or paste simply shows fewer items.
     */
    @Composable
    override fun Area(
        textManager: TextManager,
        state: ContextMenuState,
        content: @Composable () -> Unit,
    ) {

        val bgColor = KimiComposeTheme.colors.bgPrimary
        val textColor = KimiComposeTheme.colors.labelsPrimary

        // The hover color is the background at 4% alpha, e.g. an opaque background becomes 0.04
        // opacity.
        val menuRepresentation = remember {
            MenuRepresentation(
                backgroundColor = bgColor,
                textColor = textColor,
                itemHoverColor = bgColor.copy(alpha = 0.04f),
            )
        }
        // The provider must enclose ContextMenuArea so the area reads this representation instead
        // of the platform default.
        CompositionLocalProvider(LocalContextMenuRepresentation provides menuRepresentation) {
            val localization = LocalLocalization.current
            ContextMenuArea(
                items = {
                    val items = mutableListOf<ContextMenuItem>()
                    textManager.cut?.let {
                        items += ContextMenuItem(label = localization.cut, onClick = it)
                    }
                    textManager.copy?.let {
                        // Copy is skipped for an empty selection even when the action exists, so
                        // the menu never offers copying nothing.
                        if (textManager.selectedText.isNotEmpty()) {
                            items += ContextMenuItem(label = localization.copy, onClick = it)
                        }
                    }
                    try {
                        // Reading the paste action may fail when the system clipboard is unavailable
                        textManager.paste?.let {
                            items += ContextMenuItem(label = localization.paste, onClick = it)
                        }
                    } catch (e: IllegalStateException) {
                        // Only the paste entry is lost on failure; the remaining items are still
                        // added and the menu still opens.
                        Log.e("KimiTextMenu") { "Cannot access system clipboard: ${e.message}" }
                    }
                    textManager.selectAll?.let {
                        items += ContextMenuItem(label = localization.selectAll, onClick = it)
                    }
                    items += customMenuItem(textManager)
                    items
                },
                state = state,
                content = content,
            )
        }
    }
}

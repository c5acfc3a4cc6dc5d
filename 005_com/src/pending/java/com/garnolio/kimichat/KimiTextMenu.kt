/*
 * Supplies a Compose text context menu that is styled with the app theme colors. It offers the
 * built-in text actions the manager makes available, followed by caller-supplied items. A themed
 * menu representation is provided through LocalContextMenuRepresentation to the ContextMenuArea
 * that wraps the content. The item list is built lazily, so it reflects the selection and
 * clipboard at the moment the menu opens.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.ContextMenuArea
import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.ContextMenuState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalContextMenuRepresentation
import androidx.compose.foundation.text.TextContextMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLocalization

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme

@OptIn(ExperimentalFoundationApi::class)
class KimiTextMenu(val customMenuItem: (TextContextMenu.TextManager) -> List<ContextMenuItem>) : TextContextMenu {
    @Composable
    override fun Area(
        manager: TextContextMenu.TextManager,
        state: ContextMenuState,
        content: @Composable () -> Unit
    ) {
        val background = KimiComposeTheme.colors.bgPrimary
        val itemColor = KimiComposeTheme.colors.labelsPrimary
        // The divider reuses the background color at 4% alpha, so it is only a faint tint of the
        // menu itself.
        val dividerColor = KimiComposeTheme.colors.bgPrimary.copy(alpha = 0.04f)
        // Created once; later theme changes do not update the menu colors.
        val representation = remember {
            MenuRepresentation(
                background = background,
                itemColor = itemColor,
                dividerColor = dividerColor
            )
        }
        // The menu opened by ContextMenuArea draws with this themed representation instead of the
        // default one.
        CompositionLocalProvider(
            LocalContextMenuRepresentation provides representation,
        ) {
            val localization = LocalLocalization.current

            // The remembered value is a lambda rather than a list, so the items are recomputed on
            // every menu opening. The key this is the KimiTextMenu instance.
            val items = remember(manager, localization, this) {
                {
                    mutableListOf<ContextMenuItem>().apply {
                        // Each built-in entry appears only when the manager offers that action.
                        manager.cut?.let {
                            add(ContextMenuItem(localization.cut, it))
                        }
                        manager.copy?.let {
                            // Copy is hidden when nothing is selected, even when the manager
                            // provides a copy action.
                            if (manager.selectedText.isNotEmpty()) {
                                add(ContextMenuItem(localization.copy, it))
                            }
                        }
                        // Reading the paste action can throw IllegalStateException when the
                        // clipboard is unavailable. The exception is caught and logged, so the
                        // menu still opens, just without Paste.
                        try {
                            manager.paste?.let {
                                add(ContextMenuItem(localization.paste, it))
                            }
                        } catch (e: IllegalStateException) {
                            Log.e("KimiTextMenu") { "Cannot access system clipboard: ${e.message}" }
                        }
                        manager.selectAll?.let {
                            add(
                                ContextMenuItem(
                                    localization.selectAll,
                                    it
                                )
                            )
                        }
                        // Custom items always follow Cut, Copy, Paste and Select All, in that
                        // order.
                        addAll(customMenuItem(manager))
                    }
                }
            }
            ContextMenuArea(
                items = items,
                state = state,
                content = content
            )
        }
    }
}

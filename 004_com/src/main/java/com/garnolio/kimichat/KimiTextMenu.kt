/*
 * Provides a text context menu for Compose text that draws with the app theme colors and lists the
 * standard edit actions followed by caller-supplied items. Area installs a themed representation
 * through LocalContextMenuRepresentation, then hands ContextMenuArea a lambda that builds the
 * items. buildMenuItems adds each standard action only when the text manager exposes it, then
 * appends whatever customMenuItem returns for the same manager.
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
import androidx.compose.ui.platform.PlatformLocalization
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme

@OptIn(ExperimentalFoundationApi::class)
class KimiTextMenu(val customMenuItem: (textManager: TextContextMenu.TextManager) -> List<ContextMenuItem>) : TextContextMenu {
    @Composable
    override fun Area(
        textManager: TextContextMenu.TextManager,
        state: ContextMenuState,
        content: @Composable () -> Unit
    ) {
        val bgPrimary = KimiComposeTheme.colors.bgPrimary
        val labelsPrimary = KimiComposeTheme.colors.labelsPrimary
        // The hover highlight takes the background color at 4% alpha, not a separate color.
        val outlineStrong = KimiComposeTheme.colors.bgPrimary.copy(alpha = 0.04f)
        // Remembered with no keys, so the theme colors read on first composition stay in use while
        // this Area remains composed.
        val representation = remember {
            MenuRepresentation(backgroundColor = bgPrimary, textColor = labelsPrimary, itemHoverColor = outlineStrong)
        }
        CompositionLocalProvider(LocalContextMenuRepresentation provides representation) {
            val platformLocalization = LocalLocalization.current
            // Stores a builder lambda rather than a list, so the items are computed when
            // ContextMenuArea asks for them and reflect the selection at that moment; the lambda
            // is rebuilt when the manager, localization or menu changes.
            val itemsState = remember(textManager, platformLocalization, this) {
                { buildMenuItems(textManager, this@KimiTextMenu, platformLocalization) }
            }
            ContextMenuArea(itemsState, state, content = content)
        }
    }

    private fun buildMenuItems(
        manager: TextContextMenu.TextManager,
        menu: KimiTextMenu,
        localization: PlatformLocalization
    ): List<ContextMenuItem> = buildList {
        // 1. cut
        manager.cut?.let { add(ContextMenuItem(localization.cut, it)) }

        // 2. copy
        manager.copy?.let {
            // Copy is offered only when some text is actually selected.
            if (manager.selectedText.isNotEmpty()) {
                add(ContextMenuItem(localization.copy, it))
            }
        }

        // 3. paste
        try {
            // If reading paste throws IllegalStateException, the paste entry is left out and the
            // remaining items are still built.
            manager.paste?.let {
                add(
                    ContextMenuItem(
                        localization.paste,
                        it
                    )
                )
            }
        } catch (e: IllegalStateException) {
            // Handle exceptions when accessing clipboard to avoid crashes
            Log.e("KimiTextMenu") { "Cannot access system clipboard: ${e.message}" }
        }

        // 4. selectAll
        manager.selectAll?.let {
            add(ContextMenuItem(localization.selectAll, it))
        }
        // Custom items always come after the built-in ones and receive the same manager.
        addAll(menu.customMenuItem.invoke(manager))
    }

}

/*
 * Draws one snippet as a card in a lazy list. The caller passes an index, and the item at that
 * position supplies a title built from its emoji and name, an optional edit/delete menu and a
 * preview of its content. Tapping the card passes the item to onItemClick. The menu's tooltip
 * state is remembered for each composition and is shown or dismissed by coroutines launched on the
 * scope that was passed in. The card's background color depends on the view model's
 * snippetEnterFrom value.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the whole list and its callbacks once, and is then invoked for each row index, so every
 * row shares the same scope, view model and handlers.
 */
class SnippetDataListItem(
    val items: List<SnippetItem>,
    val viewModel: SnippetViewModel,
    val onItemClick: (SnippetItem) -> Unit,
    val contentMaxLine: Int,
    val showMenu: Boolean,
    val scope: CoroutineScope,
    val onItemEdit: (SnippetItem) -> Unit,
    val onItemDelete: (SnippetItem) -> Unit
) {
    @Composable
    operator fun invoke(lazyScope: LazyItemScope, index: Int): Unit {
        // The index must be inside the bounds of items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        // Persistent, so the menu stays open until state.dismiss() is called and does not close
        // after a timeout.
        val state =
            rememberTooltipState(isPersistent = true)
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(
                        if (viewModel.snippetEnterFrom == SnippetEnterFrom.Setting) {
                            // Used when the screen was entered from Setting; any other
                            // snippetEnterFrom value falls through to bgTertiary.
                            KimiComposeTheme.colors.bgGpSecondary
                        } else {
                            KimiComposeTheme.colors.bgTertiary
                        },
                        RoundedCornerShape(14.dp)
                    )
                    .debounceClick(
                        backgroundColor = KimiComposeTheme.colors.fillsF2,
                        cornerRadius = 14.dp
                    ) {
                        // The click passes the whole item, not the index, so the handler does not
                        // depend on the list's order.
                        onItemClick(item)
                    }
                    .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Keyed on emoji and name, so the string is rebuilt only when one of them changes. If
            // both are empty, the title is a single space, which counts as blank and hides the
            // title row's text.
            val title = remember(item.emoji, item.name) { "${item.emoji} ${item.name}" }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title whatever width is left, so a long title is ellipsized
                // and the menu button stays at the end.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (title.isNotBlank()) {
                        KimiText(
                            text = title,
                            color = KimiComposeTheme.colors.labelsPrimary,
                            style = KimiComposeTheme.typography.uiT2Emphasized,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }

                }
                if (showMenu) {
                    // Back handling is on only while the menu is visible, so a back press closes
                    // the open menu.
                    BackHandler(enabled = state.isVisible) {
                        scope.launch { state.dismiss() }
                    }
                    // Edit/delete menu anchored to the item's menu button
                    KimiSimpleTooltip(
                        state = state,
                        tooltipWidth = Dp.Unspecified,
                        enableUserInput = true,
                        tooltip = {
                            SnippetItemMenu(
                                onEdit = {
                                    scope.launch {
                                        // dismiss() suspends, so the menu has finished closing
                                        // before the edit callback runs in the same coroutine.
                                        state.dismiss()
                                        onItemEdit(item)
                                    }
                                },
                                onDelete = {
                                    scope.launch {
                                        state.dismiss()
                                        // The same order as edit: the menu is dismissed first,
                                        // then the delete callback gets the item.
                                        onItemDelete(item)
                                    }
                                }
                            )
                        }
                    ) {
                        SnippetItemMenuButton(
                            onClick = {
                                scope.launch {
                                    // show() is a suspend call, so it has to be launched on the
                                    // scope and not called straight from the click lambda.
                                    state.show()
                                }
                            }
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.size(8.dp))
            KimiText(
                text = item.content,
                color = if (title.isNotBlank()) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiB2,
                maxLines = contentMaxLine,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

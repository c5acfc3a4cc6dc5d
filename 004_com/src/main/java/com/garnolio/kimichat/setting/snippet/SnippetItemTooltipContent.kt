/*
 * Builds the popup menu for one snippet row, with an edit entry and a delete entry whose icon and
 * text are colored red. Both entries go to ToolTipContent as one list, with the Normal content
 * type and 100.dp. Each entry's click handler is an action object that bundles the scope, the
 * tooltip state, the matching callback and the item. Because the class is itself a @Composable ()
 * -> Unit, an instance can be passed wherever composable content is expected.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.ToolTipContent
import com.garnolio.kimichat.ui.menu.TipContentType

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.edit

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.stringResource

/** Popup menu content of a snippet row, offering edit and delete. */
internal class SnippetItemTooltipContent(
    private val scope: CoroutineScope,
    private val tooltipState: TooltipState,
    private val onItemEdit: (SnippetItem) -> Unit,
    private val item: SnippetItem,
    private val onItemDelete: (SnippetItem) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ToolTipContent(
            listOf(
                KimiMenuItem(
                    icon = Res.drawable.edit,
                    text = stringResource(Res.string.edit),
                    onClick = remember(scope, tooltipState, onItemEdit, item) {
                        // Remembered under all four values it captures, so a different item or
                        // callback produces a fresh action rather than one still bound to stale
                        // values.
                        SnippetItemEditAction(scope, tooltipState, onItemEdit, item)
                    }
                ),
                KimiMenuItem(
                    icon = Res.drawable.delete,
                    text = stringResource(Res.string.delete),
                    iconTintColor = KimiComposeTheme.colors.colorsRed,
                    textColor = KimiComposeTheme.colors.colorsRed,
                    onClick = remember(scope, tooltipState, onItemDelete, item) {
                        // Keyed like the edit action but with onItemDelete in its place, so each
                        // entry keeps its own separately remembered handler.
                        SnippetItemDeleteAction(
                            scope,
                            tooltipState,
                            onItemDelete,
                            item
                        )
                    }
                )
            ),
            TipContentType.Normal,
            100.dp
        )
    }
}

/*
 * Composable lambda that builds a two-entry edit and delete menu for one snippet item and shows it
 * as a normal tooltip content block 100 dp wide. Edit calls onItemEdit directly from the click
 * handler. Delete launches onItemDelete in the given scope instead. Both entries act on the same
 * item fixed at construction.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.TipContentType
import com.garnolio.kimichat.ui.menu.ToolTipContent

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.edit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

internal class SnippetItemPopup(
    private val scope: CoroutineScope,
    private val tooltipState: TooltipState,
    private val onItemEdit: (SnippetItem) -> Unit,
    private val item: SnippetItem,
    private val onItemDelete: (SnippetItem) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = Unit.run {
        // Rebuilt on every recomposition. Texts come from stringResource, so they follow the
        // current locale. The delete entry's text and icon both use colorsRed.
        val content = listOf(
            KimiMenuItem(
                icon = Res.drawable.edit,
                text = stringResource(Res.string.edit),
                onClick = { onItemEdit(item) }
            ),
            KimiMenuItem(
                icon = Res.drawable.delete,
                text = stringResource(Res.string.delete),
                textColor = KimiComposeTheme.colors.colorsRed,
                iconColor = KimiComposeTheme.colors.colorsRed,
                onClick = {
                    scope.launch {
                        // Runs inside the launched coroutine, so if scope is already cancelled the
                        // delete callback never runs.
                        onItemDelete.invoke(item)
                    }
                }
            )
        )
        ToolTipContent(
            items = content,
            categoryType = TipContentType.Normal,
            tooltipWidth = 100.dp
        )
    }
}

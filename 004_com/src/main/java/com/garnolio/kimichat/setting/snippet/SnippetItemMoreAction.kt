package com.garnolio.kimichat.setting.snippet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipState
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click on a snippet's "more" icon: opens the item menu tooltip. TooltipState.show suspends, so it
 * runs in the given scope.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class SnippetItemMoreAction(
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        // launch returns at once, so the click handler never waits for the tooltip to appear.
        scope.launch { tooltipState.show() }
    }
}

/**
 * "Edit" in a snippet's menu: closes the menu (launched, not awaited) and hands the item to
 * onItemEdit right away.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class SnippetItemEditAction(
    private val scope: CoroutineScope,
    private val tooltipState: TooltipState,
    private val onItemEdit: (SnippetItem) -> Unit,
    private val item: SnippetItem,
) : () -> Unit {
    override fun invoke() {
        // onItemEdit runs before the dismiss has finished, so the editor can open while the menu
        // is still closing.
        scope.launch { tooltipState.dismiss() }
        onItemEdit(item)
    }
}

/**
 * "Delete" in a snippet's menu: closes the menu (launched, not awaited) and hands the item to
 * onItemDelete right away.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class SnippetItemDeleteAction(
    private val scope: CoroutineScope,
    private val tooltipState: TooltipState,
    private val onItemDelete: (SnippetItem) -> Unit,
    private val item: SnippetItem,
) : () -> Unit {
    override fun invoke() {
        // The delete is handed on right away and does not wait for the menu to close.
        scope.launch { tooltipState.dismiss() }
        onItemDelete(item)
    }
}

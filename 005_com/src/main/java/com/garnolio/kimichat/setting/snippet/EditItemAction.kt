/*
 * Wraps hide-then-edit as a plain () -> Unit so it can serve as a click handler: invoke returns at
 * once, and the work runs in a coroutine launched in scope.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.material3.TooltipState

import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.ui.components.setVisible

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class EditItemAction(
    private val scope: CoroutineScope,
    private val tooltipState: TooltipState,
    private val onItemEdit: (SnippetItem) -> Unit,
    private val item: SnippetItem
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            tooltipState.setVisible(
                scope,
                false
            )
            // The edit callback runs 100 ms after the hide request; cancelling scope before then
            // drops it.
            delay(100)
            onItemEdit(item)
        }
    }
}

/*
 * Hides a snippet's tooltip and then deletes the item: the suspend invoke calls setVisible(scope,
 * false), waits 100 ms and only then passes the item to onItemDelete.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.material3.TooltipState

import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.ui.components.setVisible

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class DelayedDeleteAction(
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope,
    private val onItemDelete: (SnippetItem) -> Unit,
    private val item: SnippetItem
) {
    suspend operator fun invoke() {
        tooltipState.setVisible(
            scope,
            false
        )
        // If the calling coroutine is cancelled during this pause, the delete is skipped.
        delay(100)
        onItemDelete(item)
    }
}

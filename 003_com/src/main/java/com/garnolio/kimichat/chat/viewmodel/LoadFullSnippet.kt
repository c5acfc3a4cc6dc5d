/*
 * Replaces the value in a shared mutable holder with the full-content version of the snippet from
 * SnippetManager, then reports success.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.setting.snippet.SnippetManager
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import kotlin.jvm.internal.Ref

private suspend fun ChatViewModel.loadFullSnippet(
    finalItem: Ref.ObjectRef<SnippetItem>,
    snippet: SnippetItem
): Boolean {
    finalItem.element = SnippetManager.ensureFullContent(snippet)
    // True is returned on every path that completes.
    return true
}

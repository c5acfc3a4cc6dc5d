package com.garnolio.kimichat.setting.snippet

import com.garnolio.kimichat.base.executeWithLoading
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.delete_failed
import kimi.shared.generated.resources.delete_succeed

/**
 * Loads the full content of a snippet and hands it to onResult. The callback always runs: when
 * the fetch fails, it gets the partial item back. Returns whether the full content is available.
 */
internal suspend fun getSnippetContentById(
    item: SnippetItem,
    onResult: (SnippetItem) -> Unit,
): Boolean {
    // ensureFullContent runs before the callback, so onResult always gets the item as it stands
    // after the fetch attempt.
    val fullItem = SnippetManager.ensureFullContent(item)
    onResult(fullItem)
    // This is also true when the cache holds this id, even if fullItem itself is partial.
    return fullItem.isFullContent || SnippetManager.fullContentSnippetCache.containsKey(item.id)
}

/**
 * Creates a new snippet (blank item id) or updates an existing one, reports the outcome to
 * resultBlock and returns it for the loading toast.
 */
internal suspend fun saveSnippetBlock(
    item: SnippetItem,
    snippetName: String,
    snippetContent: String,
    resultBlock: (Boolean) -> Unit,
): Boolean {
    val success = SnippetManager.createOrUpdate(item, snippetName, snippetContent)
    // resultBlock runs before the return, so the caller's callback sees the outcome before the
    // loading toast.
    resultBlock(success)
    return success
}

/**
 * Deletes the snippet on the server; SnippetManager drops it from the local list once the server
 * confirms.
 */
internal suspend fun deleteItemBlock(viewModel: SnippetViewModel, item: SnippetItem) {
    viewModel.executeWithLoading(
        null,
        successToast = Res.string.delete_succeed,
        failureToast = Res.string.delete_failed,
    ) {
        SnippetManager.delete(item.id)
    }
}

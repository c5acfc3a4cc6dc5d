package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.refs.RefManager
import com.garnolio.kimichat.chat.refs.RefResult
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.RagRefState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// This excerpt holds the per-page content of the reference pager, its launch helpers,
// and the dialog close handler. Members used here but declared elsewhere:
// @Composable fun SearchReferenceWithLoading()
// @Composable fun SearchReferenceWithError(s: String, onRetry: () -> Unit)
// @Composable fun SearchReferenceWithData(response: GetSearchCitationResponse)
// @Composable fun SearchReferenceWithEmpty()

// ============================================
// Helper 函数：RAG 页面相关
// ============================================

/**
 * 渲染单个 RAG 页面
 */
@Composable
private fun PagerScope.RagRefPage(
    state: PagerState,
    onEvent: (Event) -> Unit,
    refState: RagRefState,
    items: State<List<RefItem>>,
    index: Int
) {
    // If the list shrank below this index, the page renders nothing instead of throwing.
    val item = items.value.getOrNull(index) ?: return
    // Read on every composition for this item and its message; the branch below depends only on
    // the result's type.
    val result = RefManager.getRefResult(item, refState.messageItem)

    // 页面切换及首次显示时的副作用
    LaunchedEffect(state.currentPage) {
        // Keyed on currentPage, so this reruns each time the pager settles on another page. Every
        // composed neighbour runs it, but only the page that matches currentPage reports.
        onPageEffect(index, state, onEvent, item)
    }
    LaunchedEffect(item, items) {
        // Keyed on the item and the list state, so observation restarts when either is replaced and
        // is cancelled when the page leaves composition.
        observeRef(item, refState, items)
    }

    // 根据状态渲染
    when (result) {
        is RefResult.Success -> if (result.response != null) {
            // A Success without a response shows the empty view. Any result that is neither
            // Success nor Error shows the loading view.
            SearchReferenceWithData(result.response)
        } else {
            SearchReferenceWithEmpty()
        }
        is RefResult.Error -> {
            // Keyed on item, so the retry lambda stays the same across recompositions and is
            // rebuilt only for a new item.
            val onRetry = remember(item) { { RefManager.reload(item) } }
            SearchReferenceWithError(result.error, onRetry)
        }
        else -> SearchReferenceWithLoading()
    }
}


/**
 * 滚动到指定页
 */
private fun scrollPageTo(
    scope: CoroutineScope,
    state: PagerState,
    page: Int,
) {
    // scrollToPage suspends, so it runs in the caller's scope and this returns at once.
    scope.launch {
        // scrollToPage jumps straight to the page without animating.
        state.scrollToPage(page)
    }
}

// ============================================
// Helper 函数：RAG 页面事件相关
// ============================================

/**
 * 处理页面生效逻辑
 */
internal fun onPageEffect(
    index: Int,
    state: PagerState,
    onEvent: (Event) -> Unit,
    item: RefItem,
) {
    // Other item kinds send null ids to the tracker.
    val refItem = when (item) {
        is RefItem.IndexItem -> item
        is RefItem.UrlItem -> item
        else -> null
    }

    // The VM event is sent for every item kind; only the tracker ids depend on the type. A null
    // chunkIndex also gives a null id.
    if (index == state.currentPage) {
        // 发送给 VM
        onEvent(ChatEvents.RagReferenceOpt.ItemAppeared(index, item.messageItem))
        // 发送给埋点
        RagRefTracker.onTabAppear(refItem?.msgId, refItem?.chunkIndex?.toString())
    }
}

/**
 * 关闭对话框
 */
private fun closeDialog(onEvent: (Event) -> Unit, index: Int) {
    // The VM is told to close, with the index of the page that was shown, before the tracker
    // records the disappearance.
    onEvent(ChatEvents.RagReferenceOpt(ChatEvents.RagReferenceOpt.Close(index)))
    RagRefTracker.onDisappear()
}

/*
 * Supplies desktop versions of shared platform functions: key-value store setup, a channel name,
 * selection containers and scrollbars. initKimiKV opens a default store and a per-user store as
 * files in the cache directory. It reuses wrappers from kvCache, so each path gets one wrapper,
 * and it registers a refresher that picks the user file again when called. The selection
 * containers only render their content, and the scrollbars wrap the desktop VerticalScrollbar.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.getAvailableCacheFileDir
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.kv.OtherMMKVWrapper

// Key-value stores, cached by file path.
private val kvCache = mutableMapOf<String, OtherMMKVWrapper>()

fun initKimiKV() {
    val cacheDir = getAvailableCacheFileDir()
    val defaultKey = cacheDir.path + "/kimi-default.preferences_pb"
    val defaultKV = kvCache.getOrPut(defaultKey) {
        OtherMMKVWrapper(defaultKey)
    }
    // An empty id falls back to a shared file: id "" gives
    // <cache>/kimi-user-default.preferences_pb, while id "42" gives <cache>/42.preferences_pb.
    val userPrefix = AccountManager.currentUser.id.takeIf { it.isNotEmpty() } ?: "kimi-user-default"
    val userKey = "${cacheDir.path}/${userPrefix}.preferences_pb"
    val userKV = kvCache.getOrPut(userKey) {
        OtherMMKVWrapper(userKey)
    }
    // The refresher switches the user store to the current user's file.
    KimiKV.setDefault(defaultKV).setUser(userKV).setRefresher {
        // The key is worked out again each time the refresher runs, so a changed account selects
        // another file. Wrappers opened for earlier users stay in kvCache.
        val prefix = AccountManager.getUserId().takeIf { it.isNotEmpty() } ?: "kimi-user-default"
        val key = "${cacheDir.path}/${prefix}.preferences_pb"
        val kv = kvCache.getOrPut(key) {
            OtherMMKVWrapper(key)
        }
        KimiKV.setUser(kv)
    }
}

// No image capture on desktop.
@Composable
fun ImageCapture(viewModel: ChatFileViewModel) {
}

/**
 * Fixed channel value for this platform.
 */
fun getChannel(): String = "PC"

@Composable
fun ToolBarSelectionContainer(
    model: ChatModel,
    onlyCopy: Boolean,
    isStreaming: Boolean,
    onEvent: (Event) -> Unit,
    content: @Composable () -> Unit
) {
    // No selection toolbar here; every parameter except content is ignored.
    content()
}

@Composable
fun CopyToolBarSelectionContainer(
    enabled: Boolean,
    shareEnable: Boolean,
    copyAllContent: String,
    onCopyRequested: (Boolean) -> Unit,
    onEvent: (Event) -> Unit,
    content: @Composable () -> Unit
) {
    // Copy, share and event callbacks are never invoked; only the content is shown.
    content()
}

@Composable
fun KimiVerticalScrollbar(
    scrollState: ScrollState,
    modifier: Modifier,
    reverseLayout: Boolean,
    interactionSource: MutableInteractionSource
) {
    // rememberScrollbarAdapter keeps the adapter across recompositions for this ScrollState.
    VerticalScrollbar(
        adapter = rememberScrollbarAdapter(scrollState),
        modifier = modifier,
        reverseLayout = reverseLayout,
        interactionSource = interactionSource
    )
}

@Composable
fun KimiVerticalLazyScrollbar(
    scrollState: LazyListState,
    modifier: Modifier,
    reverseLayout: Boolean,
    interactionSource: MutableInteractionSource
) {
    // Same as KimiVerticalScrollbar, but the adapter follows a LazyListState.
    VerticalScrollbar(
        adapter = rememberScrollbarAdapter(scrollState),
        modifier = modifier,
        reverseLayout = reverseLayout,
        interactionSource = interactionSource
    )
}

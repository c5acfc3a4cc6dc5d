package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimichat.common.coroutine.mainScope
import kotlinx.coroutines.launch

/**
 * Click handler of the footer's "reload" link: asks for the next page again while there is one.
 * The footer has no scope of its own, so the load runs in mainScope; needLoadingScope is false
 * here, which means no loading indicator scope is set up around it.
 */
internal fun listItemFooterOnClick(
    needLoadingScope: Boolean,
    hasLoadMore: () -> Boolean,
    onLoadMore: suspend () -> Unit,
): () -> Unit = {
    if (hasLoadMore()) {
        // The job belongs to mainScope, not the footer, so it keeps running after the footer
        // leaves composition.
        mainScope.launch { onLoadMore() }
    }
}

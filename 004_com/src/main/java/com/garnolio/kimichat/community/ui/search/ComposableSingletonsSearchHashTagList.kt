/*
 * Keeps a single lazy-list item lambda that draws EmptyResultItem and nothing else. It ignores the
 * receiver scope.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSearchHashTagList {
    internal var emptyResultItem: @Composable LazyItemScope.() -> Unit = {
        EmptyResultItem()
    }
}

/*
 * Holds one reusable lazy-list item lambda. Its only content is EmptyResultItem, and it never uses
 * the item scope.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSearchFeedList {
    internal var emptyResultItem: @Composable LazyItemScope.() -> Unit = {
        EmptyResultItem()
    }
}

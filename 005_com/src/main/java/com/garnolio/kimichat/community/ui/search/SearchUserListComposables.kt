package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object SearchUserListLambdas {
    /**
     * Single list item shown when the user search result is empty.
     */
    internal val emptyResultItem: @Composable LazyItemScope.() -> Unit = {
        // Same empty-state item as the feed and hashtag lists.
        EmptyResultItem()
    }
}

package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.runtime.Composable

/**
 * Title section showing comments and similar moments headers.
 */
internal val commentsAndSimilarMomentsTitleSlot: @Composable LazyItemScope.() -> Unit = {
    CommentsAndSimilarMomentsTitle()
}

/**
 * Empty slot for tab indicator.
 */
internal val emptyTabIndicatorSlot: @Composable TabIndicatorScope.() -> Unit = {}

/**
 * Empty slot for comments and similar moments.
 */
internal val emptyComposableSlot: @Composable (() -> Unit) = {}

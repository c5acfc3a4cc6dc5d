/*
 * Composable row at the end of the notification list that passes the load-more flag, error text
 * and retry callback on to LoadingMoreItem.
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.community.notification.NotificationViewModel

internal class LoadMoreItemContent(private val hasLoadMore: () -> Boolean, private val viewModel: NotificationViewModel, private val loadMoreError: () -> String, private val onLoadMore: () -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // isLoadMore is read here as its current value, while hasLoadMore and loadMoreError stay
        // lambdas for LoadingMoreItem to call.
        LoadingMoreItem(
            this.hasLoadMore,
            this.viewModel.model.isLoadMore.value,
            this.loadMoreError,
            this.onLoadMore,
        )
    }
}

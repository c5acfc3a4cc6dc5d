package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garnolio.kimichat.community.notification.NotificationViewModel

/**
 * Footer row of the list that shows the load more state.
 */
internal class LoadMoreItemContent(private val hasLoadMore: () -> Boolean, private val viewModel: NotificationViewModel, private val loadMoreError: () -> String, private val onLoadMore: () -> Unit) :
    Function3<LazyItemScope, Composer, Int, Unit> {
        override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
            // Mask 0x51 with result 16 means the parameters are unchanged, so the footer can be
            // skipped when allowed.
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1455874005,
                        changed,
                        -1,
                        "com.garnolio.kimichat.community.ui.notification.ContentItem.<anonymous>.<anonymous> (NotificationScreen.kt:350)"
                    )
                }
                // hasLoadMore and loadMoreError pass as lambdas so they are read inside the item,
                // while isLoadMore is read here and recomposes this row on change.
                LoadingMoreItem(
                    this.hasLoadMore,
                    this.viewModel.model.isLoadMore.value,
                    this.loadMoreError,
                    this.onLoadMore,
                    composer,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

    }

/*
 * Collects a stream of unread flags for the notification list. On each true value it logs the flag
 * and calls checkLoadNew with the list's scroll state.
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.lazy.LazyListState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.notification.NotificationViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ContentItemUnreadCollector(
    private val viewModel: NotificationViewModel,
    private val lazyListState: LazyListState,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False values are ignored, so they cause no logging or loading.
        if (value) {
            Log.i("Notification") {
                "hasNewUnread=$value"
            }
            checkLoadNew(viewModel, lazyListState)
        }
    }
}

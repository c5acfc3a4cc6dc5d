/*
 * Logs the requested index, then animates the list to item realPosition with zero offset.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.lazy.LazyListState
import com.garnolio.kimichat.common.log.Log

internal suspend fun scrollToRealPosition(
    listState: LazyListState,
    realPosition: Int
) {
    Log.e("ScrollToRealPosition") { "realPosition : $realPosition" }
    listState.animateScrollToItem(realPosition)
}

/*
 * Forwards the indices of two grid items, first the source and then the target, to a change
 * callback.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo

private fun notifyGridListChanged(listChanged: (Int, Int) -> Unit, from: LazyGridItemInfo, to: LazyGridItemInfo) {
    listChanged(from.index, to.index)
}

/*
 * Composes a full-size column whose box stacks a launcher list and, when data is not updating, a
 * vertical scrollbar, both driven by one remembered lazy list state.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel

// Message detail body: a list inside a box, with a scrollbar while data is not updating.
@Composable
private fun MsgDetailContent(isDataUpdating: Boolean, list: SnapshotStateList<MessageItem>, model: ChatModel) {
    // Remembered across recompositions and shared by the list and scrollbar, so the scrollbar
    // follows the list's scroll position.
    val listState = rememberLazyListState()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(Modifier.fillMaxSize(), Alignment.TopStart) {
            LauncherList(false, listState, isDataUpdating, list, model)
            if (!isDataUpdating) {
                // Box stacks children, so TopEnd alignment overlays the scrollbar on the list's
                // end edge.
                LauncherListVerticalScrollBar(Modifier.align(Alignment.TopEnd), listState)
            }
        }
    }
}

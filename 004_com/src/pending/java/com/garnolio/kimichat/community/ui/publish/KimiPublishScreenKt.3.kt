/*
 * Composable helpers for the publish screen's rows. The topic section shows either a button for
 * the chosen topic or a horizontal row of recommended topics. That row shares one list state with
 * exposure tracking. The image section builds a swipe-removal gesture from the `remove` callback
 * and converts swipe direction into an index pair before calling `remove`. Small helpers provide
 * empty callbacks and unwrap a `State` holding messages.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.community.ListExposedDetected
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.ui.widget.SelectTopicButton

@Composable
private fun topicItemContent(
    model: PublishViewModel.PublishModel,
    onPost: () -> Unit,
    onToAddMoreClick: (Any?) -> Unit,
    onSelectTopic: () -> Unit,
    scope: LazyItemScope
) {
    // An id above zero counts as a selected topic. Zero or a negative id falls through to the
    // recommendation row.
    if (model.selectedTopic.id > 0) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            SelectTopicButton(
                model.selectedTopic.name,
                remember(onSelectTopic) {
                    {
                        onSelectTopic()
                    }
                }
            )
        }
    } else {

        // This one state goes to both `ListExposedDetected` and the `LazyRow`, so exposure
        // tracking reads the row's own scroll position and visible items.
        val state = rememberLazyListState()
        ListExposedDetected(
            source = model.recommentTopicList,
            listState = state,
            onItem = remember(model) {
                { index: Int, fraction: Float ->
                    topicItemRecommendItem(model, index, fraction)
                }
            }
        )
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 68.dp),
            state = state,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
            content = remember<LazyListScope.() -> Unit>(onPost, model, onToAddMoreClick) {
                {
                    topicItemLazyRowContent(model, onPost, onToAddMoreClick, this)
                }
            }
        )
    }
}

/**
 * These helpers have empty bodies, so a call to them does nothing.
 */
private fun imageItemNoOpRemove(from: Int, to: Int) {
}

private fun imageItemNoOpRoute(route: ImagePreviewRoute) {
}

@Composable
private fun imageItemContent(
    modifier: Modifier,
    it: List<ImagePreviewRoute>,
    onPost: () -> Unit,
    onAddMoreClick: () -> Unit,
    remove: (Int, Int) -> Unit,
    onRoute: (ImagePreviewRoute) -> Unit,
    onClickDelete: () -> Unit,
    scope: LazyItemScope
) {
    // The gesture state is recreated only when `remove` changes, so it always targets the current
    // callback.
    val swipeToDismissBoxState = remember(remove) {
        imageRemoveGesture(remove)
    }
    SelectedImageLazyRowItem(
        modifier = modifier,
        imageList = it,
        onPost = onPost,
        onToAddMoreClick = onAddMoreClick,
        receiverSwipeHandler = swipeToDismissBoxState,
        remove = remember(remove) {
            { index: Int, left: Boolean ->
                // Pair the item with its previous or next neighbour depending on direction
                if (left) {
                    // For example, index 3 swiped left calls remove(2, 3) and swiped right calls
                    // remove(4, 3). Index 0 swiped left passes -1 unchanged.
                    remove(index - 1, index)
                } else {
                    remove(index + 1, index)
                }
            }
        },
        onRoute = onRoute,
        onClickDelete = onClickDelete
    )
}

private fun shareChatItemNoOpRoute(route: ImagePreviewRoute) {
}

private fun shareChatItemMessages(state: State<List<MessageItem>>): List<MessageItem> {
    // Returns the list the `State` holds at the moment of the call.
    return state.value
}

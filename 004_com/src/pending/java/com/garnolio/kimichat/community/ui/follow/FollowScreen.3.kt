/*
 * Renders a list of users with follow buttons and drives paged loading. The composable picks
 * either an empty view or a LazyColumn. In the list case, a scroll-keyed effect checks whether the
 * trailing loading row is on screen and then calls onLoadMore. The remembered isLoadingMore flag
 * is shared by that effect and the LoadingMore row, so both see the same in-flight state.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

// Shows the follow list, or the empty hint when there are no users, and triggers loading more
// once the trailing "Loading More" item becomes visible.
@Composable
fun FollowItemList(
    modifier: Modifier = Modifier,
    emptyHint: String = "",
    hasLoadMore: () -> Boolean = { false },
    userList: List<UserInfo> = emptyList(),
    loadMoreError: () -> String = { "" },
    onClickItem: (UserInfo) -> Unit = {},
    onClickBtn: (UserInfo) -> Unit = {},
    onLoadMore: suspend () -> Unit = {}
) {
    if (userList.isEmpty()) {
        EmptyList(modifier, emptyHint)
    } else {
        // This state is remembered only in the non-empty branch, so it resets to false if the list
        // empties and later fills again.
        var isLoadingMore by remember { KimiMutableState(false) }
        val listState = rememberLazyListState()
        val isScrolling = listState.isScrollInProgress
        // Keyed on isScrolling, the effect runs on first composition and each time scrolling
        // starts or stops. A key change cancels a running load, and the finally block still clears
        // the flag.
        LaunchedEffect(isScrolling) {
            if (userList.isNotEmpty()) {
                val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: Int.MIN_VALUE
                // The loading row sits at index userList.size, so with 20 users the load fires
                // once index 20 is visible; Int.MIN_VALUE from an empty layout never passes.
                if (lastVisibleItem >= userList.size) {  // +1 for "Loading More" item
                    Log.i("FollowScreen") { "hasLoadMore=$hasLoadMore isLoadingMore=$isLoadingMore" }
                    // The flag blocks a second load while one is running; it is cleared once
                    // onLoadMore ends, however it ends.
                    if (hasLoadMore() && !isLoadingMore) {
                        isLoadingMore = true
                        try {
                            onLoadMore()
                        } finally {
                            isLoadingMore = false
                        }
                    }
                }
            }
        }
        LazyColumn(
            state = listState
        ) {
            // Keys come from userId, which Compose requires to be unique across items.
            items(
                items = userList,
                key = { it.userId }
            ) { user ->
                FollowItemCard(
                    userAvatar = user.avatarInfo.avatarUrl,
                    userName = user.nickname,
                    userDesc = user.description,
                    isFollowed = user.followStatus?.isSubscribed ?: false,
                    onClickBtn = { isFollow ->
                        onClickBtn(user)
                    },
                    onClickItem = {
                        onClickItem(user)
                    }
                )
            }

            item {
                LoadingMore(
                    hasLoadMore = hasLoadMore,
                    loadMoreError = loadMoreError,
                    isLoadingMore = isLoadingMore,
                    onLoadMore = onLoadMore
                )
            }
        }
    }
}

/*
 * Builds the body of the follow list inside a lazy list: one item for each entry of the user list,
 * then a single footer that shows the paging state. followItemListContent passes each index and
 * both click callbacks to followItemListItem, then appends the footer. The footer reads hasMore,
 * isLoadingMore and errMessage to choose between an end marker, a spinner and a retry prompt. It
 * only asks for more data through onReload; the loading and error state come from the caller.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.spAsDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.network_problem
import kimi.shared.generated.resources.reload
import kimi.shared.generated.resources.the_end
import org.jetbrains.compose.resources.stringResource

/**
 * Both click callbacks receive the tapped UserInfo. The footer item is always appended, so an
 * empty list still shows the footer.
 */
private fun LazyListScope.followItemListContent(
    list: List<UserInfo>,
    followClick: (item: UserInfo) -> Unit,
    itemClick: (item: UserInfo) -> Unit,
    hasMore: () -> Boolean,
    errMessage: () -> CharSequence,
    isLoadingMore: KimiMutableState<Boolean>,
    onReload: (showLoading: Boolean) -> Unit
) {
    // No key is given, so items are identified by position; with three users this emits indexes 0,
    // 1 and 2, each paired with the whole list.
    items(list.size) {
        followItemListItem(list, followClick, itemClick, this, it)
    }
    item {
        followItemListLoadState(hasMore, errMessage, isLoadingMore, onReload, this)
    }
}

/**
 * Branches are checked in order, so having no more data wins over loading, and loading wins over
 * an error. With hasMore false and a non-empty errMessage, only the end text shows. When more data
 * exists, nothing is loading and errMessage is empty, the box stays blank but still keeps its
 * minimum height.
 */
@Composable
private fun LazyItemScope.followItemListLoadState(
    hasMore: () -> Boolean,
    errMessage: () -> CharSequence,
    isLoadingMore: KimiMutableState<Boolean>,
    onReload: (showLoading: Boolean) -> Unit,
    scope: LazyItemScope
) {
    scope.run {
        // 加载更多提示
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 68.spAsDp())
                .padding(vertical = 24.dp),
            contentAlignment = Alignment.Center,
        ) {
            val secondaryColor = KimiComposeTheme.colors.labelsTertiary
            val ui2Style = KimiComposeTheme.typography.uiB2
            // hasMore is read once here to choose the branch; the reload click below calls it
            // again when tapped.
            val hasMoreData = hasMore()
            if (!hasMoreData) {
                // This is logged on every composition that takes this branch.
                Log.i("FollowScreen") { "hasLoadMore.not" }
                KimiText(text = stringResource(Res.string.the_end), color = secondaryColor, style = ui2Style)
            } else if (isLoadingMore.value) {
                Log.i("FollowScreen") { "isLoadingMore" }
                CircleLoadingContent(modifier = Modifier.size(24.dp), color = KimiComposeTheme.colors.labelsTertiary)
            } else if (errMessage().isNotEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    KimiText(
                        text =stringResource(Res.string.network_problem),
                        color = secondaryColor,
                        style = ui2Style
                    )
                    KimiText(
                        text = stringResource(Res.string.reload),
                        modifier = Modifier.noRippleClickable {
                            // State is checked again at tap time because it may have changed since
                            // composition. A tap after the end is reached, or while a load is
                            // running, does nothing, and a retry always passes false for
                            // showLoading.
                            if (hasMore()) {
                                if (!isLoadingMore.value) {
                                    onReload(false)
                                }
                            }
                        },
                        color = KimiComposeTheme.colors.colorsKMBlue, style = ui2Style
                    )
                }
            }
        }
    }
}

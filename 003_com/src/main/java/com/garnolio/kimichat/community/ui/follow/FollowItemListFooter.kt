/*
 * Draws the footer under the follow list and picks one of three states, checked in order. It shows
 * end-of-list text when hasLoadMore returns false, a spinner while isLoadingMore is true, or a
 * network-problem message with a reload link when loadMoreError returns a non-empty string. If
 * none of these holds, the box stays empty. The reload link sets isLoadingMore, runs onLoadMore in
 * a new MainScope coroutine and clears the flag when it finishes. That one shared flag both shows
 * the spinner and blocks repeated taps.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.spAsDp
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.network_problem
import kimi.shared.generated.resources.reload
import kimi.shared.generated.resources.the_end

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

@Composable
internal fun FollowItemListFooter(
    hasLoadMore: () -> Boolean,
    loadMoreError: () -> String,
    isLoadingMore: KimiMutableState<Boolean>,
    onLoadMore: suspend () -> Unit
) {


    // The minimum height (68 scaled from sp) plus 24 dp of vertical padding gives every state the
    // same minimum footprint, including the empty one.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 68.spAsDp())
            .padding(vertical = 24.dp),
        contentAlignment = Alignment.Center
    ) {


        val uiColor = KimiComposeTheme.colors.labelsTertiary
        val kimiStyle = KimiComposeTheme.typography.uiB2
        // Read once here to pick the branch. The click handler calls hasLoadMore again at tap
        // time, so it sees the current value.
        val hasLoadMoreState = hasLoadMore()

        // The order sets priority: end-of-list wins over loading and errors, and an active load
        // hides any error.
        if (!hasLoadMoreState) {
            Log.i("FollowScreen") { "hasLoadMore.not" }
            KimiText(
                text = stringResource(Res.string.the_end),
                color = uiColor,
                style = kimiStyle
            )
        } else if (isLoadingMore.value) {
            Log.i("FollowScreen") { "isLoadingMore" }
            CircleLoadingContent(
                modifier = Modifier.size(24.dp),
                color = KimiComposeTheme.colors.labelsTertiary
            )
        } else if (loadMoreError.invoke().isNotEmpty()) {
            Row {
                KimiText(
                    text = stringResource(Res.string.network_problem),
                    color = uiColor,
                    style = kimiStyle
                )
                KimiText(
                    text = stringResource(Res.string.reload),
                    color = KimiComposeTheme.colors.colorsKMBlue,
                    style = kimiStyle,
                    modifier = Modifier.noRippleClickable {
                        // Retry loading the next page unless a load is already running
                        if (hasLoadMore() && !isLoadingMore.value) {
                            // Setting the flag before launching makes the next recomposition show
                            // the spinner. It also makes a second tap fail the guard above while
                            // the load runs.
                            isLoadingMore.value = true
                            MainScope().launch {
                                // Reset once onLoadMore ends, however it ends.
                                try {
                                    onLoadMore()
                                } finally {
                                    isLoadingMore.value = false
                                }
                            }
                        }
                    }
                )
            }
        }


    }
}

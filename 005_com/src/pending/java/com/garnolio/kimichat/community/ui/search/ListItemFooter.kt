/*
 * Draws the footer at the end of a community search list. It picks one state from caller-supplied
 * lambdas: an end-of-list label, a loading spinner, or a network-problem message with a reload
 * link. Tapping reload calls the suspend onLoadMore on mainScope.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.layout.Arrangement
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
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.spAsDp
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.network_problem
import kimi.shared.generated.resources.reload
import kimi.shared.generated.resources.the_end
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

@Composable
fun ListItemFooter(hasLoadMore: () -> Boolean, isLoadingMore: () -> Boolean, loadMoreError: () -> String, onLoadMore: suspend () -> Unit) {
    // The minimum height and vertical padding keep the footer's size even when no branch below
    // draws anything.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 68.spAsDp())
            .padding(vertical = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        val color = KimiComposeTheme.colors.labelsTertiary
        // Branch order sets priority. No more data wins over loading, and loading wins over an
        // error. If more data exists, nothing is loading and the error is empty, no branch matches
        // and the box stays blank.
        when {
            !hasLoadMore() -> {
                Log.i("CommunitySearch") { "ListItemFooter.hasLoadMore.not" }
                KimiText(text = stringResource(Res.string.the_end), style = KimiComposeTheme.typography.uiB2, color = color)
            }
            isLoadingMore() -> {
                Log.i("CommunitySearch") { "ListItemFooter.isLoadingMore" }
                CircleLoadingContent(modifier = Modifier.size(24.dp), color = KimiComposeTheme.colors.labelsTertiary)
            }
            // An empty error string means no error, so only a non-empty message shows the retry
            // row.
            loadMoreError().isNotEmpty() -> {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    KimiText(text = stringResource(Res.string.network_problem), style = KimiComposeTheme.typography.uiB2, color = color)
                    KimiText(text = stringResource(Res.string.reload), modifier = Modifier.noRippleClickable {
                        // The click handler cannot suspend, so the load runs in a coroutine on
                        // mainScope. hasLoadMore is checked again at tap time, not at composition
                        // time.
                        mainScope.launch {
                            if (hasLoadMore()) onLoadMore()
                        }
                    }, style = KimiComposeTheme.typography.uiB2, color = KimiComposeTheme.colors.colorsKMBlue)
                }
            }

        }

    }

}

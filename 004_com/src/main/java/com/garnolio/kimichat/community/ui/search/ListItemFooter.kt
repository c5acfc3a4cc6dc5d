/*
 * Draws the footer of a paged search list, choosing one of three states from the caller's lambdas:
 * an end-of-list label, a loading spinner, or a network-problem message with a reload link. The
 * lambdas are called during composition, so any state they read is read here. When more pages
 * exist, nothing is loading and the error is empty, the box is drawn with no content but keeps its
 * size.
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

import org.jetbrains.compose.resources.stringResource

@Composable
internal fun ListItemFooter(
    hasLoadMore: () -> Boolean,
    isLoadingMore: () -> Boolean,
    loadMoreError: () -> String,
    onLoadMore: suspend () -> Unit,
) {
    // The minimum height and vertical padding keep the footer's space steady while its content
    // switches between label, spinner and error row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 68.spAsDp())
            .padding(vertical = 24.dp),
        contentAlignment = Alignment.Center,
    ) {
        val colorsLabelsTertiary = KimiComposeTheme.colors.labelsTertiary
        val typographyUiB2 = KimiComposeTheme.typography.uiB2
        // Branches are checked in order, so a finished list shows the end label even if loading or
        // an error is also reported; for example, hasLoadMore false with a non-empty error still
        // shows the end label.
        when {
            !hasLoadMore() -> {
                Log.i("CommunitySearch") { "ListItemFooter.hasLoadMore.not" }

                KimiText(
                    text = stringResource(Res.string.the_end),
                    color = colorsLabelsTertiary,
                    style = typographyUiB2,
                )
            }

            // Loading is checked before the error, so a retry in progress hides the earlier
            // message.
            isLoadingMore() -> {
                Log.i("CommunitySearch") { "ListItemFooter.isLoadingMore" }

                CircleLoadingContent(
                    modifier = Modifier.size(24.dp),
                    color = KimiComposeTheme.colors.labelsTertiary,
                )
            }

            // Any non-empty message selects this branch, yet the message text is never shown, only
            // the generic network-problem label.
            loadMoreError().isNotEmpty() -> {
                // Places the two labels side by side, aligned to the top, starting from the left.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    KimiText(
                        text = stringResource(Res.string.network_problem),
                        color = colorsLabelsTertiary,
                        style = typographyUiB2,
                    )

                    // Tapping "reload" retries loading the next page
                    KimiText(
                        text = stringResource(Res.string.reload),
                        modifier = Modifier.noRippleClickable(onClick = listItemFooterOnClick(needLoadingScope = false, hasLoadMore = hasLoadMore, onLoadMore = onLoadMore)),
                        color = KimiComposeTheme.colors.colorsKMBlue,
                        style = typographyUiB2,
                    )
                }
            }
        }
    }
}

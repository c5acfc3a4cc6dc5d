/*
 * Draws one footer slot from a snapshot of CommunityViewModel.CommunityModel and an isRefreshing
 * flag, both fixed when the object is built. The model decides which content appears. The retry
 * tap is the only path from here back into the view model, through refresh(append = true).
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.network_problem
import kimi.shared.generated.resources.reload
import kimi.shared.generated.resources.the_end
import org.jetbrains.compose.resources.stringResource

// Footer item of the content list: end marker, loading indicator or retry row.
internal class ContentPagerItemContent(
    private val model: CommunityViewModel.CommunityModel,
    private val isRefreshing: Boolean,
    private val communityViewModel: CommunityViewModel
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // The box has a fixed 68dp height in every state, including when no branch matches. The
        // footer therefore takes the same space whether it shows text, a spinner, the retry row or
        // nothing.
        Box(
            modifier = Modifier.fillMaxWidth().height(68.dp),
            contentAlignment = Alignment.Center
        ) {
            // Theme colour and text style are read once here and shared by the end text and both
            // parts of the retry row.
            val labelsTertiary = KimiComposeTheme.colors.labelsTertiary
            val uiB2 = KimiComposeTheme.typography.uiB2
            // Branches are tested in order, so noMoreContent wins over isLoadingMore and error.
            // For example, a model with noMoreContent true and a non-empty error still shows the
            // end text. When none of the three conditions holds, the box stays empty.
            if (model.noMoreContent) {
                KimiText(
                    text = stringResource(Res.string.the_end),
                    color = labelsTertiary,
                    style = uiB2
                )
            } else if (model.isLoadingMore) {
                // The spinner is sized to 24dp inside the fixed 68dp box.
                CircleLoadingContent(
                    modifier = Modifier.size(24.dp)
                )
            } else if (model.error.isNotEmpty()) {
                // Only whether error is non-empty matters here. The error value itself is never
                // shown; the message is always the fixed network_problem string.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    KimiText(
                        text = stringResource(Res.string.network_problem),
                        color = labelsTertiary,
                        style = uiB2
                    )
                    // The reload label is the tap target for retry. Its click reads the
                    // isRefreshing value captured at construction, not a live one.
                    KimiText(
                        text = stringResource(Res.string.reload),
                        modifier = Modifier.noRippleClickable {
                            // Retries are ignored while a refresh runs, so a tap here never starts
                            // a second load; the retry appends the next page.
                            if (!isRefreshing) communityViewModel.refresh(append = true)
                        },
                        color = KimiComposeTheme.colors.colorsKMBlue,
                        style = uiB2
                    )
                }
            }
        }
    }
}

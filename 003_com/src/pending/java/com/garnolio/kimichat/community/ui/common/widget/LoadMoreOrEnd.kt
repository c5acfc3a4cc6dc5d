/*
 * Renders the footer row of a paged list as either an end label, a loading spinner, or an error
 * message with a tappable retry label that calls onRetry. A single when picks the state, so the
 * first matching flag wins and the later ones are ignored. When no flag matches, the box is drawn
 * empty but keeps its full height.
 */
package com.garnolio.kimichat.community.ui.common.widget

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

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.network_problem
import kimi.shared.generated.resources.reload
import kimi.shared.generated.resources.the_end

import org.jetbrains.compose.resources.stringResource

@Composable
fun LoadMoreOrEnd(
    isEnd: Boolean,
    listState: String = "",
    isLoadingMore: Boolean,
    onRetry: () -> Unit,
    loadEndText: String = stringResource(Res.string.the_end),
    loadMoreText: String = stringResource(Res.string.reload),
    loadMoreErrorText: String = stringResource(Res.string.network_problem),
) {
    // A minimum height of 68 dp plus 24 dp of vertical padding keeps the footer at the same height
    // in every state, including the blank one.
    Box(modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 68.dp)
        .padding(vertical = 24.dp),
        contentAlignment = Alignment.Center) {
        // Order matters: with isEnd and isLoadingMore both true, only the end text shows, and the
        // error row appears only when both flags are false.
        when {
            isEnd -> {
                KimiText(
                    loadEndText,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiB2
                )
            }

            isLoadingMore -> {
                CircleLoadingContent(Modifier.size(24.dp))
            }

            listState.isNotEmpty() -> {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    KimiText(loadMoreErrorText,
                        color = KimiComposeTheme.colors.labelsTertiary,
                        style = KimiComposeTheme.typography.uiB2)
                    KimiText(
                        loadMoreText,
                        modifier = Modifier.kimiClick {
                            onRetry()
                        },
                        color = KimiComposeTheme.colors.colorsKMBlue,
                        style = KimiComposeTheme.typography.uiB2
                    )
                }
            }
        }
    }
}

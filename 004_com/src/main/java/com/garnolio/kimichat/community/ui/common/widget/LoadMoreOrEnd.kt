/*
 * Draws the footer for a paged list: a centred box that shows an end-of-list label, a small
 * spinner, or an error label followed by a tappable retry label. The caller's flags pick one
 * branch in a fixed priority order. The component holds no state of its own, and onRetry can only
 * be reached from the error branch.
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

/**
 * The three label texts default to shared string resources. A null or empty error means there is
 * no error.
 */
@Composable
fun LoadMoreOrEnd(
    isEnd: Boolean,
    error: String?="",
    isLoading:Boolean,
    onRetry:()->Unit,
    onEndText:String= stringResource(Res.string.the_end),
    onRetryText:String = stringResource(Res.string.reload),
    onErrorText:String = stringResource(Res.string.network_problem)
) {
    // A minimum height of 68dp plus 24dp top and bottom padding keeps the footer's size steady
    // when the branch changes, even when nothing is drawn.
    Box(modifier = Modifier.fillMaxWidth()
        .heightIn(min = 68.dp)
        .padding(top = 24.dp, bottom = 24.dp),
        contentAlignment = Alignment.Center) {
        // Order matters: isEnd wins over isLoading, which wins over error. For example,
        // isEnd=false, isLoading=true and error="timeout" shows only the spinner. If no branch
        // matches, the box stays empty but keeps its minimum height.
        when {
            isEnd -> {
                KimiText(
                    onEndText,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiB2
                )
            }

            isLoading -> {
                CircleLoadingContent(Modifier.size(24.dp))
            }

            // Both null and "" skip this branch. The error text itself is never displayed; only
            // onErrorText is shown.
            error?.isNotEmpty() == true -> {
                Row (
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    KimiText(
                        onErrorText,
                        color = KimiComposeTheme.colors.labelsTertiary,
                        style = KimiComposeTheme.typography.uiB2
                    )
                    // Only this label is clickable. Tapping it just calls onRetry, so the branch
                    // changes only when the caller updates the flags.
                    KimiText(
                        onRetryText,
                        modifier = Modifier.kimiClick { onRetry.invoke() },
                        color = KimiComposeTheme.colors.colorsKMBlue,
                        style = KimiComposeTheme.typography.uiB2
                    )
                }

            }
        }
    }
}

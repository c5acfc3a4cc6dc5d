package com.garnolio.kimichat.community.ui.notification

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

// Footer of the notification list: an end marker when nothing is left, a spinner while
// loading, or an error message with a tap-to-reload label.
@Composable
internal fun LoadingMoreItem(
    hasLoadMore: () -> Boolean,
    isLoading: Boolean,
    errorMsg: () -> String,
    onLoadMore: () -> Unit,
) {
    // Minimum height scales with font size via spAsDp, so the footer keeps its space when the
    // state switches between text, spinner and nothing.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 68.spAsDp())
            .padding(vertical = 24.dp), contentAlignment = Alignment.Center
    ) {
        val labelTertiary = KimiComposeTheme.colors.labelsTertiary
        val uiB2 = KimiComposeTheme.typography.uiB2
        // Precedence is fixed: no-more-data wins over loading and error, so the end marker shows
        // even if a request is still marked loading or an error message remains.
        if (!hasLoadMore()) {
            Log.i("Notification") { "LoadMore.not" }
            KimiText(
                text = stringResource(Res.string.the_end),
                color = labelTertiary,
                style = uiB2
            )
        } else if (isLoading) {
            Log.i("Notification") { "LoadMore.isLoading" }
            CircleLoadingContent(
                modifier = Modifier.size(24.dp),
                color = KimiComposeTheme.colors.labelsTertiary,
            )
        } else if (errorMsg().isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                KimiText(
                    text = stringResource(Res.string.network_problem),
                    color = labelTertiary,
                    style = uiB2
                )
                KimiText(
                    text = stringResource(Res.string.reload),
                    color = KimiComposeTheme.colors.colorsKMBlue,
                    style = uiB2,
                    modifier = Modifier.noRippleClickable(onClick = {
                        if (hasLoadMore()) {
                            onLoadMore()
                        }
                    })
                )
            }
        }
    }
}

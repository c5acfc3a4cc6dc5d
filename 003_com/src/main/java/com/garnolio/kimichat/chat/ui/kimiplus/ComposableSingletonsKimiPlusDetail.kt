package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusSubscribeState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.collect
import kimi.shared.generated.resources.collect_f
import kimi.shared.generated.resources.uncollect
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Holding the lambda in an object means every caller shares one instance instead of building a new
 * one on each recomposition.
 */
internal object ComposableSingletonsKimiPlusDetailKt {

    // Subscribe button icon: a loader while the request runs, otherwise the collect / uncollect star.
    // The subscribe state only tells whether a request runs; whether the Kimi+ is subscribed
    // (pinned, see KimiPlusDataCenter.isPinned) is passed in beside it.
    val subscribeIcon: @Composable (KimiPlusSubscribeState, Boolean) -> Unit = { state, isSubscribed ->
        if (state.isRequesting) {
            // The loader uses the same 24dp as the icon, so the button keeps its size when
            // switching between loading and idle.
            CircleLoadingContent(Modifier.size(24.dp))
        } else {
            // isSubscribed alone picks the drawable, tint and description, so all three always
            // switch together.
            val resource = if (isSubscribed) Res.drawable.collect_f else Res.drawable.collect
            // Yellow marks the subscribed state; otherwise the icon uses the primary label colour.
            val tint = if (isSubscribed) {
                KimiComposeTheme.colors.colorsYellow
            } else {
                KimiComposeTheme.colors.labelsPrimary
            }
            val description = if (isSubscribed) Res.string.collect else Res.string.uncollect
            Icon(
                painterResource(resource),
                stringResource(description),
                Modifier.size(24.dp),
                tint
            )
        }
    }
}

/*
 * Holds three reusable lazy-list item lambdas for the topic feed: a message for when there are no
 * new updates, a pulsing loading placeholder, and a short strip with rounded top corners. All
 * three paint the theme's bgPrimary background, so they blend with each other and with
 * neighbouring rows. The skeleton lambda accepts an Int item index that it never reads, which lets
 * it serve as the content of a counted run of placeholder items. No state is shared between the
 * lambdas, and they need no call order; each reads the theme or window size when it is composed.
 */
package com.garnolio.kimichat.community.ui.topic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiSkeletonItem
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberLoadingAlpha
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.no_new_updates

@Suppress("TooLargeClass", "FunctionNaming", "PropertyName")
object ComposableSingletonsTopicFeedListScreen {
    // Empty-state item shown when the feed has no new updates.
    @JvmField
    val emptyFeedItem: @Composable LazyItemScope.() -> Unit = {
        val heightDp = getKimiWindowSize().heightDp
        Box(
            Modifier
                .fillMaxSize().heightIn(min = heightDp / 2)
                .background(
                    KimiComposeTheme.colors.bgPrimary
                ),
            contentAlignment = Alignment.Center
        ) {
            // The surrounding box is at least half the window height tall, so on an 800dp-tall
            // window the message is centred in at least 400dp and sits near mid-screen even with
            // no other rows.
            KimiText(
                text = stringResource(Res.string.no_new_updates),
                color = KimiComposeTheme.colors.labelsTertiary,
                textAlign = TextAlign.Center,
                style = KimiComposeTheme.typography.uiB1
            )
        }
    }

    // Pulsing skeleton placeholder item shown while the feed loads.
    @JvmField
    val skeletonItem: @Composable LazyItemScope.(Int) -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = KimiComposeTheme.colors.bgPrimary)
                .padding(all = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The 600 passed here is the pulse duration in milliseconds, and the alpha is
            // remembered inside this item's own composition.
            val alpha = rememberLoadingAlpha(durationMillis = 600)
            // Only the skeleton is faded; the padded bgPrimary box behind it stays opaque, so the
            // row keeps its background while pulsing.
            KimiSkeletonItem(
                modifier = Modifier.alpha(alpha)
            )
        }
    }

    // Spacer with rounded top corners that opens the list body.
    @JvmField
    val topicRoundCornerContent: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 16.dp)
                .background(
                    color = KimiComposeTheme.colors.bgPrimary,
                    shape = RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp
                    )
                )
        )
    }
}

/*
 * Shows up to three overlapping circular avatars for a notification. It picks only icon URLs that
 * KimiCommonImage already lists as loaded, and separately preloads the whole list at most about
 * once a second. The row's width animates to fit the avatar count. The first avatar appears at
 * once, while later ones fade and scale in whenever the count changes.
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import coil3.compose.AsyncImage

import com.garnolio.kimichat.common.image.KimiCommonImage
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.delay

@Composable
fun NotificationBubbleAvatars(
    modifier: Modifier = Modifier,
    icons: List<String>,
    borderColor: Color,
    borderWidth: Dp = 1.dp,
    iconSize: Dp = 18.dp,
    animate: Boolean = true,
) {
    // Keyed on icons, so a new list rebuilds it. Duplicates go before the cap of three, so [a, a,
    // b, c, d] with all loaded yields [a, b, c] rather than [a, a, b].
    val urlIcons by remember(icons) {
        derivedStateOf {
            icons.distinct()
                .filter { KimiCommonImage.loadedImage.contains(it) }
                .take(3)
        }
    }

    // Debounce preload calls
    var lastUpdateTimestamp by remember { KimiMutableState(0L) }
    // Preloads every distinct icon, not just the three shown, so others can appear later. Runs
    // within 1000 ms of the previous preload wait out the rest of the window; a newer list cancels
    // the wait. The timestamp starts at 0, so the first run always preloads.
    LaunchedEffect(icons) {
        // Example: if the previous preload ran 400 ms ago, elapsed is 400, so this run waits 600
        // ms before preloading.
        val elapsed = System.currentTimeMillis() - lastUpdateTimestamp
        if (elapsed < 1000) delay(1000 - elapsed)
        // Stamped after the wait and before preloading, so the next window is measured from when
        // this run actually starts its preloads.
        lastUpdateTimestamp = System.currentTimeMillis()

        icons.distinct().forEach {
            KimiCommonImage.preload(it)
        }
    }

    // Each avatar's outer diameter is iconSize plus a border on both sides. Each extra avatar
    // overlaps the one before by 4 dp. With the defaults of 18 dp and 1 dp, the widths are 20, 36
    // and 52 dp, and an empty list gives 0 dp.
    val width = when (urlIcons.size) {
        1 -> (iconSize + borderWidth * 2)
        2 -> ((iconSize + borderWidth * 2) * 2) - 4.dp
        3 -> ((iconSize + borderWidth * 2) * 3) - 8.dp
        else -> 0.dp
    }

    // Uses the same 300 ms as the enter animation, so the row widens while the new avatar fades
    // in.
    val animatedWidth by animateDpAsState(
        targetValue = width,
        animationSpec = tween(durationMillis = 300)
    )

    LazyRow(
        modifier = modifier.width(animatedWidth),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A higher zIndex for lower indices draws each earlier avatar above the later one it
        // overlaps.
        items(urlIcons.size) { i ->
            if (i == 0) {
                // First icon, no animation
                Box(
                    modifier = Modifier
                        .zIndex((urlIcons.size - i).toFloat())
                        .size(iconSize + borderWidth * 2)
                        .background(borderColor, CircleShape)
                        .padding(borderWidth),
                    contentAlignment = Alignment.Center
                ) {
                    // The white background fills the clipped circle wherever the image draws
                    // nothing.
                    AsyncImage(
                        model = urlIcons[i],
                        contentDescription = null,
                        modifier = Modifier
                            .size(iconSize)
                            .clip(CircleShape)
                            .background(Color.White)
                    )
                }
            } else {
                // Animate subsequent icons
                var show by remember(urlIcons.size) { KimiMutableState(!animate) }
                // When animate is true, show starts false for each new count and is flipped here.
                // This replays the enter animation for every avatar after the first. When animate
                // is false, avatars start visible.
                LaunchedEffect(urlIcons.size) { show = true }
                // The -4i dp offset pulls avatar i left over its neighbour, matching the 4 dp per
                // avatar taken off the width above.
                AnimatedVisibility(
                    visible = show,
                    modifier = Modifier
                        .zIndex((urlIcons.size - i).toFloat())
                        .offset(x = (-i * 4).dp),
                    enter = fadeIn(animationSpec = tween(durationMillis = 300)) +
                            scaleIn(animationSpec = tween(durationMillis = 300)),
                    exit = fadeOut(animationSpec = tween(durationMillis = 10)) +
                            scaleOut()
                ) {
                    // Padding after the circular background leaves a borderWidth ring of
                    // borderColor around the image.
                    Box(
                        modifier = Modifier
                            .size(iconSize + borderWidth * 2)
                            .background(borderColor, CircleShape)
                            .padding(borderWidth),
                        contentAlignment = Alignment.Center
                    ) {
                        AsyncImage(
                            model = urlIcons[i],
                            contentDescription = null,
                            modifier = Modifier
                                .size(iconSize)
                                .clip(CircleShape)
                                .background(Color.White)
                        )
                    }
                }
            }
        }
    }
}

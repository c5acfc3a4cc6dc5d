/*
 * Keeps the chat screen's reusable slot lambdas as top-level values: loading and error content for
 * Coil subcompose images, the icon inside the jump-to-bottom button, an empty slot and a divider.
 * Each is created once and handed to any composable that takes a slot of the matching type.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.floating_btn_bottom
import kimi.composeapp.generated.resources.icon_image_off
import org.jetbrains.compose.resources.painterResource

/**
 * The Box has no modifier, so it only wraps and centres a spinner of the theme's default size and
 * colour.
 */
internal val chatScreenImageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { _ ->
    Box(contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * Shown when Coil reports a failed load; the image-off icon stays between 54dp and 108dp on each
 * side, tinted with the border colour.
 */
internal val chatScreenImageError: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = { _ ->
    Box(contentAlignment = Alignment.Center) {
        Icon(
            painter = painterResource(Res.drawable.icon_image_off),
            contentDescription = "image error",
            modifier = Modifier.sizeIn(
                minWidth = 54.dp,
                minHeight = 54.dp,
                maxWidth = 108.dp,
                maxHeight = 108.dp
            ),
            tint = KimiComposeTheme.colors.borderStroke
        )
    }
}

/**
 * Its receiver is BoxScope, so it must run inside a Box, where align centres the 20dp icon.
 */
internal val chatScreenJumpToBottomIcon: @Composable BoxScope.() -> Unit = {
    Icon(
        painter = painterResource(Res.drawable.floating_btn_bottom),
        contentDescription = "JumpToBottom",
        modifier = Modifier.size(20.dp).align(Alignment.Center),
        tint = KimiComposeTheme.colors.iconFloat,
    )
}

/**
 * Draws nothing, for slots that need content but should stay empty.
 */
internal val chatScreenEmptyContent: @Composable () -> Unit = {}

internal val chatScreenDivider: @Composable () -> Unit = {
    HorizontalDivider()
}

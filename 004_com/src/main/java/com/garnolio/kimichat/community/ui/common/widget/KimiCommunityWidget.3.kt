package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage
import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.more
import org.jetbrains.compose.resources.painterResource

@Composable
fun KimiFeedActions(
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
    color: Color = KimiComposeTheme.colors.labelsSecondary,
    openMenu: () -> Unit,
) {
    // The size also sets the circular press area, so shrinking it shrinks the tap target.
    Icon(
        painter = painterResource(Res.drawable.more),
        contentDescription = "more menu",
        modifier = modifier
            .size(size)
            .roundRippleClickable(
                isCircle = true,
                normalColor = KimiComposeTheme.colors.fillsF1,
                pressColor = KimiComposeTheme.colors.fillsF2,
            ) {
                openMenu()
            },
        tint = color,
    )
}

@Composable
fun KimiUserAvatar(modifier: Modifier, uri: String) {
    // The key is recomputed only when uri changes, so recomposition with the same uri does not
    // call getOriginalUriKey again.
    val originalUriKey = remember(uri) { MediaResult.getOriginalUriKey(uri) }
    // Disk and memory caches share the derived key instead of the raw uri, so uris mapping to the
    // same key reuse one cached image. The fill sits under the image and shows until it draws.
    AsyncImage(
        model = imageBuilder
            .data(uri)
            .diskCacheKey(originalUriKey)
            .memoryCacheKey(originalUriKey)
            .build(),
        contentDescription = "user avatar",
        contentScale = ContentScale.Crop,
        modifier = modifier
            .clipInnerBorder(CircleShape)
            .background(KimiComposeTheme.colors.fillsF1),
    )
}

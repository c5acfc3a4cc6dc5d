/*
 * Draws the fallback for a failed async image load: a default profile picture, then a grey panel
 * filling the available space with a small load-failed icon in its middle.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.file

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_image_load_failed
import kimi.shared.generated.resources.profile_default
import org.jetbrains.compose.resources.painterResource

@Composable
fun ErrorImageContent(
    scope: SubcomposeAsyncImageScope,
    e: AsyncImagePainter.State.Error
) {
    Image(
        painter = painterResource(Res.drawable.profile_default),
        contentDescription = "Error image"
    )
    // The panel fills whatever space the caller gives it and clips its content to 12dp rounded
    // corners.
    Box(
        Modifier.fillMaxSize()
            .background(KimiComposeTheme.colors.surfaceBGGreyGenerate)
            .clip(RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // align(Center) on the icon overrides the box's TopStart alignment, so the icon sits in
        // the middle of the panel, and the fixed 24dp size keeps it small at any panel size.
        Icon(
            painterResource(Res.drawable.icon_image_load_failed),
            contentDescription = "close",
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Center),
            tint = KimiComposeTheme.colors.iconDisable,
        )
    }
}

/*
 * Holds a single shared composable lambda for an async image's error slot. When loading fails it
 * draws a default profile drawable, followed by a grey box that fills the available space and
 * shows a centred icon marking the failed load.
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

/**
 * Colours are read from KimiComposeTheme at composition time, so the grey fill and the icon tint
 * follow whatever theme surrounds the image.
 */
public object ComposableSingletonsOkcFileDetailScreenKt {

  // Error content shown when the async image fails to load
  internal val `errorImageLambda`: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit) = { it: AsyncImagePainter.State.Error ->
    Image(
                painter = painterResource(Res.drawable.profile_default),
                contentDescription = "Error image"
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = KimiComposeTheme.colors.surfaceBGGreyGenerate)
                    .clip(RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // Modifier.align(Alignment.Center) overrides the box's TopStart default, so the 24
                // dp icon sits in the middle of the full-size box rather than in its corner.
                Icon(
                    painter = painterResource(Res.drawable.icon_image_load_failed),
                    contentDescription = "close",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),
                    tint = KimiComposeTheme.colors.iconDisable
                )
            }
  }
}

package com.garnolio.kimichat

import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import coil3.PlatformContext
import coil3.request.ImageRequest
import com.garnolio.kimichat.chat.share.DesktopKimiChatShareService
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.share.BaseKimiChatShareService
import com.garnolio.kimichat.ui.components.GifImageState
import org.jetbrains.compose.animatedimage.animate
import org.jetbrains.compose.animatedimage.blank
import org.jetbrains.compose.animatedimage.loadAnimatedImage
import org.jetbrains.compose.resources.painterResource

fun getKimiChatShareService(): BaseKimiChatShareService {
    return DesktopKimiChatShareService()
}

@Composable
fun getImageBuilder(): ImageRequest.Builder {
    return ImageRequest.Builder(PlatformContext.INSTANCE)
}

@Composable
fun GifImage(modifier: Modifier, state: GifImageState) {
    // Animate when enabled with a gif resource, or when there is no static fallback image
    if (state.animateEnable && state.gifResId.isNotEmpty() || state.staticImage == null) {
        // An unspecified tint means no filter, so the gif keeps its own colours rather than being
        // tinted.
        val colorFilter = remember(state.tint) {
            if (state.tint != Color.Unspecified) ColorFilter.tint(state.tint) else null
        }
        // Keyed on the whole state, so a changed gifResId gives a new action and reloads the
        // image.
        val action = remember(state) {
            suspend { loadAnimatedImage(state.gifResId) }
        }
        val gifImage = loadOrNull(action)
        // Until the gif finishes loading, a blank bitmap keeps the layout in place instead of
        // showing nothing.
        val imageBitmap = gifImage?.animate() ?: ImageBitmap.blank
        Image(
            bitmap = imageBitmap,
            contentDescription = null,
            modifier = modifier,
            colorFilter = colorFilter
        )
    } else {
        Icon(
            painter = painterResource(state.staticImage),
            contentDescription = null,
            modifier = modifier,
            tint = state.tint
        )
    }
}

@Composable
private fun <T> loadOrNull(action: suspend () -> T): T? {
    // Holds null until the load finishes, so callers must handle the not-yet-loaded case.
    var result by remember {
        KimiMutableState<T?>(null)
    }
    // Keyed on the action, so a new action passed later runs again and replaces the result.
    LaunchedEffect(action) {
        Log.e("KimiLog") { "desktop 加载 gif 图片" }
        result = action()
    }
    return result
}

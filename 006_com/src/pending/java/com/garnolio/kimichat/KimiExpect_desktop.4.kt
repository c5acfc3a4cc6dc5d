/*
 * Provides the desktop versions of platform-specific hooks: markdown preview rendering, GIF
 * display, Coil image request and loader builders, the share service, top-bar insets and system
 * image picking. Several hooks do nothing or return fixed values. GifImage hands a remembered
 * suspend loader to loadOrNull, which runs it in a LaunchedEffect. A blank bitmap is drawn until
 * the animated image arrives.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.navigation.NavController
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.request.ImageRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.blur.BlurState
import com.garnolio.kimichat.chat.ui.blur.BlurStyle
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown2.KFlavourDescriptor
import com.garnolio.kimichat.markdown2.Markdown
import com.garnolio.kimichat.markdown2.markdownExtendedSpans
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.setting.profile.AccountProfileViewModel
import com.garnolio.kimichat.share.DesktopKimiChatShareService
import com.garnolio.kimichat.share.lib.BaseKimiChatShareService
import org.intellij.markdown.parser.MarkdownParser
import org.jetbrains.compose.animatedimage.Blank
import org.jetbrains.compose.animatedimage.animate
import org.jetbrains.compose.animatedimage.loadAnimatedImage

@Composable
actual fun LiteMarkdownView(modifier: Modifier, content: String) {
    // The parse tree is not remembered, so the whole string is parsed again on every recomposition
    // before it is rendered.
    Markdown(
        content, MarkdownParser(flavour).buildMarkdownTreeFromString(content), MessageItem(), 0, 0, "", false,
        extendedSpans = markdownExtendedSpans { null }
    )
}

/**
 * Top-level value created once and shared by every LiteMarkdownView parse.
 */
private val flavour = KFlavourDescriptor()

actual fun getKimiChatShareService(): BaseKimiChatShareService {
    return DesktopKimiChatShareService()
}

@Composable
actual fun GifImage(
    modifier: Modifier,
    gifResId: String,
    contentScale: ContentScale,
    placeHolder: Painter?,
    animate: Boolean,
    onError: () -> Unit
) {
    // Remembering the lambda under gifResId keeps the same instance across recompositions, so the
    // effect in loadOrNull restarts only when the id changes.
    val image = loadOrNull(remember(gifResId) {
        suspend { loadAnimatedImage(gifResId) }
    })
    // While the load is pending the image is null and ImageBitmap.Blank is drawn; once loaded,
    // animate() supplies the current frame.
    val bitmap = image?.animate() ?: ImageBitmap.Blank
    Image(bitmap, null, modifier)
}

// Runs each new loader and returns null until it has produced a value.
@Composable
private fun <T> loadOrNull(action: suspend () -> T): T? {
    // This state has no key, so after gifResId changes the previous image stays on screen until
    // the new loader assigns its result.
    var result: T? by remember { mutableStateOf(null) }
    // Keyed on the action, so a new loader from remember (a changed gifResId) runs again.
    LaunchedEffect(action) {
        Log.error("desktop 加载 gif 图片")
        result = action()
    }
    return result
}

@Composable
actual fun getImageBuilder(): ImageRequest.Builder {
    // Requests are built against Coil's PlatformContext object, as the loader builder below is.
    return ImageRequest.Builder(PlatformContext)
}

actual fun getImageLoader(allowHardware: Boolean): ImageLoader.Builder {
    return ImageLoader.Builder(PlatformContext)
}

@Composable
actual fun CommonAvatarCropperPage(
    controller: NavController,
    model: AccountProfileViewModel,
) {
}

actual fun isWindows(): Boolean = true

/**
 * Returns the receiver unchanged, so blur state and style have no visual effect here.
 */
fun Modifier.kimiBlur(
    blurState: BlurState,
    scrollableState: ScrollableState,
    blurStyle: BlurStyle = BlurStyle.Default,
): Modifier = this


/**
 * Only the horizontal and top sides of the status-bar insets are applied, so no bottom inset is
 * added.
 */
@Composable
actual fun topBarWindowInsets(): WindowInsets =
    WindowInsets.statusBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)

@Composable
actual fun HasKeyboardShow(onKeyboardStateChanged: (Boolean) -> Unit)=Unit

actual fun jumpToAppStore() {

}

actual fun sendWeChatReq(event: ChatEvents.GetFilesFromWechatMiniPro) {
}

actual fun getShareIdFromClipboard(content: String) = ""

actual fun getRiskToken(timeout: Int, businessId: String): String? = null

actual fun previewFileWithSystem(file: String, mimeType: String) {
}

actual fun getImageFromSystem(callback: MediaCallback) {
    // The picked image reaches the caller through the callback rather than a return value.
    DesktopImgManager.uploadImgFromInternal(callback)
}

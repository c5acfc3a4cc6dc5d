/*
 * Renders one generated-image cell at a fixed size and picks one of four looks: a pulsing
 * placeholder while the image is still being generated, a plain grey box while streaming, the
 * loaded image with a download button, or a reload panel. The isLoadFailed and loaded flags drive
 * that choice. The image loader's error and success callbacks set them, and a tap on the reload
 * panel clears both, which sends the cell back through the image branch. The download button posts
 * the url on the event bus and shows a spinner until the listener's callback resets it. A tap on
 * the image passes its index, the tap offset and a share key to the caller.
 */
package com.garnolio.kimichat.markdown.compose.elements.image

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImagePainter
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimichat.chat.extensions.isError
import com.garnolio.kimichat.chat.extensions.isGenerating
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.preview.rememberImageShareKey
import com.garnolio.kimichat.image.ui.InteractiveAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.bg_image_loading
import kimi.shared.generated.resources.click_to_reload_image
import kimi.shared.generated.resources.icon_download_16
import kimi.shared.generated.resources.icon_image_off
import kimi.shared.generated.resources.icon_loading_circle
import kimi.shared.generated.resources.light_bg_image_loading
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The index is this image's position among lists. It goes into the share-key tag and back out
 * through onClick, and imageSize fixes the cell's footprint in every state.
 */
@Composable
fun TextToImageItem(
    isStreaming: Boolean = false,
    index: Int = 0,
    image: ImageItem = ImageItem(),
    lists: List<ImageItem>,
    imageSize: DpSize,
    onClick : (Int, Offset, ImageShareKey) -> Unit = {_, _, _ -> }
) {
    // Both flags are remembered per image url, so they start fresh when a new image arrives; the
    // reload handler also clears them.
    val isLoadFailed: KimiMutableState<Boolean> = remember(image.url) { KimiMutableState(false) }
    val loaded = remember(image.url) { KimiMutableState(false) }
    // All four branches draw inside this fixed-size box, so switching between them never changes
    // the layout around the cell.
    Box(modifier = Modifier.size(imageSize)) {
        // The branch order matters. A generating image with no url gets the pulse even while
        // streaming, and the grey box below is reached only when it is not generating and not in
        // error.
        if (image.url.isEmpty() && image.isGenerating()) {
            GenImageLoading()
        } else if (image.url.isEmpty() && isStreaming && !image.isError()) {
            Box(
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp))
                    .background(Color(0x198C8C8C), RoundedCornerShape(8.dp))
            )
        } else if (!isLoadFailed.value && (image.url.isNotEmpty() || !image.isError())) {
                // Keyed on the url, so a new image in the same slot gets a new MediaResult; the list
                // below is rebuilt when image or lists changes.
                val mediaResult = remember(image.url) { MediaResult.fromImageUrl(image.url) }
                // Every url in lists becomes a MediaResult, so the interactive image gets the
                // whole set of images and not just this one.
                val mediaResults = remember(image, lists) { lists.map { MediaResult.fromImageUrl(it.url) } }
                // The tag includes the index, so cells at different positions ask for keys with
                // different tags even when their urls match.
                val shareKey = rememberImageShareKey(image.url, "InsertImageV2-textToImage-$index")
                // This lambda is remembered on shareKey, onClick and index, so
                // InteractiveAsyncImage gets the same callback across recompositions until one of
                // those changes. It turns the one-argument tap into the caller's three-argument
                // onClick.
                val onClickWithKey = remember(shareKey, onClick, index) {
                    { offset: Offset ->
                        println("TextToImageItem onClick: ${shareKey.extraInfo}")
                        onClick(index, offset, shareKey)
                    }
                }
                // The url is both the data and the key. onError sets isLoadFailed, which moves
                // this cell to the reload panel on the next recomposition. onSuccess sets loaded,
                // which reveals the download button. The long-press handler is remembered with no
                // keys, so it is built once.
                InteractiveAsyncImage(
                    data = image.url,
                    key = image.url,
                    item = mediaResult,
                    imageList = mediaResults,
                    modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp))
                        .background(Color(0x198C8C8C), RoundedCornerShape(8.dp))
                        .kimiSharedBounds(shareKey),
                    contentScale = ContentScale.Crop,
                    contentDescription = "image item",
                    onClick = onClickWithKey,
                    onLongClick = remember { { KimiVTracker.previewPageLongPress("chat_detail") } },
                    onError = remember(isLoadFailed) { { error: AsyncImagePainter.State.Error -> isLoadFailed.value = true } },
                    onSuccess = remember(loaded) { { success: AsyncImagePainter.State.Success -> loaded.value = true } })

                // Children of a Box are stacked, so until success the pulsing placeholder drawn
                // below sits on top of the image that is still loading. After success the download
                // button takes its place in the bottom-start corner.
                if (loaded.value) {
                    // This flag is remembered only inside the loaded branch. When a failure or a
                    // reload takes the cell out of this branch, the flag leaves composition and
                    // starts again at false.
                    val isDownloading = remember { KimiMutableState(false) }
                    // 生图下载按钮
                    Box(
                        modifier = Modifier.padding(8.dp).size(24.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color.Black.copy(alpha = 0.32f)).align(Alignment.BottomStart)
                            .noRippleClickable(onClick = downloadClick(isDisabled = false, image, isDownloading))
                    ) {
                        // While a download runs, the icon spins once every 500 ms, restarting at
                        // 0° after each 360° turn.
                        if (isDownloading.value) {
                            val infiniteTransition = rememberInfiniteTransition()
                            val rotation by infiniteTransition.animateFloat(
                                initialValue = 0f,
                                targetValue = 360f,
                                animationSpec = infiniteRepeatable(
                                    animation = tween(
                                        durationMillis = 500,
                                        easing = LinearEasing
                                    ),
                                    repeatMode = RepeatMode.Restart
                                )
                            )
                            // The icon is mirrored horizontally before it is rotated.
                            Icon(
                                modifier = Modifier.size(16.dp).align(Alignment.Center)
                                    .scale(-1f, 1f).rotate(rotation),
                                painter = painterResource(Res.drawable.icon_loading_circle),
                                contentDescription = "image_download",
                                tint = Color.White
                            )
                        } else {
                            // When no download is running, the static download arrow is shown in
                            // the same spot and at the same size.
                            Icon(
                                modifier = Modifier.size(16.dp).align(Alignment.Center),
                                painter = painterResource(Res.drawable.icon_download_16),
                                contentDescription = "image_download",
                                tint = Color.White
                            )
                        }
                    }
                } else if (!isLoadFailed.value) {
                    // This covers the time between the first composition and the loader's success
                    // callback. If the load fails, this branch ends and the reload panel is shown
                    // instead.
                    GenImageLoading()
                }
        } else {
            // Reached after a load failure, or when the url is empty and the image is in error.
            // Tapping anywhere on the panel runs reloadClick.
            Box(
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp))
                    .background(color = KimiComposeTheme.colors.surfaceBGGreyGenerate, shape = RoundedCornerShape(8.dp))
                    .noRippleClickable(onClick = reloadClick(isDisabled = false, isLoadFailed, loaded)),
            ) {
                // The icon and caption are stacked and centered as one group inside the panel.
                Column(modifier = Modifier.align(Alignment.Center)) {
                    Icon(
                        modifier = Modifier.size(24.dp).align(Alignment.CenterHorizontally),
                        painter = painterResource(Res.drawable.icon_image_off),
                        contentDescription = "image_off",
                        tint = KimiComposeTheme.colors.iconDisable
                    )
                    // The caption is kept to a single line and cut with an ellipsis, so a long
                    // translation cannot grow past the cell's fixed height.
                    KimiText(
                        stringResource(Res.string.click_to_reload_image),
                        modifier = Modifier.padding(top = 8.dp).heightIn(min = 18.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp,
                            color = KimiComposeTheme.colors.textCaption
                        )
                    )

                }
            }
        }
    }

}

/**
 * Placeholder shared by the generating state and the not-yet-loaded state. It fills its parent,
 * which here is the fixed-size cell.
 */
@Composable
private fun GenImageLoading() {
    val infiniteTransition = rememberInfiniteTransition()
    // Alpha moves from 0.2 to 0.6 and back, 500 ms each way, so one full pulse takes 1 s.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.2f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 500,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Reverse
        )
    )

    // The background image is chosen on each composition from the current theme: the dark asset
    // for a dark theme, the light asset otherwise.
    Image(
        painter = if (KimiThemeManager.isDarkTheme()) {
            painterResource(Res.drawable.bg_image_loading)
        } else {
            painterResource(Res.drawable.light_bg_image_loading)
        },
        contentDescription = "image loading",
        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)).alpha(alpha),
        contentScale = ContentScale.Crop
    )
}

/**
 * Download button of a generated image: shows the spinner and hands the url to whoever listens on
 * ChatViewModel.imageDownloadClick; the spinner stops when that handler calls back.
 */
private fun downloadClick(
    isDisabled: Boolean,
    image: ImageItem,
    isDownloading: KimiMutableState<Boolean>,
): () -> Unit = {
    if (!isDisabled && !isDownloading.value) {
        // The tracker and the emit run only when the button is enabled and no download is already
        // in progress. Repeated taps while the spinner turns do nothing.
        ChatTracker.aigcPicDownload(image.fileId)
        // The flag is raised before the emit. If the listener calls back during emit itself, its
        // reset to false comes last, so the spinner stops instead of sticking.
        isDownloading.value = true
        // The event carries the image url and a callback that only clears this cell's
        // isDownloading flag.
        KimiEventBusCore.emit(
            ChatViewModel.imageDownloadClick,
            ImageDownloadState(image = image.url, callback = { isDownloading.value = false })
        )
    }
}

/** Reload panel: clears both flags so the image branch is tried again. */
private fun reloadClick(
    isDisabled: Boolean,
    isLoadFailed: KimiMutableState<Boolean>,
    loaded: KimiMutableState<Boolean>,
): () -> Unit = {
    if (!isDisabled) {
        // Clearing the failure flag lets the image branch be chosen again for the same url, so the
        // loader retries it.
        isLoadFailed.value = false
        // Loaded is cleared too, so the retry shows the pulsing placeholder until the next success
        // rather than a download button over an image that has not loaded.
        loaded.value = false
    }
}

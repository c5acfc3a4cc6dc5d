/*
 * Draws one generated-image cell of a fixed size and picks one of four visuals from the image's
 * url and status: a pulsing shimmer while generation runs, an empty placeholder while streaming
 * waits for a url, a tap-to-retry error panel, or the loaded image with a download button. Two
 * per-url flags, set by the image loader's error and success callbacks, are read on recomposition
 * to choose between the shimmer overlay, the error panel and the download button. Tapping the
 * error panel clears both flags, so the loaded-image branch is composed again. The download button
 * sends an event on the shared bus and keeps its spinner until the event's callback runs.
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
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
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.ImageDownloadState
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
 * index is this cell's position in lists and is passed back to onClick with the tap offset and the
 * share key; lists feeds the preview list; isStreaming only matters while url is empty.
 */
@Composable
fun TextToImageItem(isStreaming: Boolean = false, index: Int = 0, image: ImageItem = ImageItem(), lists: List<ImageItem>, imageSize: DpSize, onClick: (index: Int, offset: Offset, shareKey: ImageShareKey) -> Unit = { _, _, _ -> }) {
    Box(modifier = Modifier.size(imageSize)) {
        // Both flags are keyed on image.url, so a new url starts with both false and does not
        // inherit the previous image's error or success.
        val isError = remember(image.url) { KimiMutableState(false) }
        val isSuccess = remember(image.url) { KimiMutableState(false) }
        // The order of the branches decides overlaps: an empty url with generating status shows
        // the shimmer even while streaming; an empty url that is not generating, with isStreaming
        // true and isError() false, gets the placeholder; an empty url with isError() true skips
        // both and reaches the error panel.
        if (image.url.isEmpty() && image.isGenerating()) {
            GenImageLoading()
        } else if (image.url.isEmpty() && isStreaming && !image.isError()) {
            // 等待后端图片地址
            Box(
                modifier =
                    Modifier.fillMaxSize()
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0x198C8C8C), RoundedCornerShape(8.dp))
            )
        } else {
            // Because && binds tighter than ||, this reads as isError.value || (url empty &&
            // image.isError()), so a failed load of a non-empty url also shows this panel.
            if (isError.value || image.url.isEmpty() && image.isError()) {
                Box(
                    modifier =
                        Modifier.fillMaxSize()
                            .clip(RoundedCornerShape(8.dp))
                            .background(KimiComposeTheme.colors.surfaceBGGreyGenerate, RoundedCornerShape(8.dp))
                            .noRippleClickable {
                                // Clearing both flags sends the next recomposition back to the
                                // image branch, where the shimmer shows until onSuccess or onError
                                // fires; for an empty url with isError() status the panel stays,
                                // because the second condition still holds.
                                isError.value = false
                                isSuccess.value = false
                            }
                ) {
                    // 生成失败的图片展示
                    val modifier = Modifier.align(Alignment.Center)
                    Column(
                        modifier = modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Icon(
                            painterResource(Res.drawable.icon_image_off),
                            contentDescription = "image_off",
                            modifier = Modifier.size(24.dp).align(Alignment.CenterHorizontally),
                            tint = KimiComposeTheme.colors.iconDisable
                        )

                        KimiText(
                            stringResource(Res.string.click_to_reload_image),
                            modifier = Modifier.padding(top = 8.dp).heightIn(min = 18.dp),
                            style =
                                TextStyle(
                                    color = KimiComposeTheme.colors.textCaption,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight(400),
                                    textAlign = TextAlign.Center,
                                    lineHeight = 18.sp
                                ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            } else {
                // mediaResult is keyed on the url and mediaList on image and lists, so both follow
                // a new url or list in this slot.
                val mediaResult = remember(image.url) { MediaResult.fromImageUrl(image.url) }
                // 用于预览多张图片的大图
                val mediaList = remember(image, lists) { lists.map { MediaResult.fromImageUrl(it.url) } }
                // The index goes into extraInfo, which the click lambda logs; the same key object
                // is attached through kimiSharedBounds and passed to onClick, so the image bounds
                // and the click report one key.
                val imageShareKey =
                    rememberImageShareKey(
                        key = image.url,
                        extraInfo = "InsertImageV2-textToImage-${index}"
                    )
                // Keyed on the key, the callback and the index, so the lambda is rebuilt only when
                // one of them changes; without the index key a moved cell would keep reporting its
                // old position.
                val onClickImage =
                    remember(imageShareKey, onClick, index) {
                        { offset: Offset ->
                            println("TextToImageItem onClick: ${imageShareKey.extraInfo}")
                            onClick(index, offset, imageShareKey)
                        }
                    }
                // No keys are needed, since the lambda captures nothing that changes from cell to
                // cell.
                val onLongPress = remember {
                    {
                        KimiVTracker.previewPageLongPress("chat_detail")
                    }
                }

                // onError and onSuccess are keyed on the state holders they write to, which are
                // remembered per url.
                val onError: (AsyncImagePainter.State.Error) -> Unit =
                    remember(isError) {
                        {
                            isError.value = true
                        }
                    }
                val onSuccess: (AsyncImagePainter.State.Success) -> Unit =
                    remember(isSuccess) {
                        {
                            isSuccess.value = true
                        }
                    }

                // The raw url serves as both the load url and the cache url; the 8 dp clip and
                // background are the same as in the placeholder and error boxes, so the cell keeps
                // one shape in every state.
                InteractiveAsyncImage(
                    loadUrl = image.url,
                    cacheUrl = image.url,
                    media = mediaResult,
                    mediaList = mediaList,
                    modifier =
                        Modifier.fillMaxSize()
                            .clip(shape = RoundedCornerShape(8.dp))
                            .background(Color(0x198C8C8C), shape = RoundedCornerShape(8.dp)) // 占位色
                            .kimiSharedBounds(shareKey = imageShareKey),
                    contentScale = ContentScale.Crop,
                    contentDescription = "image item",
                    onClick = onClickImage,
                    onLongPress = onLongPress,
                    onError = onError,
                    onSuccess = onSuccess
                )
                // The download button appears only after a successful load; until then, and while
                // there is no error, the shimmer below is composed after the image inside the Box
                // and so is drawn on top of it.
                if (isSuccess.value) {
                    // 点击下载图片
                    val showLoading = remember { KimiMutableState(false) }
                    Box(
                        modifier =
                            Modifier.padding(8.dp)
                                .size(24.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color.Black.copy(alpha = 0.32f))
                                .align(Alignment.BottomStart)
                                .noRippleClickable {
                                    // The tracking call takes fileId, while the download event
                                    // carries only the url.
                                    ChatTracker.aigcPicDownload(image.fileId)
                                    showLoading.value = true
                                    // showLoading is set back to false only by the callback handed
                                    // over in ImageDownloadState; nothing here stops the spinner
                                    // on a timer or on an error.
                                    KimiEventBusCore.emit(
                                        ChatViewModel.imageDownloadClick,
                                        ImageDownloadState(image.url) {
                                            showLoading.value = false
                                        }
                                    )
                                }
                    ) {
                        // The icon is 16 dp inside the 24 dp box, which leaves 4 dp on each side.
                        val filterSize = 16.dp
                        val modifier = Modifier.size(filterSize).align(Alignment.Center)
                        if (showLoading.value) {
                            // A full turn from 0 to 360 degrees every 500 ms, jumping back to 0
                            // each time because of RepeatMode.Restart.
                            val statusLoadingTransition = rememberInfiniteTransition()
                            val angle =
                                statusLoadingTransition.animateFloat(
                                    initialValue = 0f,
                                    targetValue = 360f,
                                    animationSpec =
                                        infiniteRepeatable(tween(500, easing = LinearEasing), RepeatMode.Restart)
                                )
                            // scale(-1f, 1f) mirrors the icon horizontally before the rotation is
                            // applied.
                            Icon(
                                painter = painterResource(Res.drawable.icon_loading_circle),
                                contentDescription = "image_download",
                                tint = Color.White,
                                modifier =
                                    modifier.scale(-1f, 1f).rotate(angle.value)
                            )
                        } else {
                            Icon(
                                painterResource(Res.drawable.icon_download_16),
                                contentDescription = "image_download",
                                tint = Color.White,
                                modifier = modifier
                            )
                        }
                    }
                } else if (!isError.value) {
                    // Shown while the url is loading, that is, neither success nor error has been
                    // reported yet.
                    GenImageLoading()
                }
            }
        }
    }
}

/**
 * Pulses opacity from 0.2 up to 0.6 over 500 ms and back down again, over a background drawable
 * chosen by theme; it fills its parent and clips to the same 8 dp corners as the image cell.
 */
@Composable
private fun GenImageLoading() {
    val loadingTransition = rememberInfiniteTransition()
    val alpha =
        loadingTransition.animateFloat(
            initialValue = 0.2f,
            targetValue = 0.6f,
            animationSpec =
                infiniteRepeatable(tween(500, easing = LinearEasing), RepeatMode.Reverse)
        )
    // The theme is read on each recomposition, so a theme change that causes recomposition picks
    // the matching drawable.
    val painter =
        if (KimiThemeManager.isDarkTheme()) {
            painterResource(Res.drawable.bg_image_loading)
        } else {
            painterResource(Res.drawable.light_bg_image_loading)
        }
    Image(
        painter = painter,
        contentDescription = "image loading",
        modifier =
            Modifier.fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
                .alpha(alpha.value),
        contentScale = ContentScale.Crop
    )
}

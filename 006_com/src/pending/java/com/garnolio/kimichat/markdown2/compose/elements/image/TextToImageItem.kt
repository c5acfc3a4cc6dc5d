/*
 * Renders one generated-image cell inside a box of fixed size, choosing one view from the
 * segment's fields and from local load state. The branch order sets precedence: a pulsing loading
 * view while generating with no url, then a grey placeholder, then a card showing the given
 * reason, then a tap-to-retry card, else the image itself. In the image branch, the load callbacks
 * set two flags keyed on the url. Success reveals a download button that posts an event on the bus
 * and spins until its callback fires, while a load still in flight is covered by the same pulsing
 * view.
 */
package com.garnolio.kimichat.markdown2.compose.elements.image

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.image.ui.InteractiveAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.bg_image_loading
import kimi.composeapp.generated.resources.icon_download_16
import kimi.composeapp.generated.resources.icon_image_off
import kimi.composeapp.generated.resources.icon_info
import kimi.composeapp.generated.resources.icon_loading_circle
import kimi.composeapp.generated.resources.light_bg_image_loading
import org.jetbrains.compose.resources.painterResource

/**
 * Only the long-press callback uses index, and images only builds the preview list. The box takes
 * exactly size, and every child fills it.
 */
@Composable
fun TextToImageItem(
    placeholderEnabled: Boolean = false,
    index: Int = 0,
    image: Segment.Zone.Section.Image = Segment.Zone.Section.Image(),
    images: List<Segment.Zone.Section.Image>,
    size: DpSize,
    onLongPress: (Int, Offset) -> Unit = { _, _ -> }
) {

    Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.TopStart
    ) {
        // Both flags are keyed on image.url, so a new url resets them to false and the image
        // starts again in the loading state.
        var isError by remember(image.url) {
            mutableStateOf(false)
        }
        var isSuccess by remember(image.url) {
            mutableStateOf(false)
        }
        // For example, an empty url with isGenerating true shows the pulse even if isError is also
        // set, because this check runs before any error branch.
        val showLoading = image.url.isEmpty() && image.isGenerating
        // The !image.isError term lets an errored empty image fall through to the reason card or
        // the retry card instead of staying as a blank grey box.
        val emptyPlaceHolderEnabled = image.url.isEmpty() && placeholderEnabled && !image.isError
        if (showLoading) {
            GenImageLoading()
        } else if (emptyPlaceHolderEnabled) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        color = Color(0x198C8C8C),
                        shape = RoundedCornerShape(8.dp)
                    )
            )
        } else if (
            (image.isError || image.isCancel) && image.reason.isNotEmpty()
        ) {
            // This card appears only when the segment is errored or cancelled and carries a
            // non-empty reason. An error with an empty reason falls to the next branch.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        color = KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .noRippleClickable {

                    }
            ) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.icon_info),
                        contentDescription = "icon_info",
                        modifier = Modifier.size(24.dp).align(Alignment.CenterHorizontally),
                        tint = KimiComposeTheme.colors.iconDisable
                    )
                    // The reason is cut to one line with an ellipsis, so a long message can't grow
                    // the fixed-size cell.
                    KimiText(
                        text = image.reason,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp
                        ),
                        maxLines = 1,
                        modifier = Modifier.padding(top = 8.dp).heightIn(min = 20.dp),
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        } else if (isError || (image.url.isEmpty() && image.isError)) {
            // The retry card covers two cases: a load that failed locally (isError), or a segment
            // with no url that is marked errored but has no reason.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        color = KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .noRippleClickable {
                        // Clearing isError sends the next composition back into the image branch,
                        // which loads again. Resetting isSuccess keeps the loading overlay up
                        // until the new result arrives. With an empty url and image.isError, the
                        // outer condition stays true, so the tap changes nothing.
                        isError = false
                        isSuccess = false
                    }
            ) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.icon_image_off),
                        contentDescription = "image_off",
                        modifier = Modifier.size(24.dp).align(Alignment.CenterHorizontally),
                        tint = KimiComposeTheme.colors.iconDisable
                    )
                    // The prompt is a literal string, not a resource.
                    KimiText(
                        text = "点击此处，重新加载图片",
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp
                        ),
                        maxLines = 1,
                        modifier = Modifier.padding(top = 8.dp).heightIn(min = 18.dp),
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        } else {
            // Keyed on the url, so a url that changes in place gives the preview a new entry.
            val currentImageMedia = remember(image.url) { MediaResult.fromImageUrl(image.url) }
            // Rebuilt when image or images changes, so a list that grows keeps the preview current.
            val mediaList = remember(image, images) { images.map { MediaResult.fromImageUrl(it.url) } }
            // The image is drawn first, so the download button or loading overlay added after it
            // in the Box draws on top. Its error and success callbacks are the only writers of the
            // two flags besides the retry tap.
            InteractiveAsyncImage(
                url = image.url,
                currentUrl = image.url,
                currentResult = currentImageMedia,
                imageList = mediaList,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        color = Color(0x198C8C8C),
                        shape = RoundedCornerShape(8.dp)
                    ),
                contentScale = ContentScale.Crop,
                contentDescription = "image item",
                onLongPress = {
                    onLongPress.invoke(index, it)
                },
                onClickTrack = {
                    KimiVTracker.previewPageLongPress("chat_detail")
                },
                onError = { _: AsyncImagePainter.State.Error ->
                    isError = true
                }, onSuccess = { _: AsyncImagePainter.State.Success ->
                    isSuccess = true
                }
            )
            // A successful load shows the download button. A load with no result yet shows the
            // pulse. A failed load shows nothing here, because the next recomposition moves to the
            // retry card.
            if (isSuccess) {
                // This flag has no key and lives only while the success branch is composed, so
                // leaving the branch and coming back starts it at false.
                var isDownloading by remember { mutableStateOf(false) }
                Box(
                    modifier = Modifier
                        .padding(8.dp)
                        .size(24.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(
                            color = Color.Black.copy(0.32f)
                        )
                        .align(Alignment.BottomStart)
                        .noRippleClickable {
                            // The tracking call and the spinner state are set before the event
                            // goes out, so the spinner shows even if the handler finishes at once.
                            ChatTracker.aigcPicDownload(image.fileId)
                            isDownloading = true
                            // onFinish is the only place that clears isDownloading. If the
                            // receiver never calls it, the spinner stays until this branch leaves
                            // composition.
                            val imageDownloadState = ImageDownloadState(
                                image.url,
                                onFinish = {
                                    isDownloading = false
                                }
                            )
                            // The download is not done here. It is posted under the
                            // ChatViewModel.imageDownloadClick key for whatever listens on the
                            // bus.
                            KimiEventBusCore.emit(
                                ChatViewModel.imageDownloadClick,
                                imageDownloadState
                            )
                        }
                ) {
                    if (isDownloading) {
                        // One full turn of 0 to 360 degrees takes 500 ms with linear easing.
                        // Restart jumps back to 0, which matches 360, so the loop shows no seam.
                        val infiniteTransition = rememberInfiniteTransition()
                        val angle by infiniteTransition.animateFloat(
                            initialValue = 0f,
                            targetValue = 360f,
                            animationSpec = infiniteRepeatable(
                                animation = tween(500, easing = LinearEasing),
                                repeatMode = RepeatMode.Restart
                            )
                        )
                        Icon(
                            painter = painterResource(Res.drawable.icon_loading_circle),
                            contentDescription = "image_download",
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.Center)
                                .scale(-1f, 1f) // Add mirror effect
                                .rotate(angle),
                            tint = Color.White
                        )
                    } else {
                        Icon(
                            painter = painterResource(Res.drawable.icon_download_16),
                            contentDescription = "image_download",
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.Center),
                            tint = Color.White
                        )
                    }
                }
            } else if (!isError) {
                // This is the pulsing view from the generating state, stacked over the image while
                // its load is still pending.
                GenImageLoading()
            }
        }
    }
}

/**
 * Alpha moves linearly from 0.2 to 0.6 in 500 ms and back, so one full pulse takes 1 s. The
 * backdrop is chosen by theme each time this composes.
 */
@Composable
private fun GenImageLoading() {
    val infiniteTransition = rememberInfiniteTransition()
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.2f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(
            animation = tween(500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    Image(
        painter = painterResource(if (KimiThemeManager.isDarkTheme()) {
            Res.drawable.bg_image_loading
        } else {
            Res.drawable.light_bg_image_loading
        })
        ,
        contentDescription = "image loading",
        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp))
            .alpha(alpha),
        contentScale = ContentScale.Crop
    )
}

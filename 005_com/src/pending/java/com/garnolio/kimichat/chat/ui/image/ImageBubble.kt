/*
 * Renders the images attached to a chat message as square, rounded thumbnails whose width depends
 * on the window size. ImageBubble sets the width bound and picks a layout by image count. Each
 * layout puts its images into ImageBlock. ImageBlock turns each File into a MediaResult, loads the
 * thumbnail, and on tap posts a preview event to the chat event bus. That event carries every
 * image in the bubble and a share key used for shared-bounds transitions. Each block keeps its own
 * load flags, so one failed thumbnail does not affect its neighbours.
 */
package com.garnolio.kimichat.chat.ui.image

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.base.ui.KimiWindowWidthSize
import com.garnolio.kimichat.base.ui.currentKimiWindowAdaptiveInfo
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.preview.rememberImageShareKey
import com.garnolio.kimichat.image.ui.InteractiveSubcomposeAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.kimiSharedBounds

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_image_load_failed

import org.jetbrains.compose.resources.painterResource

/**
 * Lays out a message's images within a width cap picked from the window width class, then hands
 * them to the single, double or grid layout by count.
 */
@Composable
fun ImageBubble(
    modifier: Modifier = Modifier,
    images: List<File>,
    imageBlockShareKey: String,
) {
    val config = LocalKimiChatItemUIConfig.current
    // A fraction of the capped width. With a fraction of 0.8 on a Compact window that has room,
    // the bubble is 0.8 × 400dp = 320dp wide.
    val sizePercent = config.userSendImgSizePercent
    val windowInfo = currentKimiWindowAdaptiveInfo()
    val containerMaxWidth = when (windowInfo.widthSizeClass) {
        KimiWindowWidthSize.Compact -> 400.dp
        KimiWindowWidthSize.Medium -> 420.dp
        KimiWindowWidthSize.Expanded -> 440.dp
        KimiWindowWidthSize.Large -> 460.dp
        KimiWindowWidthSize.ExtraLarge -> 480.dp
    }
    // The width cap comes before the fraction, so the fraction is taken of at most the cap and not
    // of the whole screen.
    Box(
        modifier = modifier
            .padding(start = 28.dp)
            .widthIn(max = containerMaxWidth)
            .fillMaxWidth(sizePercent),
        contentAlignment = Alignment.TopStart
    ) {
        // An empty list falls to MultiImages, where chunking yields no rows, so nothing is drawn.
        when (images.size) {
            1 -> SingleImage(images[0], imageBlockShareKey)
            2 -> DoubleImages(images, imageBlockShareKey)
            else -> MultiImages(images, imageBlockShareKey)
        }
    }
}

/**
 * Puts one image in the right two thirds of the row, weighted 2 against a leading spacer weighted
 * 1.
 */
@Composable
private fun SingleImage(image: File, imageBlockShareKey: String) {
    Row {
        Spacer(modifier = Modifier.weight(1f))
        ImageBlock(Modifier.weight(2f), imageBlockShareKey, image, listOf(image))
    }
}

/**
 * Gives each of two images half of the row, with 4dp between them.
 */
@Composable
private fun DoubleImages(images: List<File>, imageBlockShareKey: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        ImageBlock(Modifier.weight(1f), imageBlockShareKey, images[0], images)
        ImageBlock(Modifier.weight(1f), imageBlockShareKey, images[1], images)
    }
}

@Composable
private fun MultiImages(images: List<File>, imageBlockShareKey: String) {
    Column {
        // Splits the images into rows of up to three, recomputed only when the list changes. For
        // example, five images give rows of 3 and 2.
        val imageRows = remember(images) { images.chunked(3) }
        imageRows.forEach { rowImages ->
            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // pad incomplete rows so the images stay right-aligned
                repeat(3 - rowImages.size) {
                    // For a last row of two images this adds one spacer, so each image keeps one
                    // third of the width, as in a full row.
                    Spacer(modifier = Modifier.weight(1f))
                }
                rowImages.forEach { img ->
                    ImageBlock(Modifier.weight(1f), imageBlockShareKey, img, images)
                }
            }
        }
    }
}

/**
 * Draws one square, cropped thumbnail. Tapping it opens the preview of all images in the bubble,
 * starting at this one.
 */
@Composable
private fun ImageBlock(
    modifier: Modifier = Modifier,
    imageBlockShareKey: String,
    image: File,
    images: List<File>,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        val isImageLoadError = remember { KimiMutableState(false) }
        // Recomputed only when this block's File changes.
        val imageUrl = remember(image) {
            MediaResult.fromAttachment(image)
        }
        val thumbnailUri = imageUrl.thumbnailUri
        // The key combines this image's preview URI with the bubble key and is passed to
        // kimiSharedBounds, so the thumbnail can be matched to its counterpart in the preview.
        val imageShareKey = rememberImageShareKey(imageUrl.previewUri,imageBlockShareKey)
        // Builds MediaResults for every image in the bubble to serve as the preview's list. It is
        // rebuilt only when this block's thumbnail URI changes.
        val imageResults = remember(thumbnailUri) { images.map { MediaResult.fromAttachment(it) } }
        // Stays false until the load succeeds and switches the border from transparent to the
        // separator colour, so loading and failed tiles show no outline.
        val isImageLoadSuccess = remember { KimiMutableState(false) }

        InteractiveSubcomposeAsyncImage(
            thumbnailUri = thumbnailUri,
            previewUriKey = MediaResult.getPreviewUriKey(thumbnailUri),
            result = imageUrl,
            images = imageResults,
            modifier = Modifier
                .kimiSharedBounds(imageShareKey)
                .padding(top = 4.dp)
                .aspectRatio(1f)
                .border(
                    width = 0.5.dp,
                    color = if (isImageLoadSuccess.value) KimiComposeTheme.colors.separatorsS1 else KimiComposeTheme.colors.transparent100,
                    shape = RoundedCornerShape(12.dp)
                )
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop,
            type = "image",
            page = "chat_detail",
            onTap = remember(imageResults, imageUrl, imageBlockShareKey) {
                { _: Offset ->
                    KimiEventBusCore.emit(
                        ChatViewModel.chatEventBus,
                        ChatEvents.PreviewImage(
                            ImageBundle(
                                images = imageResults,
                                currentImage = imageUrl,
                                page = "chat_detail",
                                source = "pic_tap_chat",
                                imageBlockShareKey = imageBlockShareKey,
                            )
                        )
                    )
                }
            },
            onLongPress = remember {
                {
                    // 长按预览
                    KimiVTracker.previewPageLongPress("chat_detail")
                }
            },
            onError = { _: SubcomposeAsyncImageScope, _: AsyncImagePainter.State.Error ->
                isImageLoadError.value = true
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        )
                        .clip(RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.icon_image_load_failed),
                        contentDescription = "close",
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.Center),
                        tint = KimiComposeTheme.colors.iconDisable
                    )
                }
            },
            loading = { _: SubcomposeAsyncImageScope, _: AsyncImagePainter.State.Loading ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(KimiComposeTheme.colors.surfaceBGGreyGenerate)
                )
            },
            onSuccess = remember {
                { _: AsyncImagePainter.State.Success ->
                    isImageLoadSuccess.value = true
                }
            }
        )
    }
}

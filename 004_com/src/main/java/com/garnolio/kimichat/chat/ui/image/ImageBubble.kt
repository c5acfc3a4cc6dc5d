/*
 * Lays out a chat message's attached images as square, rounded thumbnails and opens a full-screen
 * preview when one is tapped. ImageBubble takes a width cap from the window size class and a width
 * fraction from the chat item UI config, then picks a layout by image count. Every layout draws
 * each image through ImageBlock with the full list and the shared imageBlockShareKey. ImageBlock
 * turns each File into a MediaResult, loads its thumbnail, and on tap emits a PreviewImage event
 * carrying the whole list and the tapped item.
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.base.ui.KimiWindowWidthSize
import com.garnolio.kimichat.base.ui.currentKimiWindowAdaptiveInfo
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.image.preview.rememberImageShareKey
import com.garnolio.kimichat.image.ui.InteractiveSubcomposeAsyncImage
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.kimiSharedBounds
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_image_load_failed
import org.jetbrains.compose.resources.painterResource

/**
 * Entry point for an image bubble; an empty list falls through to MultiImages, whose chunking
 * yields no rows, so nothing but the padded box is drawn.
 */
@Composable
fun ImageBubble(
    modifier: Modifier = Modifier,
    images: List<File>,
    imageBlockShareKey: String,
    source: String = ""
) {
    val chatItemUIConfig = LocalKimiChatItemUIConfig.current
    // Fraction of the capped width the bubble fills; for example, on a wide Compact window with a
    // fraction of 0.6 the bubble is 400dp × 0.6 = 240dp wide.
    val imgSizePercent = chatItemUIConfig.userSendImgSizePercent
    
    // 使用自适应窗口信息获取最大宽度
    val windowAdaptiveInfo = currentKimiWindowAdaptiveInfo()
    // The cap grows by 20dp per size class, from 400dp to 480dp; the when covers each
    // KimiWindowWidthSize case, so adding a new class requires a new branch here.
    val maxWidth = when (windowAdaptiveInfo.widthSizeClass) {
        KimiWindowWidthSize.Compact -> 400.dp
        KimiWindowWidthSize.Medium -> 420.dp
        KimiWindowWidthSize.Expanded -> 440.dp
        KimiWindowWidthSize.Large -> 460.dp
        KimiWindowWidthSize.ExtraLarge -> 480.dp
    }
    
    // Modifier order matters: the 28dp start padding comes off the incoming width first, widthIn
    // then caps what remains, and fillMaxWidth takes the fraction of that capped width.
    Box(
        modifier = modifier
            .padding(start = 28.dp)
            .widthIn(max = maxWidth)
            .fillMaxWidth(imgSizePercent),
        contentAlignment = Alignment.TopStart
    ) {
        when (images.size) {
            1 -> SingleImage(images.first(), imageBlockShareKey, source)
            2 -> DoubleImages(images, imageBlockShareKey, source)
            else -> MultiImages(images, imageBlockShareKey, source)
        }
    }
}

@Composable
private fun SingleImage(file: File, imageBlockShareKey: String, source: String = "") {
    Row(verticalAlignment = Alignment.Top) {
        // The spacer has weight 1 against the image's weight 2, so a lone image takes the right
        // two-thirds of the row.
        Spacer(modifier = Modifier.weight(1f))
        ImageBlock(Modifier.weight(2f), imageBlockShareKey, file, listOf(file), source = source)
    }
}

@Composable
private fun DoubleImages(images: List<File>, imageBlockShareKey: String, source: String = "") {
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // Both blocks get the full list so the preview can page between the two images whichever
        // one is tapped.
        ImageBlock(Modifier.weight(1f), imageBlockShareKey, images[0], images, source = source)
        ImageBlock(Modifier.weight(1f), imageBlockShareKey, images[1], images, source = source)
    }
}

@Composable
private fun MultiImages(images: List<File>, imageBlockShareKey: String, source: String = "") {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The rows are keyed on images, so a later change to images in the same composition
        // recomputes the chunking.
        val row = remember(images) {
            // Splits into rows of three; 7 images give rows of 3, 3 and 1.
            images.chunked(3)
        }
        row.forEach {
            // Rows align to the end, so a short final row sits against the right edge with the
            // others.
            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Pads a short row with weighted spacers so its cells keep the same width as a
                // full row's; a single leftover image gets two spacers and lands in the rightmost
                // column.
                repeat(3 - it.size) {
                    Spacer(Modifier.weight(1f))
                }
                it.forEach {
                    ImageBlock(Modifier.weight(1f), imageBlockShareKey, it, images, source = source)
                }
            }
        }
    }
}

/**
 * Draws one square thumbnail and owns its load state; itemList is the sibling set handed to the
 * preview so it can page through every image of the bubble.
 */
@Composable
private fun ImageBlock(
    modifier: Modifier = Modifier,
    imageBlockShareKey: String,
    item: File,
    itemList: List<File>,
    source: String = ""
) {
    Box(
        modifier = modifier,
    ) {
        val loadFailed = remember { KimiMutableState(false) }
        // Rebuilt only when the File changes, so recompositions with the same item reuse the
        // converted MediaResult.
        val mediaResult = remember(item) { MediaResult.fromAttachment(item) }
        // The thumbnail URI is what gets loaded and keyed here, while the shared-bounds key below
        // is built from the full preview URI.
        val previewUri = mediaResult.thumbnailUri
        val shareTransitionKey = rememberImageShareKey(mediaResult.previewUri, imageBlockShareKey)
        // Keyed on this item's thumbnail URI rather than on itemList, so the converted list is
        // recomputed only when that URI changes.
        val mediaResultList = remember(previewUri) { itemList.map { MediaResult.fromAttachment(it) } }
        // Stays false until onSuccess fires, which keeps the border transparent while loading or
        // after a failure.
        val isImageLoaded = remember { KimiMutableState(false) }
        val chatModel = LocalChatModel.current
        // On click, KimiClaw mode gives the preview only Share and Save; otherwise it offers Edit,
        // Share and Ask. Either way the bundle holds the whole converted list, with the tapped
        // image selected.
        InteractiveSubcomposeAsyncImage(
            data = previewUri,
            key = MediaResult.getPreviewUriKey(previewUri),
            item = mediaResult,
            imageList = mediaResultList,
            modifier = Modifier
                .kimiSharedBounds(shareTransitionKey)
                .padding(top = 4.dp)
                .aspectRatio(1f)
                .border(
                    width = 0.5.dp,
                    color = if (isImageLoaded.value) KimiComposeTheme.colors.separatorsS1 else KimiComposeTheme.colors.transparent100,
                    shape = RoundedCornerShape(12.dp)
                )
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop,
            contentDescription = null,
            enterFrom = "image",
            onClick = { _ ->
                val host = chatModel.inKimiClawMode()
                val imageBundle = ImageBundle(
                    items = mediaResultList,
                    selectItem = mediaResult,
                    enterFrom = "chat_detail",
                    enterMethod = "pic_tap_chat",
                    shareKey = imageBlockShareKey
                )
                KimiEventBusCore.emit(
                    ChatViewModel.chatEventBus,
                    ChatEvents.PreviewImage(
                        imageBundle = imageBundle,
                        autoEditing = false,
                        bottomBarItems = if (host) listOf(
                            PreviewBottomAction.SHARE,
                            PreviewBottomAction.SAVE,
                        ) else listOf(
                            PreviewBottomAction.EDIT,
                            PreviewBottomAction.SHARE,
                            PreviewBottomAction.ASK
                        )
                    )
                )
            },
            onLongClick = {
                KimiVTracker.previewPageLongPress("chat_detail")
            },
            error = { _ ->
                loadFailed.value = true
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(KimiComposeTheme.colors.surfaceBGGreyGenerate)
                        .clip(RoundedCornerShape(12.dp))
                ) {
                    // Failed loads show a centered 24dp icon on a grey square, filling the same
                    // square slot the image would have used.
                    Icon(
                        painter = painterResource(Res.drawable.icon_image_load_failed),
                        contentDescription = "close",
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.Center),
                        tint = KimiComposeTheme.colors.iconDisable,
                    )
                }
            },
            loading = { _ -> },
            onSuccess = { _ ->
                isImageLoaded.value = true
            },
            source = source,
        )
    }
}

/*
 * Shows a chat message's image attachments as square thumbnails with rounded corners, and opens a
 * preview when one is tapped. ImageBubble picks a layout from the attachment count. One image
 * fills the right two thirds of the row, two split the row evenly, and any other count goes into
 * rows of three. Every layout passes each cell to ImageBlock together with the whole list, so the
 * preview receives all attachments. ImageBlock loads the local copy first, switches to the preview
 * URL after a load error, and wraps each cell in a fading shared-bounds transition.
 */
package com.garnolio.kimichat.chat.ui.image

import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.state.rememberImageShareKey
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.ui.InteractiveSubcomposeAsyncImage
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiSharedBounds

@Composable
fun ImageBubble(
    modifier: Modifier = Modifier,
    list: List<Attachment>,
    sourceName: String
) {
    Box(modifier.padding(start = 28.dp), contentAlignment = Alignment.TopStart) {
        // A size of zero also reaches the else branch, where chunking an empty list gives no rows,
        // so nothing is drawn.
        when (list.size) {
            // 单张图片直接展示
            1 -> SingleImage(list[0], sourceName)
            2 -> DoubleImages(list, sourceName)
            // 多张图片按照3列展示
            else -> MultiImages(list, sourceName)
        }
    }
}

@Composable
private fun SingleImage(attachment: Attachment, sourceName: String) {
    Row(verticalAlignment = Alignment.Top) {
        // This weight-1 spacer sits before the weight-2 image, which pushes the single image into
        // the right two thirds of the row.
        Spacer(modifier = Modifier.weight(1f))
        ImageBlock(modifier = Modifier.weight(2f), sourceName = sourceName, attachment = attachment, list = listOf(attachment))
    }
}

@Composable
private fun DoubleImages(list: List<Attachment>, sourceName: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        ImageBlock(modifier = Modifier.weight(1f), sourceName = sourceName, attachment = list[0], list = list)
        ImageBlock(modifier = Modifier.weight(1f), sourceName = sourceName, attachment = list[1], list = list)
    }
}

@Composable
private fun MultiImages(list: List<Attachment>, sourceName: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Remembered with list as the key, so a later change to list rebuilds the rows. Example: 7
        // images give rows of 3, 3 and 1.
        val groups = remember(list) { list.chunked(3) }
        groups.forEach { group ->
            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // A short last row gets weight-1 spacers in its missing leading slots, so each
                // image keeps a third of the width and the images line up at the right. Example:
                // with 5 images the last row holds 2, so one spacer goes first.
                repeat(3 - group.size) {
                    Spacer(modifier = Modifier.weight(1f))
                }
                // Each cell gets the full list, not just its own row, so every tap hands all
                // attachments to the preview.
                group.forEach { item ->
                    ImageBlock(
                        modifier = Modifier.weight(1f),
                        sourceName = sourceName,
                        attachment = item,
                        list = list,
                    )
                }
            }
        }
    }
}

@Composable
private fun ImageBlock(
    modifier: Modifier = Modifier,
    sourceName: String,
    attachment: Attachment,
    list: List<Attachment>,
) {
    // The key is built from previewUrl and not from the url that is actually loaded, so it stays
    // the same when the cell falls back from the local copy.
    val sharedKey = rememberImageShareKey(attachment.previewUrl, sourceName)
    Box(
        modifier = modifier.kimiSharedBounds(
            sharedTransitionKey = sharedKey,
            enter = fadeIn(),
            exit = fadeOut(),
            resizeMode = SharedTransitionScope.ResizeMode.ScaleToBounds()
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // Only the error callback below sets this. Setting it recomposes the block and changes
        // url.
        val loadFailed = remember { KimiMutableState(false) }
        // 本地图片加载失败时改用预览地址
        val localLoadFailed =
            attachment.localUrl.isNotEmpty() && loadFailed.value
        // Cases: an empty localUrl gives previewUrl; a non-empty localUrl that has not failed
        // gives localUrl; a non-empty localUrl that has failed gives previewUrl.
        val url = when {
            localLoadFailed -> attachment.previewUrl
            else -> attachment.localUrl.ifEmpty { attachment.previewUrl }
        }
        // Keyed on the attachment, so a changed attachment gets a fresh result.
        val media = remember(attachment) { MediaResult.fromAttachment(attachment) }
        // Keyed on url, so these results are rebuilt when the cell falls back from the local to
        // the preview address.
        val mediaResults = remember(url) { list.map { MediaResult.fromAttachment(it) } }
        // Set by onImageLoadSuccess. It switches the border from transparent to the separator
        // color, so a border appears only once the image has loaded.
        val loaded = remember { KimiMutableState(false) }
        val previewUriKey = MediaResult.getPreviewUriKey(url)
        val borderColor =
            if (loaded.value) KimiComposeTheme.colors.separatorsS1 else KimiComposeTheme.colors.transparent100

        InteractiveSubcomposeAsyncImage(
            url = url,
            previewUriKey = previewUriKey,
            mediaResult = media,
            mediaResultList = mediaResults,
            modifier = Modifier
                .padding(top = 4.dp)
                .aspectRatio(1f)
                .border(
                    width = 0.5.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(8.dp)
                )
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
            type = "image",
            enterFrom = "chat_detail",
            onTap = { offset ->
                ImageBundle(
                    mediaResultList = mediaResults,
                    imageInfo = media,
                    enterFrom = "chat_detail",
                    action = "pic_tap_chat",
                    sourceName = sourceName
                ).let {
                    // The tap posts a PreviewImage event on the chat view model's event bus. The
                    // event carries a bundle with every attachment, the tapped one, and the touch
                    // offset as its packed value.
                    KimiEventBusCore.emit(
                        ChatViewModel.chatEventBus,
                        ChatEvents.PreviewImage(
                            imageLaunchBundle = it,
                            originTouchPoint = offset.packedValue,
                        )
                    )
                }
            },
            onLongClick = {
                KimiVTracker.previewPageLongPress(
                    enterFrom = "chat_detail",
                )
            },
            error = { loadFailed.value = true },
            loading = {},
            onImageLoadSuccess = { loaded.value = true }
        )
    }
}

/*
 * Lays out a chat message's image attachments as a tile grid whose size depends on how many there
 * are. One image gets a wrap-content tile between 128 and 200 dp wide. Two sit side by side at 136
 * dp. Any other count is split into rows of three at 88 dp. Each tile goes through ImageBlock,
 * which picks the URL to show, falls back to the preview URL when loading fails, and builds save
 * targets for the tile and for the whole list. A double tap posts a PreviewImage event with an
 * ImageBundle to the chat event bus.
 */
package com.garnolio.kimichat.chat.ui.image

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.ui.InteractiveSubcomposeAsyncImage
import com.garnolio.kimichat.media.MediaResult

@Composable
fun ImageBubble(
    modifier: Modifier = Modifier,
    attachments: List<Attachment>
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // An empty list also takes the else branch, where chunking yields no rows, so nothing is
        // drawn inside the Box.
        when (attachments.size) {
            1 -> SingleImage(attachments[0])
            2 -> DoubleImages(attachments)
            else -> MultiImages(attachments)
        }
    }
}

@Composable
private fun SingleImage(attachment: Attachment) {
    ImageBlock(
        attachment = attachment,
        allAttachments = listOf(attachment),
        maxSize = 200.dp,
        useWrapContentSize = true
    )
}

@Composable
private fun DoubleImages(attachments: List<Attachment>) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Both tiles get the full two-item list, so either one opens a gallery holding both
        // images.
        ImageBlock(attachments[0], attachments, 136.dp)
        ImageBlock(attachments[1], attachments, 136.dp)
    }
}

@Composable
private fun MultiImages(attachments: List<Attachment>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Splits into rows of three; seven attachments give rows of 3, 3 and 1. Keyed on the list,
        // so a changed list on the same call site recomputes the rows.
        val rows = remember(attachments) { attachments.chunked(3) }
        rows.forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier.align(Alignment.End)
            ) {
                row.forEach { attachment ->
                    ImageBlock(
                        attachment = attachment,
                        allAttachments = attachments,
                        maxSize = 88.dp
                    )
                }
            }
        }
    }
}

@Composable
private fun ImageBlock(
    attachment: Attachment,
    allAttachments: List<Attachment>,
    maxSize: Dp,
    useWrapContentSize: Boolean = false
) {
    Box(contentAlignment = Alignment.TopStart) {
        // The flag starts false and is set only by onError. It has no key, so once set it stays
        // set for this slot.
        var useFallback by remember { mutableStateOf(false) }
        // With localUrl "a" and previewUrl "b", the tile shows "a" until an error, then "b". With
        // an empty localUrl it shows "b" from the start, and the fallback changes nothing.
        val imageUrl = if (attachment.localUrl.isNotEmpty() && useFallback) {
            attachment.previewUrl
        } else {
            attachment.localUrl.ifEmpty { attachment.previewUrl }
        }
        val saveUrl = remember(attachment) { MediaResult.fromAttachment(attachment) }
        // Keyed on imageUrl, so the list is rebuilt after the fallback switch, while saveUrl above
        // is rebuilt only when the attachment changes.
        val saveUrls = remember(imageUrl) {
            allAttachments.map { MediaResult.fromAttachment(it) }
        }
        val previewUriKey = MediaResult.getPreviewUriKey(imageUrl)
        // Only the single-image layout passes true. Every other layout gets a fixed square of
        // maxSize.
        val finalModifier = if (useWrapContentSize) {
            Modifier
                .wrapContentSize()
                .sizeIn(minWidth = 128.dp, maxWidth = maxSize, maxHeight = maxSize)
        } else {
            Modifier.size(maxSize)
        }
        // The bundle is rebuilt on each composition and captured by onDoubleTap, so a tap always
        // sends the current URLs and save file.
        val bundle = ImageBundle(
            urls = saveUrls,
            saveFile = saveUrl,
            identity = "chat_detail",
            saveFromType = "pic_tap_chat"
        )

        InteractiveSubcomposeAsyncImage(
            previewUrl = imageUrl,
            previewUri = previewUriKey,
            saveFile = saveUrl,
            saveFiles = saveUrls,
            modifier = finalModifier
                .padding(top = 8.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
            saveSource = "image",
            pageSource = "chat_detail",
            onDoubleTap = { statusBarOffset ->
                KimiEventBusCore.emit(
                    ChatViewModel.chatEventBus,
                    ChatEvents.PreviewImage(bundle, statusBarOffset)
                )
            },
            reportLongPress = { KimiVTracker.previewPageLongPress("chat_detail") },
            onError = {
                // Local file failed to load; switch to the remote preview
                useFallback = true
            },
            loading = { }
        )
    }
}

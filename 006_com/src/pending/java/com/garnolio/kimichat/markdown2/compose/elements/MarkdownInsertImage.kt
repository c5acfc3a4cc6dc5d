/*
 * Renders the images that an insert-image markdown node refers to inside a chat message. The
 * composable takes the current message item and zone from composition locals, filters the zone's
 * images and caps them at 20, then sizes one shared draw box from the first image's aspect ratio
 * and the window width. The measured Box size is written back into state, so a single image can
 * widen to the available width on the next recomposition. A tap records tracking, rebuilds a
 * preview list from the zone and emits an ImageBundle on the event bus.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageItem
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageZoneIndex
import com.garnolio.kimichat.markdown2.compose.elements.image.ImageList
import com.garnolio.kimichat.markdown2.parser.INSERT_IMAGE_ID
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.ui.toDp

import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getTextInNode

@Composable
fun MarkdownInsertImage(
    content: String,
    node: ASTNode,
) {
    // Falls back to empty text when the node has no INSERT_IMAGE_ID child.
    val imageText = node.findChildOfType(INSERT_IMAGE_ID)?.getTextInNode(content)?.toString() ?: ""
    val item = LocalMarkdownMessageItem.current
    val index = LocalMarkdownMessageZoneIndex.current

    val zone = item.contents.getZone(index)
    val images = zone?.getImageList(imageText = imageText)
        .let { list ->
            val key = "$list"
            // The key is the list's string form, so the filter and the 20-image cap run again only
            // when that string changes.
            remember(key) {
                list?.filter { it.shouldFilter().not() }?.take(20)
                    .orEmpty()
            }
        }

    // Nothing is drawn when the zone is missing or every image was filtered out.
    if (images.isEmpty()) {
        return
    }

    val image = images.first()
    // Only a generated image with positive dimensions sets the ratio, e.g. 768 high by 1024 wide
    // gives 0.75; every other case uses 0.62.
    val imageCoverRatio = if (image.isGenImage() && image.h > 0 && image.w > 0) {
        image.h * 1f/ image.w
    } else {
        0.62f
    }

    val drawSize = remember {
        mutableStateOf(IntSize.Zero)
    }

    // A single image uses the measured Box width once it is known and SMALL before the first
    // measurement.
    val imageSize = if (images.size == 1) {
        if (drawSize.value.width > 0) {
            drawSize.value.width.toDp()
        } else {
            WidgetWidthSize.SMALL
        }
    } else {
        248.dp
    }

    // The ratio checks use exact float equality, so 0.75 matches 3/4, but a near value such as
    // 0.7501 falls through to the 80% branch.
    val width = if (!image.isGenImage()) {
        (kimiWindowSize.widthDp * 0.6f).coerceAtMost(WidgetWidthSize.SMALL)
    } else if (images.size == 1 && (imageCoverRatio == 9f / 16 || imageCoverRatio == 3f / 4 || imageCoverRatio == 1f)) {
        (kimiWindowSize.widthDp - 64.dp).coerceAtMost(imageSize)
    } else if (images.size > 1 && imageCoverRatio == 1.7741935f) {
        186.dp
    } else {
        (kimiWindowSize.widthDp * 0.8f).coerceAtMost(imageSize)
    }

    // For example, a 200dp width with the 0.62 fallback gives a height of 124dp.
    val height = width * imageCoverRatio

    val imageDrawSize = DpSize(width = width, height = height)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged {
                // Writing state triggers recomposition, so the size is stored only when it differs
                // from the stored one.
                if (it.width != drawSize.value.width || it.height != drawSize.value.height) {
                    drawSize.value = it
                    Log.e("pelo", "drawSize=${drawSize}")
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        ImageList(
            isCancelMessage = item.isStreamingOrCancelingMessage(),
            images = images,
            width = imageDrawSize,
            verPadding = 6.dp,
            horPadding = 6.dp,
            0.dp,
        ) { image, offset ->
            ChatTracker.clickPhotoInText(item)
            // The preview shows every image of the zone, not only the filtered ones above
            val imageList = (item.contents.getZone(index)?.getImageList() ?: mutableListOf())
                .filter { !it.isError() && !it.isCancel() }.map {
                    // Error and cancelled images are left out of the preview list.
                    MediaResult.fromImageUrl(it.url, fileId = it.fileId, text = it.description)
                }
            val curItem = MediaResult.fromImageUrl(
                image.url, fileId = image.fileId,
                text = image.description
            )

            // Generated images report a different click event name than other pictures.
            val eventName = if (image.isGenImage()) {
                "msh_aigc_pic_click"
            } else {
                "pic_tap_chat"
            }

            ImageBundle(
                mediaList = imageList,
                clickItem = curItem,
                globalOffsetIndex = offset.packedValue,
                page = "chat_detail",
                eventName = eventName,
            ).apply {
                // The bundle is emitted under imagePreviewClick for whichever listener opens the
                // preview.
                KimiEventBusCore.emit(ChatViewModel.imagePreviewClick, this)
            }
        }
    }
}

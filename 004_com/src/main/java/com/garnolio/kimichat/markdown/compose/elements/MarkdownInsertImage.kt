/*
 * Shows the images that a markdown node points to through its xml tag "id", and opens a full
 * preview when one is tapped. MarkdownInsertImage filters the message's image refs, picks an
 * aspect ratio and a maximum width, and asks calculateImageDimensions for one DpSize that
 * ImageList uses for the images. The measured width of the Box is kept in drawSize: onSizeChanged
 * writes it, and that triggers a recomposition that recomputes maxWidth. A tap stores an
 * ImagePreviewState in imagePreviewStateList under a fresh uuid and then passes a route with that
 * uuid to the preview click callback.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.chat.extensions.isCancel
import com.garnolio.kimichat.chat.extensions.isError
import com.garnolio.kimichat.chat.extensions.isGenImage
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.ImageWidthLimit
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown.getXmlTag
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.elements.image.ImageList
import com.garnolio.kimichat.markdown.compose.localChatModel
import com.garnolio.kimichat.markdown.compose.localMarkdownImagePreviewClick
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.ui.localMessageUIData
import com.garnolio.kimichat.ui.toDp

@Composable
fun MarkdownInsertImage(
    modifier: Modifier,
    node: MarkdownTreeNode,
) {
    // A node with no tag or no id attribute yields an empty string, so only images whose id is
    // also empty will match.
    val attr = node.node.getXmlTag()?.attributeMap?.get("id") ?: ""

    val uiMessage = localMessageUIData.current
    val chatModel = localChatModel.current

    // Only images with this id are drawn, at most 20 of them. The preview list on the next line
    // covers every usable image in the message, whatever its id.
    val mImages = uiMessage.refs.images.filter { it.id == attr && it.state != ImageItem.State.STATE_FAILURE && it.url.isNotEmpty() }.take(20)
    val previewImages = uiMessage.refs.images.filter { it.state != ImageItem.State.STATE_FAILURE && it.url.isNotEmpty() }
    if (mImages.isEmpty()) return
    val firstImage = mImages.first()
    val isSinglePic = mImages.size == 1
    // The ratio is height over width, so a 768×1024 generated image gives 1.333. Any other image,
    // or one with no size, falls back to 0.62.
    val imageRatio = if (firstImage.isGenImage() && firstImage.height > 0.0 && firstImage.width > 0.0) {
        (1.0f * firstImage.height / firstImage.width)
    } else {
        0.62f
    }
    // drawSize starts at zero, so the first composition uses the fixed fallback widths. Once the
    // Box reports its size, the measured width replaces them.
    val drawSize = remember { mutableStateOf(IntSize.Zero) }
    val (imageWidth, imageHeight) = calculateImageDimensions(
        firstImage.isGenImage(),
        imageRatio,
        isSinglePic,
        maxWidth = if (firstImage.isGenImage()) {
            if (mImages.size == 1) {
                if (drawSize.value.width > 0) {
                    (drawSize.value.width).toDp()
                } else {
                    WidgetWidthSize.SMALL
                }
            } else {
                248.dp
            }
        } else {
            if (mImages.size == 1) {
                if (drawSize.value.width > 0) {
                    (drawSize.value.width).toDp()
                } else { //非生图
                    ImageWidthLimit.ONE_IMAGE_LIMIT
                }
            } else {
                kimiWindowSize.widthDp * 2f / 3
            }
        }
    )

    val previewClick = localMarkdownImagePreviewClick.current
    val isStreaming = uiMessage.isStreaming

    Box(modifier = modifier.fillMaxWidth().onSizeChanged {
        // The state is written only on a real size change, so the recomposition that follows does
        // not keep rewriting it.
        if (it != drawSize.value) {
            drawSize.value = it
            Log.e("gnod") { "drawSize=${drawSize}" }
        }
    }, contentAlignment = Alignment.TopStart) {
        ImageList(isStreaming, mImages, DpSize(imageWidth, imageHeight), 0.dp, 0.dp, 0.dp, onItemClick = { obj: ImageItem, _: Offset, shareKey: ImageShareKey ->
            val message = chatModel.getMessage(uiMessage.id) ?: return@ImageList
            ChatTracker.clickPhotoInText(message)
            // Each image's media id is its file id (its url when it has none), so the clicked
            // image is found again in the preview list.
            val mapMessage = previewImages.filter { !it.isError() && !it.isCancel() }.map {
                MediaResult.fromImageUrl(
                    uri = it.url, id = it.fileId.ifEmpty { it.url }, title = it.caption
                )
            }
            val previewImage = MediaResult.fromImageUrl(
                uri = obj.url, id = obj.fileId.ifEmpty { obj.url }, title = obj.caption
            )
            val uuid = randomUUID()
            val route = ImagePreviewRoute(uuid, previewImage.id)
            val state = ImagePreviewState(show = true,
                items = mapMessage,
                selectItem = previewImage,
                enterFrom = "chat_detail",
                enterMethod = if (obj.isGenImage()) "msh_aigc_pic_click" else "pic_tap_chat",
                shareKey = shareKey.extraInfo,
            )
            imagePreviewStateList[uuid] = state
            previewClick?.invoke(route)
        })
    }
}

@Composable
fun calculateImageDimensions(
    isGenImage: Boolean,
    ratio: Float,
    isSinglePic: Boolean,
    margin: Dp = 16.dp,
    maxWidth: Dp
): Pair<Dp, Dp> {
    if (isGenImage) {
        // Exact float comparison: only ratios of exactly 0.5625, 0.75 or 1 take this branch. With
        // a 400dp window and a 300dp maxWidth, width is min(336, 300) = 300 and height is 300 ×
        // 0.75 = 225.
        if (isSinglePic && (ratio == 0.5625f || ratio == 3f / 4 || ratio == 1f)) {
            val width = ((kimiWindowSize.widthDp - 64.dp).coerceAtMost(maxWidth))
            return width to width * ratio
        } else if (!isSinglePic && ratio == 1.7741935f) {
            // Width is fixed here and maxWidth is not applied. 186 × 1.7741935 gives a height of
            // about 330dp.
            val width = 186f.dp
            return width to width * ratio
        } else {
            // With a 400dp window, width is 320dp. For several generated images the 248dp cap
            // brings this down to 248.
            val width = kimiWindowSize.widthDp * 0.80f
            return width.coerceAtMost(maxWidth) to width.coerceAtMost(maxWidth) * ratio
        }
    } else {
        if (isSinglePic) {
            val width = (kimiWindowSize.widthDp - margin * 2).coerceAtMost(maxWidth)
            return width to width * ratio
        } else {
            // Several non-generated images ignore maxWidth. A 400dp window gives (400 − 32) × 2/3
            // ≈ 245.3dp wide and, at the 0.62 ratio, about 152.1dp tall.
            val width = (kimiWindowSize.widthDp - margin * 2) * 2f / 3
            return width to width * ratio
        }
    }
}

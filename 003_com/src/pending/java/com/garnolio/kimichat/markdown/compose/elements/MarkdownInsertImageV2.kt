/*
 * Renders the images referenced by a markdown insert-image tag inside a chat message, and opens a
 * preview when one is tapped. The tag's id selects an image list from the message zone, which is
 * filtered, capped and sized. MarkdownInsertImageV2 picks an aspect ratio and a base width, and
 * calculateImageDimensions turns them into a width/height pair. The Box's measured size is fed
 * back through drawSize, so the first composition uses fallback widths and later ones use the real
 * width. A tap stores an ImagePreviewState in imagePreviewStateList under a fresh id, then passes
 * a route carrying that id to the preview callback.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.ImageWidthLimit
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.xmlTag
import com.garnolio.kimichat.markdown.compose.LocalMarkdownImagePreviewClick
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.elements.image.ImageList
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.ui.toDp

import java.util.UUID

import org.intellij.markdown.ast.ASTNode

@Composable
internal fun MarkdownInsertImageV2(
    modifier: Modifier,
    text: String,
    node: ASTNode
) {
    val xmlTag = node.xmlTag
    val id = xmlTag?.attributeMap?.get("id") ?: ""
    val messageItem = LocalMarkdownMarkdownProviderData.current.messageItem
    val messageZoneIndex = LocalMarkdownMarkdownProviderData.current.messageZoneIndex
    // The zone comes from the provider's message item and zone index; a null zone makes imageList
    // null, and then nothing is drawn.
    val zone = messageItem.contents.getZone(messageZoneIndex)
    val imageList = zone?.getImageList(id)
    // FIXME: 流式更新，图片属性发生变化，但是没有导致这个字符串发生变化，所以这里不会触发 remember 重新计算，也不会发生重组
    val filterImages = remember(imageList.toString()) {
        // Drops images whose shouldFilter() is true or whose url is empty, and keeps at most the
        // first 20; a null list becomes empty.
        imageList?.filter { !it.shouldFilter() && it.url.isNotEmpty() }?.take(20) ?: mutableListOf()
    }
    if (filterImages.isNotEmpty()) {
        val firstImage = filterImages.first()
        val isSingle = filterImages.size == 1
        // Ratio is height over width, taken from the first image only for generated images with
        // positive sizes; for example, w=1024 and h=768 gives 0.75, and every other case uses
        // 0.62.
        val ratio = if (firstImage.isGenImage() && firstImage.h > 0 && firstImage.w > 0) firstImage.h * 1.0f / firstImage.w else 0.62f
        val isVertical = ratio <= 1.0f
        val MIN_HBOX = 16.dp // 内容边缘收起来的最小空间
        // Holds the last measured Box size; it stays zero until the first layout, so the widths
        // below fall back to constants until onSizeChanged stores a value and triggers
        // recomposition.
        val drawSize = remember { KimiMutableState(IntSize.Zero) }
        // 固定了宽度
        val widthDp = if (firstImage.isGenImage()) {
            // 生图是一个栅格宽度
            if (filterImages.size == 1) {
                if (drawSize.value.width > 0) {
                    drawSize.value.width.toDp()
                } else {
                    WidgetWidthSize.SMALL
                }
            } else {
                // Several generated images share a fixed 248dp base width.
                248.dp
            }
        } else {
            if (filterImages.size == 1) {
                if (drawSize.value.width > 0) {
                    drawSize.value.width.toDp()
                } else {
                    ImageWidthLimit.ONE_IMAGE_LIMIT
                }
            } else {
                // Several non-generated images take two thirds of the window width.
                getKimiWindowSize().widthDp * 2f / 3
            }
        }
        val (dpWidth, dpHeight) = calculateImageDimensions(firstImage, ratio, isVertical, isSingle, MIN_HBOX, widthDp)
        Box(
            modifier.fillMaxWidth()
                .onSizeChanged {
                    // Writing only on a real change avoids recomposing again with an identical
                    // size.
                    if (it != drawSize.value) {
                        drawSize.value = it
                        Log.e("kestrel") { "drawSize=$drawSize" }
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            val onImagePreviewClick = LocalMarkdownImagePreviewClick.current
            ImageList(
                messageItem.isStreamingOrCancelingMessage(),
                imageList = filterImages,
                imageSize = DpSize(dpWidth, dpHeight),
                space = 12.dp,
                0.dp,
                0.dp
            ) { image, _, key ->
                ChatTracker.clickPhotoInText(messageItem)
                // The preview list is read again from allImageList at tap time rather than from
                // filterImages, and excludes errored or cancelled images, so it can hold more than
                // the 20 shown.
                val imageList = messageItem.contents.getZone(messageZoneIndex)?.allImageList ?: mutableListOf()
                val select = MediaResult.fromImageUrl(image.url, fileId = image.fileId, extraInfo = image.description)
                // A new id per tap keys the stored preview state; the route pairs it with the
                // selected media id.
                val id = UUID.randomUUID().toString()
                val route = ImagePreviewRoute(id, select.id)
                val resource = ImagePreviewState(
                    showNavigation = true,
                    url = imageList.filter { !it.isError && !it.isCancel }
                        .map { MediaResult.fromImageUrl(it.url, fileId = it.fileId, extraInfo = it.description) },
                    select = select,
                    from = "chat_detail",
                    eventName = if (image.isGenImage()) "msh_aigc_pic_click" else "pic_tap_chat",
                    eventParams = key.extraInfo
                )
                // Stored before the callback runs, so the state already exists under the route's
                // id when navigation happens.
                imagePreviewStateList[id] = resource
                onImagePreviewClick?.invoke(route)
            }
        }
    }
}

@Composable
fun calculateImageDimensions(
    image: Segment.Zone.Section.Image,
    ratio: Float,
    isVertical: Boolean,
    isSingle: Boolean,
    minHBox: Dp,
    widthDp: Dp
): Pair<Dp, Dp> {
    return when {
        image.isGenImage() -> {
            // Exact float equality: for example, with a 400dp window, widthDp 300dp and ratio
            // 0.75, the cap is 336dp, the width is 300dp and the height 225dp.
            if (isSingle && (ratio == 0.5625f || ratio == 0.75f || ratio == 1.0f)) {
                val maxWidth = getKimiWindowSize().widthDp - 64.dp
                val targetWidth = maxWidth.coerceAtMost(widthDp) // 限制最大宽度
                Pair(targetWidth, targetWidth * ratio)
            } else if (!isSingle && ratio == 1.7741935f) {
                // 竖版图
                val targetWidth = 186.dp
                // 186dp wide gives about 330dp high at this ratio.
                Pair(targetWidth, targetWidth * ratio)
            } else {
                // Any other generated case caps the width at 80% of the window.
                val maxWidth = getKimiWindowSize().widthDp * 0.8f
                val targetWidth = maxWidth.coerceAtMost(widthDp) // 限制最大宽度
                Pair(targetWidth, targetWidth * ratio)
            }
        }
        else -> {
            if (isSingle) {
                // 总宽度减去两边 minHBox 后为最大可用宽度
                val maxWidth = getKimiWindowSize().widthDp - minHBox * 2
                val targetWidth = maxWidth.coerceAtMost(widthDp)
                Pair(targetWidth, targetWidth * ratio)
            } else {
                val maxWidth = getKimiWindowSize().widthDp - minHBox * 2
                // 多图默认占 2/3
                val targetWidth = maxWidth * 2f / 3
                Pair(targetWidth, targetWidth * ratio)
            }
        }
    }
}

/*
 * Renders markdown images in two ways. MarkdownImage resolves an image node's destination from a
 * reference link, looked up in the composition's LinkMap, or from an inline link, and shows it
 * with InteractiveAsyncImage. MarkdownImageInlineContent builds an InlineTextContent for a link,
 * sizes it, and stores it in inlineTextContentMap so the image can sit inside text. imageSizeCache
 * keeps the intrinsic sizes that the image transformer reports, keyed by link, so later
 * compositions skip that measurement. Both paths open a preview by emitting
 * ChatViewModel.imagePreviewClick on KimiEventBusCore with an ImageBundle.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.collection.LruCache
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.ui.InteractiveAsyncImage
import com.garnolio.kimichat.markdown2.compose.LocalImageTransformer
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownLinkMap
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageItem
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown2.inlineTextContentMap
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.toSp
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.html.entities.EntityConverter
import org.intellij.markdown.parser.LinkMap

/**
 * Shows nothing when getImageInfo yields null. Otherwise a tap records the click and emits a
 * preview event carrying the one-element list, the current result and the tap offset, while a long
 * press only reports to the tracker.
 */
@Composable
fun MarkdownImage(key: String, node: ASTNode) {
    val item = LocalMarkdownMessageItem.current
    val linkMap = LocalMarkdownLinkMap.current
    // Recomputed when key or linkMap changes; node is captured from that composition and is not
    // a key.
    val imageInfo by remember(key, linkMap) {
        derivedStateOf {
            getImageInfo(node, key, linkMap)
        }
    }
    val logImageInfo = {
        Log.e("MarkdownImage", "imageInfo:$imageInfo")
    }

    // Sits before the early return, so imageInfo is logged after every composition, including
    // those where it is null.
    SideEffect(logImageInfo)
    // Ends the composable with no UI when the node is neither a resolvable reference link nor an
    // inline link that has link text.
    val imgInfo = imageInfo ?: return

    // 这里是处理非内嵌图片的情况
    val imageLink = imgInfo.destination.toString()
    // Keyed on imageLink, like imageList below, so a new link gets its own result.
    val imageResult = remember(imageLink) {
        MediaResult.fromImageUrl(imageLink)
    }
    // The list holds only this image, so the preview opened from a tap receives a single result.
    val imageList = remember(imageLink) {
        val list = listOf(imageResult)
        list
    }

    // Caps the image at 60% of the window width; for example, a 400 dp window allows at most 240
    // dp.
    Box(modifier = Modifier.widthIn(max = getKimiWindowSize().widthDp * 0.6f), contentAlignment = Alignment.TopStart) {

        InteractiveAsyncImage(
            stableKey = imageLink,
            startPlaceholder = imageLink,
            imageResult = imageResult,
            imgList = imageList,
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(
                    Color(0x198C8C8C),
                    RoundedCornerShape(8.dp)
                ),
            contentScale = ContentScale.Inside,
            description = "image item",
            onImageClick = { offset ->
                ChatTracker.clickPhotoInText(item)
                KimiEventBusCore.emit(
                    ChatViewModel.imagePreviewClick,
                    ImageBundle(
                        resultList = imageList,
                        current = imageResult,
                        offset = offset,
                        pagePageName = "chat_detail",
                        clickFrom = "pic_tap_chat"
                    )
                )
            },
            onLongTapVcode = {
                KimiVTracker.previewPageLongPress("chat_detail")
            }
        )
    }
}

private fun getImageInfo(node: ASTNode, key: String, linkMap: LinkMap): ImageInfo? {
    Log.e("getImageInfo", "解析非内嵌图片")
    // Reference forms are tried first, full before short. Their label must resolve in linkMap,
    // otherwise the result is null even if an inline link is also present.
    val linkNode = node.findChildOfType(MarkdownElementTypes.FULL_REFERENCE_LINK) ?: node.findChildOfType(
        MarkdownElementTypes.SHORT_REFERENCE_LINK
    )

    if (linkNode != null) {
        val label = linkNode.children.firstOrNull { it.type == MarkdownElementTypes.LINK_LABEL } ?: return null
        val linkInfo = linkMap.getLinkInfo(label.getTextInNode(key)) ?: return null
        // A short reference such as [label] has no LINK_TEXT, so the label itself supplies the
        // plain text.
        val textNode = linkNode.children.firstOrNull { it.type == MarkdownElementTypes.LINK_TEXT } ?: label
        val text = getPlainTextFrom(textNode, key)

        return ImageInfo(
            plainText = text,
            destination = linkInfo.destination,
            title = linkInfo.title?.let { EntityConverter.replaceEntities(it, true, true) }
        )
    }

    val link = node.findChildOfType(MarkdownElementTypes.INLINE_LINK)
    if (link != null) {
        val anchor = link.findChildOfType(MarkdownElementTypes.LINK_TEXT) ?: return null

        val text = getPlainTextFrom(anchor, key)
        // A missing destination becomes an empty string rather than null. The title, unlike a
        // reference title, goes through normalizeTitle instead of entity replacement.
        val destination = link.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)?.getTextInNode(key) ?: ""
        val title = link
            .findChildOfType(MarkdownElementTypes.LINK_TITLE)
            ?.getTextInNode(key)
            ?.let { LinkMap.Builder.normalizeTitle(it) }

        return ImageInfo(
            plainText = text,
            destination = destination,
            title = title
        )
    }

    // Reached when the node has neither a reference link nor an inline link child.
    return null
}

/**
 * Matches every character outside ASCII letters, digits and space. For example, "Cat_photo!"
 * becomes "Catphoto", and non-Latin text is removed entirely.
 */
private val REGEX = "[^a-zA-Z0-9 ]".toRegex()
private fun getPlainTextFrom(node: ASTNode, key: String): CharSequence {
    return node.getTextInNode(key).replace(REGEX, "")
}

/**
 * Each entry weighs 1, so the capacity of 100 means 100 links. create returns null, so a miss
 * returns null instead of computing a size, and eviction has nothing to release.
 */
val imageSizeCache = object : LruCache<String, Size>(100) {
    override fun sizeOf(key: String, value: Size): Int {
        return 1
    }

    override fun create(key: String): Size? {
        return null
    }

    override fun entryRemoved(evicted: Boolean, key: String, oldValue: Size, newValue: Size?) {
        // nothing to do
    }
}

/**
 * Runs on every composition and rebuilds the entry for link each time. When the transformer yields
 * no image data, the entry becomes an empty placeholder one font size square, so the text still
 * reserves space.
 */
@Composable
fun MarkdownImageInlineContent(link: String) {
    Log.e("MarkdownImageInlineContent", "link:$link")
    val markdownTypography = LocalMarkdownTypography.current
    val imageTransformer = LocalImageTransformer.current
    val widthPx = getKimiWindowSize().widthDp.toPx()
    val heightPx = getKimiWindowSize().heightDp.toPx()
    val imgData = imageTransformer.transform(link)
    val inlineContent = if (imgData == null) {
        InlineTextContent(
            Placeholder(
                width = markdownTypography.text.fontSize,
                height = markdownTypography.text.fontSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
            ),
            children = { })
    } else {
        // A cache miss and an unmeasurable painter both end up as Size.Unspecified, so either one
        // triggers a fresh measurement.
        var intrinsicSize = imageSizeCache[link] ?: Size.Unspecified
        if (intrinsicSize == Size.Unspecified) {
            intrinsicSize = imageTransformer.intrinsicSize(imgData.painter)
            if (intrinsicSize != Size.Unspecified) {
                // only cache that we got a size from transformer.
                imageSizeCache.put(link, intrinsicSize)
            } else {
                // Falls back to a square half the window width. This size is not cached, so the
                // transformer is asked again on the next composition.
                intrinsicSize = Size((widthPx * 0.5).toFloat(), (widthPx * 0.5).toFloat())
            }
        }
        Log.e("MarkdownImageInlineContent", "intrinsicSize:$intrinsicSize")
        // 内嵌图
        val minWidth = if (isDesktop())
            (widthPx * 0.3).toFloat()
        else (widthPx * 0.5).toFloat()


        // On desktop the widest an image may be is the fixed SMALL widget width, not a share of
        // the window.
        val maxWidth = if (isDesktop())
            WidgetWidthSize.SMALL.toPx()
        else (widthPx * 0.7).toFloat()

        // Clamps to the minimum first and the maximum last, so the maximum wins if the two cross.
        // Height keeps the intrinsic aspect ratio. On a 400 px mobile window the range is 200 to
        // 280: a 1000×500 image becomes 280×140, and a 100×100 image becomes 200×200.
        val resizedWidth = intrinsicSize.width.coerceAtLeast(minWidth).coerceAtMost(maxWidth)

// 计算高度时保持宽高比
        val resizeHeight = intrinsicSize.height * resizedWidth / intrinsicSize.width

        Log.e("MarkdownImageInlineContent", "resizedWidth:$resizedWidth，resizeHeight $resizeHeight")

        // The pixel size is converted to sp for the placeholder and to dp for the Image, so the
        // space text layout reserves matches the drawn image.
        InlineTextContent(
            Placeholder(
                width = resizedWidth.toSp(),
                height = resizeHeight.toSp(),
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
            ),
        ) {
            Image(
                painter = imgData.painter,
                contentDescription = imgData.contentDescription,
                modifier = imgData.modifier
                    .size(resizedWidth.toDp(), resizeHeight.toDp())
                    .noRippleClickable(enabled = true, singleClick = false) {
                        // Builds the result from link at click time and sends no offset or page
                        // names, unlike the click handler in MarkdownImage.
                        val imgResult = MediaResult.fromImageUrl(link)
                        KimiEventBusCore.emit(
                            ChatViewModel.imagePreviewClick,
                            ImageBundle(
                                resultList = listOf(imgResult),
                                current = imgResult
                            )
                        )
                    },
                alignment = imgData.alignment,
                contentScale = imgData.contentScale,
                alpha = imgData.alpha,
                colorFilter = imgData.colorFilter,
            )
        }
    }

    // Stores the entry under link, so a later composition for the same link replaces it.
    inlineTextContentMap[link] = inlineContent
}

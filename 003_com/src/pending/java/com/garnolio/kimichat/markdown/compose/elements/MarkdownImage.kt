/*
 * Renders Markdown images in two ways. Block images are parsed from an AST node into alt text,
 * destination and title, then shown as a width-capped, clickable async image that opens a preview.
 * Inline images become InlineTextContent placeholders stored in inlineTextContentMap under their
 * link, and produce no UI directly. Block parsing tries reference images through the composition's
 * LinkMap before inline links. Inline sizing reads intrinsic sizes from a shared LRU cache first
 * and asks the image transformer only on a miss.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.collection.LruCache
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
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
import com.garnolio.kimichat.KimiWindowSize
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.rememberImageShareKey
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.image.ui.InteractiveAsyncImage
import com.garnolio.kimichat.markdown.inlineTextContentMap
import com.garnolio.kimichat.markdown.safeGetTextInNode
import com.garnolio.kimichat.markdown.compose.LocalImageTransformer
import com.garnolio.kimichat.markdown.compose.LocalMarkdownImagePreviewClick
import com.garnolio.kimichat.markdown.compose.LocalMarkdownLinkMap
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.ui.components.WindowSizeContainer
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.toSp
import java.util.UUID
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.html.entities.EntityConverter
import org.intellij.markdown.parser.LinkMap

/**
 * Matches every character that is not an ASCII letter, digit or space, so alt text keeps only
 * those; "Cat-photo!" becomes "Catphoto", and non-ASCII letters are dropped too.
 */
private val REGEX = "[^a-zA-Z0-9 ]".toRegex()


private data class ImageInfo(
    val altText: CharSequence,
    val destination: CharSequence,
    val title: CharSequence?
)

/**
 * Shared across all inline images and keyed by link, so a size found once is reused by later
 * compositions of the same link.
 */
val imageSizeCache = object : LruCache<String, Size>(100) {
    // Each entry weighs 1, so the capacity of 100 means at most 100 links are kept before the
    // least recently used is evicted.
    override fun sizeOf(key: String, value: Size): Int {
        return 1
    }

    override fun create(key: String): Size? {
        return super.create(key)
    }

    override fun entryRemoved(
        evicted: Boolean,
        key: String,
        oldValue: Size,
        newValue: Size?
    ) {
        super.entryRemoved(evicted, key, oldValue, newValue)
    }
}

/**
 * The shadowing text is the node's slice of the source, and the result is that slice with REGEX
 * characters removed.
 */
private fun ASTNode.getPlainTextFrom(text: String): CharSequence {
    val text = safeGetTextInNode(text)
    return text.replace(REGEX, "")
}


/**
 * Reference forms are tried before inline links, and a full reference before a short one; if the
 * label is not found in linkMap, the result is null and nothing is rendered.
 */
private fun ASTNode.getImageInfo(text: String, linkMap: LinkMap): ImageInfo? {
    Log.e("getImageInfo") {
        "解析非内敛图片"
    }
    val refLinkNode = findChildOfType(MarkdownElementTypes.FULL_REFERENCE_LINK)
        ?: findChildOfType(MarkdownElementTypes.SHORT_REFERENCE_LINK)
    if (refLinkNode != null) {
        // A reference without a LINK_LABEL child cannot be resolved, so parsing stops with null.
        val linkLabel = refLinkNode.children.firstOrNull { it.type == MarkdownElementTypes.LINK_LABEL } ?: return null
        val linkInfo = linkMap.getLinkInfo(linkLabel.safeGetTextInNode(text)) ?: return null
        val linkText = refLinkNode.children.firstOrNull { it.type == MarkdownElementTypes.LINK_TEXT }
        // Alt text prefers the bracketed link text and falls back to the label, as with a short
        // reference where only the label exists.
        return ImageInfo(
            linkText?.getPlainTextFrom(text) ?: linkLabel.getPlainTextFrom(text),
            linkInfo.destination,
            linkInfo.title?.let { EntityConverter.replaceEntities(it, true, true) }
        )
    }
    val inlineLinkNode = findChildOfType(MarkdownElementTypes.INLINE_LINK)
    if (inlineLinkNode != null) {
        // An inline link without LINK_TEXT yields null, while a missing destination becomes an
        // empty string and a missing title stays null.
        val linkText = inlineLinkNode.findChildOfType(MarkdownElementTypes.LINK_TEXT) ?: return null
        return ImageInfo(
            linkText.getPlainTextFrom(text),
            inlineLinkNode.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)?.safeGetTextInNode(text) ?: "",
            inlineLinkNode.findChildOfType(MarkdownElementTypes.LINK_TITLE)?.safeGetTextInNode(text)
                ?.let { LinkMap.normalizeTitle(it) }
        )
    }

    return null
}

@Composable
fun MarkdownImage(id: String, node: ASTNode) {
    val linkMap = LocalMarkdownLinkMap.current
    // The parse is keyed on id and linkMap. A different node with the same id reuses the earlier
    // result.
    val imageInfoState = remember(id, linkMap) {
        derivedStateOf {
            // id is passed as the source text, so the node's offsets are read from it.
            node.getImageInfo(id, linkMap)
        }
    }

    val imageInfo = imageInfoState.value
    if (imageInfo != null) {
        // The width cap depends on the window class; with widthDp of 1000, mobile allows 1000 dp,
        // iPad 600 dp and desktop 400 dp.
        WindowSizeContainer(
            mobileContent = {
                ImageContainer(Modifier.widthIn(max = KimiWindowSize.widthDp), imageInfo)
            },
            iPadContent = {
                ImageContainer(Modifier.widthIn(max = KimiWindowSize.widthDp * 0.6f), imageInfo)
            },
            desktopContent = {
                ImageContainer(Modifier.widthIn(max = KimiWindowSize.widthDp * 0.4f), imageInfo)
            }
        )
    }
}


@Composable
private fun ImageContainer(modifier: Modifier = Modifier, imageInfo: ImageInfo) {
    val messageInfo = LocalMarkdownMarkdownProviderData.current.messageItem
    val scope = LocalMarkdownMarkdownProviderData.current.imageShareKey
    val destination = imageInfo.destination.toString()

    // Both are keyed on the destination, so a new destination gets its own MediaResult.
    val image = remember(destination) {
        MediaResult.fromImageUrl(destination)
    }
    val images = remember(destination) {
        listOf(image)
    }
    val padding = LocalMarkdownPadding.current
    val imageClick = LocalMarkdownImagePreviewClick.current
    // The same key tags the shared bounds below and fills from_screen in the preview state,
    // linking this image to its preview transition.
    val key = rememberImageShareKey(destination, scope)
    Box(
        modifier = modifier.kimiSharedBounds(
            key, fadeIn(), fadeOut(), SharedTransitionScope.ResizeMode.ScaleToBounds()
        ), contentAlignment = Alignment.TopStart
    ) {
        InteractiveAsyncImage(
            destination,
            destination,
            image,
            images,
            modifier = Modifier.padding(top = padding.commonImgTopPadding)
                .clip(RoundedCornerShape(8.dp))
                .background(color = Color(0x198C8C8C), shape = RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Inside,
            contentDescription = "image item",
            onClick = { _ ->
                ChatTracker.clickPhotoInText(messageInfo)
                val previewState = ImagePreviewState(
                    isShow = true, isSaveHide = true, imageLists = images,
                    activeImage = image, origin = "chat_detail", button_action = "pic_tap_chat",
                    from_screen = key.extraInfo
                )
                val uuid = UUID.randomUUID().toString()
                imagePreviewStateList[uuid] = previewState

                imageClick?.invoke(
                    ImagePreviewRoute(
                        uuid, image.id
                    )
                )
            },
            onLongClick = { KimiVTracker.previewPageLongPress(origin = "chat_detail") }
        )
    }
}

@Composable
fun MarkdownImageInlineContent(link: String) {
    Log.e("MarkdownImageInlineContent") {
        "link:$link"
    }
    val typography = LocalMarkdownTypography.current
    val transformer = LocalImageTransformer.current
    // This is the window width in pixels, and the fallback size and both clamp limits below are
    // fractions of it.
    val defaultImagePlaceHolderSize = KimiWindowSize.widthDp.toPx()
    // If the transformer cannot handle the link, the else branch gives an empty placeholder one
    // font size square.
    val inlineTextContent = transformer.transform(link)?.let {
        // A cache hit skips the transformer; an Unspecified size is not cached, so it is asked
        // again next time, and until then a square of half the window width is used.
        val intrinsicSize = imageSizeCache[link] ?: transformer.intrinsicSize(it.painter).takeUnless {
            it == Size.Unspecified
        }?.apply {
            imageSizeCache.put(link, this)
        }?:Size((defaultImagePlaceHolderSize*0.5).toFloat(), (defaultImagePlaceHolderSize*0.5).toFloat())
        Log.e("MarkdownImageInlineContent") {
            "intrinsicSize:$intrinsicSize"
        }
        val minSize = if (isDesktop()) {
            (defaultImagePlaceHolderSize * 0.3).toFloat()
        } else {
            (defaultImagePlaceHolderSize * 0.5).toFloat()
        }
        val maxSize = if (isDesktop()){
            WidgetWidthSize.SMALL.toPx()
        } else {
            (defaultImagePlaceHolderSize * 0.7).toFloat()
        }
        // maxSize is applied last, so it wins if it is below minSize. With a 1000 px window on
        // mobile, a 300×150 image widens to 500×250, and a 2000×1000 image shrinks to 700×350.
        val resizedWidth = intrinsicSize.width.coerceAtLeast(minSize).coerceAtMost(maxSize)
        // Height follows the intrinsic aspect ratio from the final width.
        val resizeHeight = resizedWidth * intrinsicSize.height / intrinsicSize.width
        Log.e("MarkdownImageInlineContent") {
            "resizedWidth:$resizedWidth，resizeHeight $resizeHeight"
        }
        // The placeholder and the drawn Image use the same pixel numbers, converted to sp for the
        // text layout and to dp for the image, so the image fills its slot.
        InlineTextContent(
            Placeholder(
                resizedWidth.toSp(),
                resizeHeight.toSp(),
                PlaceholderVerticalAlign.Center
            )
        ) { id ->
            Image(
                it.painter, it.contentDescription, it.modifier.size(
                    resizedWidth.toDp(),
                    resizeHeight.toDp()
                ), it.alignment, it.contentScale, it.alpha, it.colorFilter
            )
        }
    } ?: InlineTextContent(
        Placeholder(
            typography.text.fontSize,
            typography.text.fontSize,
            PlaceholderVerticalAlign.Center
        )
    ) {

    }
    // The result goes only into this map, under the same link, where text layout can look it up.
    inlineTextContentMap[link] = inlineTextContent
}

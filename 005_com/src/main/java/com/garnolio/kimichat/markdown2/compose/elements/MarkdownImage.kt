/*
 * Renders Markdown images in two ways. The block form parses an image node into label, destination
 * and title, turns the destination into a painter through localImageTransformer, and draws it
 * above its caption. The inline form builds an InlineTextContent placeholder sized from the
 * image's intrinsic size and stores it in inlineTextContentMap under the link. The inline path
 * reads and fills a shared LRU cache of intrinsic sizes, which getImageSizeCache also exposes.
 * When the transformer returns null, the block form draws nothing and the inline form reserves an
 * empty font-sized square.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.collection.LruCache
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.text.InlineTextContent

import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.Image
import com.garnolio.kimichat.chat.viewmodel.ImageDetailData
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown2.inlineTextContentMap
import com.garnolio.kimichat.markdown2.compose.localImageTransformer
import com.garnolio.kimichat.markdown2.compose.localMarkdownColors
import com.garnolio.kimichat.markdown2.compose.localMarkdownLinkMap
import com.garnolio.kimichat.markdown2.compose.localMarkdownTypography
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
 * Matches any character other than an ASCII letter, digit or space, so stripping it turns "[My
 * pic!]" into "My pic".
 */
private val REGEX = "[^a-zA-Z0-9 ]".toRegex()

/**
 * Holds at most 100 sizes keyed by image link; sizeOf returns 1, so the limit counts entries
 * rather than pixels or bytes.
 */
private val imageSizeCache = object : LruCache<String, Size>(100) {
    override fun sizeOf(key: String, value: Size): Int {
        return 1
    }

    // Returning null makes a cache miss yield null instead of a computed value, which lets callers
    // fall back with the elvis operator.
    override fun create(key: String): Size? {
        return null
    }

    override fun entryRemoved(
        evicted: Boolean,
        key: String,
        oldValue: Size,
        newValue: Size?
    ) {
    }
}

/**
 * Resolves reference-style images through the link definitions in localMarkdownLinkMap; renders
 * nothing if parsing yields null or the transformer cannot produce an image.
 */
@Composable
fun MarkdownImage(text: String, node: ASTNode) {
    val images = localMarkdownLinkMap.current

    // The parse is keyed on text and the link map. A different node with the same text reuses the
    // earlier result.
    val imageInfo by remember(text, images) {
        derivedStateOf {
            getImageInfo(
                node,
                text,
                images
            )
        }
    }
    // Logs the parsed result after a composition is applied rather than during composition itself.
    SideEffect {
        Log.e("MarkdownImage") { "imageInfo:$imageInfo" }
    }
    imageInfo?.let { image ->
        val imageTransformer = localImageTransformer.current
        // The destination is already unescaped or normalized by getImageInfo; toString hands the
        // transformer a plain URL string.
        val img = imageTransformer.transform(image.destination.toString())
        if (img != null) {

            val colors = localMarkdownColors.current
            val typography = localMarkdownTypography.current

            // Centers the image horizontally, with the caption below it after a 4dp gap.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 显示图片
                Image(
                    painter = img.painter,
                    contentDescription = img.contentDescription,
                    alignment = img.alignment,
                    contentScale = img.contentScale,
                    alpha = img.alpha,
                    colorFilter = img.colorFilter,
                    modifier = img.modifier
                        .clip(RoundedCornerShape(8.dp))
                        .border(1.dp, colors.dividerColor, RoundedCornerShape(9.dp))
                )
                Spacer(
                    modifier = Modifier.size(4.dp)
                )
                // The caption has punctuation stripped, because getImageInfo builds every label
                // with getPlainTextFrom.
                Text(
                    text = image.label.toString(),
                    style = typography.text,
                    color = colors.text
                )
            }
        }
    }
}

/**
 * getTextInNode takes this node's slice of the source text, so text must be the same document the
 * node was parsed from.
 */
private fun ASTNode.getPlainTextFrom(text: String): CharSequence =
    getTextInNode(text).replace(REGEX, "")

/**
 * Returns null when the node has neither a reference link nor an inline link, when a reference
 * label is missing or undefined in linkMap, or when an inline link has no LINK_TEXT.
 */
private fun getImageInfo(
    node: ASTNode,
    text: String,
    linkMap: LinkMap
): ImageInfo? {

    Log.e("getImageInfo") { "解析非内敛图片" }

    // The full reference form is tried first; in ![alt][ref] it carries both LINK_TEXT and
    // LINK_LABEL, while the short form ![ref] has only the label.
    val reference = node.findChildOfType(MarkdownElementTypes.FULL_REFERENCE_LINK)
        ?: node.findChildOfType(MarkdownElementTypes.SHORT_REFERENCE_LINK)

    if (reference != null) {
        val referenceLabel = reference.children.firstOrNull {
            it.type == MarkdownElementTypes.LINK_LABEL
        } ?: return null

        // An undefined label returns null, so a reference with no matching definition renders no
        // image at all.
        val linkInfo = linkMap.getLinkInfo(referenceLabel.getTextInNode(text)) ?: return null

        val label = reference.children.firstOrNull {
            it.type == MarkdownElementTypes.LINK_TEXT
        }
        // A short reference has no LINK_TEXT, so its label doubles as the caption.
        val labelText: CharSequence = if (label == null) {
            referenceLabel.getPlainTextFrom(text)
        } else {
            label.getPlainTextFrom(text)
        }

        var destination = linkInfo.destination
        // reference link 的 destination 需要做 unescape
        destination = EntityConverter.replaceEntities(
            destination,
            true,
            true,
        )
        // The optional title is unescaped like the destination; an absent title stays null.
        val title = linkInfo.title?.let {
                EntityConverter.replaceEntities(
                it,
                true,
                true
            )
        }

        return ImageInfo(label = labelText, destination = destination, title = title)
    } else {
        val inline =
            node.findChildOfType(MarkdownElementTypes.INLINE_LINK) ?: return null

        val label = inline.findChildOfType(MarkdownElementTypes.LINK_TEXT) ?: return null
        val labelText = label.getPlainTextFrom(text)

        // A missing destination becomes an empty string instead of null, so an ImageInfo is still
        // returned and the transformer decides whether anything is drawn.
        val destination = inline
            .findChildOfType(MarkdownElementTypes.LINK_DESTINATION)
            ?.getTextInNode(text)?.let { LinkMap.Builder.normalizeDestination(it, true) }
            ?: ""

        val title = inline
            .findChildOfType(MarkdownElementTypes.LINK_TITLE)
            ?.getTextInNode(text)?.let { LinkMap.Builder.normalizeTitle(it) }

        return ImageInfo(
            label = labelText,
            destination = destination,
            title = title
        )
    }
}

/**
 * Gives other code access to the same size cache that MarkdownImageInlineContent reads and fills.
 */
fun getImageSizeCache(): LruCache<String, Size> {
    return imageSizeCache
}

/**
 * Emits no UI itself; its effect is the entry it writes into inlineTextContentMap, and each
 * recomposition replaces that entry.
 */
@Composable
fun MarkdownImageInlineContent(link: String){
    Log.e("MarkdownImageInlineContent") { "link:$link" }
    val typography = localMarkdownTypography.current
    val imageTransformer = localImageTransformer.current
    // The window width in pixels sets the fallback size and both width bounds below.
    val maxWith = getKimiWindowSize().widthDp.toPx()
    val maxHeight = getKimiWindowSize().heightDp.toPx()
    val img = imageTransformer.transform(link)
    val placeholderImagContent = if (img != null) {
        // Looks sizes up in this order: cache, then the transformer's intrinsic size (cached only
        // when specified), then a square half the window width. For a 400px window the fallback is
        // 200×200.
        val intrinsicSize =
            imageSizeCache[link] ?: imageTransformer.intrinsicSize(img.painter).takeIf { it != Size.Unspecified }
                ?.also { imageSizeCache.put(link, it) }
            ?: Size(maxWith * 0.5f, (maxWith * 0.5f))
        Log.e("MarkdownImageInlineContent") { "intrinsicSize:$intrinsicSize" }
        // The lower bound is 30% of the window width on desktop and 50% elsewhere; the upper bound
        // is the SMALL widget width on desktop and 70% elsewhere.
        val minImageWidth = if(isDesktop()) maxWith * 0.3f else maxWith * 0.5f
        val maxImageWidth = if(isDesktop()) WidgetWidthSize.SMALL.toPx() else maxWith * 0.7f
        // On a 400px mobile window the width is clamped to 200..280, so a 1000×500 image becomes
        // 280 wide and a 100×100 image becomes 200 wide.
        val resizedWidth = intrinsicSize.width.coerceAtLeast(minImageWidth).coerceAtMost(maxImageWidth)
        // The height keeps the aspect ratio, so 1000×500 clamped to width 280 gets height 140, and
        // 100×100 becomes 200×200.
        val resizeHeight = (intrinsicSize.height * resizedWidth) / intrinsicSize.width
        Log.e("MarkdownImageInlineContent") { "resizedWidth:$resizedWidth，resizeHeight ${resizeHeight}" }
        // The placeholder is converted to sp from the same pixel values the Image converts to dp,
        // so text layout reserves exactly the space the image fills. A tap emits imageDetailClick
        // with this single image as both the list and the current item.
        InlineTextContent(
            placeholder = Placeholder(
                width = resizedWidth.toSp(),
                height = resizeHeight.toSp(),
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            ),
            children = {
                Image(
                    painter = img.painter,
                    contentDescription = img.contentDescription,
                    alignment = img.alignment,
                    contentScale = img.contentScale,
                    alpha = img.alpha,
                    colorFilter = img.colorFilter,
                    modifier = img.modifier
                        .size(resizedWidth.toDp(), resizeHeight.toDp())
                        .clickable(enabled = true, onClick = {
                            val currentImage = Image(link,"")
                            KimiEventBusCore.emit(ChatViewModel.imageDetailClick, ImageDetailData(listOf(currentImage), currentImage))
                        }, indication = null, interactionSource= remember { MutableInteractionSource() })
                )
            }
        )
    }else {
        // If the link cannot be transformed, this reserves an empty square whose side equals the
        // body text font size, so the text still has its slot.
        InlineTextContent(
            placeholder = Placeholder(
                width = typography.text.fontSize,
                height = typography.text.fontSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            ),
            children = {  }
        )
    }
    // Stored under the link string; a later call with the same link overwrites the earlier entry.
    inlineTextContentMap[link] = placeholderImagContent
}

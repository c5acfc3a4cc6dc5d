/*
 * Renders Markdown image nodes inside chat messages and builds inline image content for rich text.
 * MarkdownImage resolves a node to an ImageInfo through getImageInfo and the composition's
 * LinkMap. It then caps the width by window size class and passes the result to ImageContainer.
 * ImageContainer shows an interactive, previewable image when the URL is a Kimi URL or its host
 * matches a configured CDN domain; any other URL is shown as tappable link text that opens a web
 * page. MarkdownImageInlineContent sizes an inline placeholder, reusing sizes stored in
 * imageSizeCache, and stores the result in inlineTextContentMap under the link.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.collection.LruCache
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.image.preview.rememberImageShareKey
import com.garnolio.kimichat.image.ui.InteractiveAsyncImage
import com.garnolio.kimichat.markdown.inlineTextContentMap
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.localChatModel
import com.garnolio.kimichat.markdown.compose.localImageTransformer
import com.garnolio.kimichat.markdown.compose.localMarkdownColors
import com.garnolio.kimichat.markdown.compose.localMarkdownImagePreviewClick
import com.garnolio.kimichat.markdown.compose.localMarkdownLinkMap
import com.garnolio.kimichat.markdown.compose.localMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.localMarkdownTypography
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.localKimiRouter
import com.garnolio.kimichat.ui.localMessageUIData
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.WindowSizeContainer
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.toSp
import com.garnolio.kimichat.web.WebUtils

import io.ktor.http.Url

import java.util.UUID

import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.html.entities.EntityConverter
import org.intellij.markdown.parser.LinkMap

/**
 * 图片
 *
 * @param node 节点
 */
@Composable
fun MarkdownImage(modifier: Modifier, node: MarkdownTreeNode) {
    // 用linkMap获取图片信息
    val linkMap = localMarkdownLinkMap.current
    val content = node.content
    // The remember keys are content and linkMap, so a different node with the same content reuses
    // the earlier ImageInfo instead of parsing again.
    val imageInfo by remember(content, linkMap) {
        derivedStateOf {
            getImageInfo(node, linkMap)
        }
    }
    // A null ImageInfo renders nothing. This happens when there is no linkMap, no recognised link
    // child, or no label or link entry.
    imageInfo?.let {
        // The width cap follows the size class: compact uses the full window width, medium uses
        // 60% and expanded uses 40%. For example, a 1000dp expanded window caps the image at
        // 400dp.
        WindowSizeContainer(
            modifier,
            compactContent = {
                ImageContainer(Modifier.widthIn(max = getKimiWindowSize().widthDp), it)
            },
            mediumContent = {
                ImageContainer(
                    Modifier.widthIn(max = getKimiWindowSize().widthDp * 0.6f),
                    it
                )
            },
            expandedContent = {
                ImageContainer(
                    Modifier.widthIn(
                        max = getKimiWindowSize().widthDp * 0.4f
                    ), it
                )
            },
        )
    }
}

/**
 * Chooses between a previewable image and a plain link, based on where the image URL is hosted.
 */
@Composable
private fun ImageContainer(modifier: Modifier = Modifier, image: ImageInfo) {
    val model = localChatModel.current
    val messageUI = localMessageUIData.current
    val extraInfo = localMarkdownMarkdownProviderData.current.imageShareKey
    val uri = image.destination.toString()
    val media = remember(uri) { MediaResult.fromImageUrl(uri) }
    val images = remember(uri) {
        listOf(media)
    }
    val imageShareKey = rememberImageShareKey(uri, extraInfo)
    val onImagePreview = localMarkdownImagePreviewClick.current
    val router = localKimiRouter.current


    Box(modifier = modifier) {
        val domains = ConfigManager.getConfig().system.domains
        // A host counts as CDN if it equals a configured domain or ends with "." plus that domain.
        // With domain "a.com", "img.a.com" matches but "bada.com" does not. If the URL fails to
        // parse, runCatching yields null and the result is false.
        val isCDN = remember(uri, domains) {
            if (WebUtils.isKimiUrl(uri)) {
                true
            } else {
                val url = runCatching { Url(uri) }.getOrNull()
                val host = url?.host
                host != null && domains.cdnDomainsList.any { host == it || host.endsWith(".$it") }
            }
        }
        if (isCDN) {
            val imageModifier = Modifier
                .kimiSharedBounds(imageShareKey)
                .clip(RoundedCornerShape(12.dp))
                .border(
                    0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp)
                )
                .background(Color(0x198C8C8C), RoundedCornerShape(12.dp))

            // This has no keys, so the same long-press lambda is kept for the composable's
            // lifetime.
            val onLongPressed = remember {
                {
                    KimiVTracker.previewPageLongPress(
                        enterFrom = "chat_detail"
                    )
                }
            }

            // The click lambda is rebuilt whenever any listed dependency changes. The tap Offset
            // is ignored.
            val itemOnImageClick = remember(
                model,
                messageUI,
                media,
                images,
                imageShareKey,
                onImagePreview,
                router
            ) {
                { offset: Offset ->
                    val message = model.getMessage(messageUI.id)
                    // If the model no longer holds the message, the tap does nothing: no tracking
                    // and no preview.
                    if (message != null) {
                        ChatTracker.clickPhotoInText(message)
                        ChatTracker.responseImageClick(
                            model.currentSession.id,
                            messageUI.id,
                            message.data.scenario.name
                        )
                        val refs = message.data.refs
                        // The source site URL comes from the message's image refs, matched by
                        // exact URL. It falls back to an empty string when there is no match.
                        val imageItem = refs.images.find { it.url == media.uri }
                        val weburl = imageItem?.sourceSiteUrl ?: ""
                        // A fresh id is generated on every tap, so each tap registers a new
                        // preview entry rather than reusing an older one.
                        val previewId = UUID.randomUUID().toString()
                        val imagePreviewRoute = ImagePreviewRoute(
                            itemKey = previewId, fileId = media.id
                        )
                        // Images with a known source site get only the DETAIL action. All other
                        // images get EDIT, SHARE and ASK.
                        val bottomActions = if (weburl.isNotEmpty()) {
                            listOf(PreviewBottomAction.DETAIL)
                        } else listOf(
                            PreviewBottomAction.EDIT, PreviewBottomAction.SHARE, PreviewBottomAction.ASK,
                        )
                        val imagePreviewState = ImagePreviewState(
                            show = true,
                            items = images,
                            selectItem = media,
                            enterFrom = "chat_detail",
                            enterMethod = "pic_tap_chat",
                            shareKey = imageShareKey.extraInfo,
                            bottomAction = bottomActions,
                            onBottomActionClick = { action: PreviewBottomAction, _: ImagePreviewState ->
                                when (action) {
                                    // Only DETAIL is handled here; it opens the source site in the
                                    // in-app web page. Every other action is a no-op in this
                                    // callback.
                                    PreviewBottomAction.DETAIL -> {
                                        ChatTracker.toolImageUrlClick()
                                        router.navigate(
                                            MainPages.KimiCommonWebPageRoute(
                                                weburl
                                            )
                                        )
                                    }

                                    else -> {}
                                }
                            }
                        )
                        // The state is stored under previewId before the callback runs. The route
                        // passed to the callback carries that same id as its itemKey.
                        imagePreviewStateList[previewId] = imagePreviewState
                        onImagePreview?.invoke(imagePreviewRoute)
                    }
                }
            }
            // ContentScale.Inside scales the image down to fit but never enlarges it past its
            // intrinsic size.
            InteractiveAsyncImage(
                data = uri,
                key = uri,
                contentDescription = uri,
                item = media,
                imageList = images,
                modifier = imageModifier,
                contentScale = ContentScale.Inside,
                onClick = itemOnImageClick,
                onLongClick = onLongPressed
            )
        } else {
            // For images not hosted on a CDN, the raw URL is shown as link text, and tapping it
            // opens that URL in the web page route.
            val imageModifier = Modifier.kimiClick(onClick = {
                router.navigate(
                    MainPages.KimiCommonWebPageRoute(
                        uri
                    )
                )
            })

            KimiText(
                text = uri,
                modifier = imageModifier,
                color = localMarkdownColors.current.linkText,
                style = localMarkdownTypography.current.text,
            )
        }
    }

}

/**
 * Keeps only ASCII letters, digits and spaces. For example, "Logo-2.png!" becomes "Logo2png", and
 * non-Latin text becomes empty.
 */
private fun MarkdownTreeNode.getPlainTextFrom(): CharSequence {
    val plainText = regex.replace(content, "")
    return plainText
}

/**
 * Tries full reference links first, then short reference links, then inline links. It returns the
 * first match, or null if none applies or a required part is missing.
 */
private fun getImageInfo(node: MarkdownTreeNode, linkMap: LinkMap?): ImageInfo? {
    if (linkMap == null) {
        return null
    }
    Log.e("getImageInfo") { "解析非内敛图片" }

    // find link first and second type
    var linkNode =
        node.findChildOfType(MarkdownElementTypes.FULL_REFERENCE_LINK)
            ?: node.findChildOfType(MarkdownElementTypes.SHORT_REFERENCE_LINK)
    // For reference links, the LINK_LABEL content is the key into linkMap. If there is no label or
    // no entry for it, no image is produced. The display label prefers the LINK_TEXT child and
    // otherwise uses the label.
    if (linkNode != null) {
        val labelNode =
            linkNode.children.firstOrNull { it.node.type == MarkdownElementTypes.LINK_LABEL }
                ?: return null
        val linkInfo = linkMap.getLinkInfo(labelNode.content) ?: return null
        val linkTextNodeContent =
            linkNode.children.firstOrNull { it.node.type == MarkdownElementTypes.LINK_TEXT }
                ?.getPlainTextFrom() ?: labelNode.getPlainTextFrom()

        // HTML entities in the referenced title are replaced before display.
        return ImageInfo(
            label = linkTextNodeContent,
            destination = linkInfo.destination,
            title = linkInfo.title?.let { EntityConverter.replaceEntities(it, true, true) },
        )
    }

    // find link third type
    linkNode = node
        .findChildOfType(MarkdownElementTypes.INLINE_LINK)

    // For inline links, the link text is also looked up in linkMap. A hit there overrides the
    // inline LINK_DESTINATION. Without either, the destination is an empty string.
    if (linkNode != null) {
        val labelNode = linkNode.findChildOfType(MarkdownElementTypes.LINK_TEXT) ?: return null
        val linkInfo = linkMap.getLinkInfo(labelNode.content)
        val description =
            linkInfo?.destination ?: linkNode.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)?.content ?: ""
        return ImageInfo(
            label = labelNode.getPlainTextFrom(),
            destination = description,
            title = linkNode.findChildOfType(MarkdownElementTypes.LINK_TITLE)?.content?.let {
                // The inline title is normalised with the parser's own title normaliser, so it
                // matches the format of reference-link titles.
                LinkMap.Builder.normalizeTitle(it)
            }
        )
    }
    return null
}

/**
 * sizeOf returns 1, so the cache holds at most 100 image sizes, keyed by link. create returns
 * null, so get on a missing key returns null instead of building a value.
 */
val imageSizeCache = object : LruCache<String, Size>(100) {
    override fun create(key: String): Size? {
        return null
    }

    override fun sizeOf(key: String, value: Size): Int {
        return 1
    }

    override fun entryRemoved(evicted: Boolean, key: String, oldValue: Size, newValue: Size?) {
    }
}

/**
 * Builds the InlineTextContent for one image link, falling back to a red "ERROR" entry when the
 * transformer cannot load it.
 */
@Composable
fun MarkdownImageInlineContent(link: String) {
    Log.e("MarkdownImageInlineContent") { "link:$link" }

    val typography = localMarkdownTypography.current
    val transformer = localImageTransformer.current
    // maxWidth is the window width in pixels, and every size below is derived from it.
    var maxWidth = getKimiWindowSize().widthDp.toPx()
    // The size is taken from the cache first. Otherwise the transformer's intrinsic size is used
    // and cached, but only when specified. As a last resort the image is a square of half the
    // window width, and that fallback is not cached.
    val inlineContent = transformer.transform(link)?.let { data ->
        val intrinsicSize = imageSizeCache.get(link) ?: transformer.intrinsicSize(data.painter)
            .takeIf { it != Size.Unspecified }?.let {
                imageSizeCache.put(link, it)
                it
            } ?: Size(width = (maxWidth * 0.5).toFloat(), height = (maxWidth * 0.5).toFloat())

        Log.e("MarkdownImageInlineContent") {
            "intrinsicSize:$intrinsicSize"
        }

        // 最小和最大宽度
        val maxMinWidth = if (isDesktop()) Pair(
            (maxWidth * 0.3).toFloat(), WidgetWidthSize.SMALL.toPx()
        ) else Pair(
            (maxWidth * 0.5).toFloat(), (maxWidth * 0.7).toFloat()
        )
        // On non-desktop devices the width is clamped between 50% and 70% of the window. In a
        // 1000px window, a 400x300 image becomes 500 wide and a 1200x600 image becomes 700 wide.
        // On desktop the range runs from 30% of the window up to WidgetWidthSize.SMALL. If that
        // minimum is larger than the maximum, the maximum wins because coerceAtMost runs last.
        val resizedWidth: Float =
            intrinsicSize.width.coerceAtLeast(maxMinWidth.first).coerceAtMost(maxMinWidth.second)
        // The height keeps the aspect ratio. For example, 400x300 resized to 500 wide gives (300 ×
        // 500) / 400 = 375.
        val resizeHeight: Float = (intrinsicSize.height * resizedWidth) / intrinsicSize.width

        Log.e("MarkdownImageInlineContent") { "resizedWidth:${resizedWidth}，resizeHeight ${resizeHeight}" }

        // The placeholder reserves space in text units, while the image is sized in dp. Both come
        // from the same pixel values, so the image fills the reserved slot.
        InlineTextContent(
            Placeholder(
                resizedWidth.toSp(), resizeHeight.toSp(), PlaceholderVerticalAlign.Center
            )
        ) {
            Image(
                painter = data.painter,
                contentDescription = data.contentDescription,
                modifier = data.modifier.size(resizedWidth.toDp(), resizeHeight.toDp()),
                alignment = data.alignment,
                contentScale = data.contentScale,
                alpha = data.alpha,
                colorFilter = data.colorFilter,
            )
        }
    } ?: InlineTextContent(
        Placeholder(
            typography.text.fontSize, typography.text.fontSize, PlaceholderVerticalAlign.Center
        )
    ) { // Show an inline error entry
        // The error entry occupies a square one font size wide and uses the body text's size,
        // weight and line height.
        val tmp = typography.text
        KimiText(
            text = "ERROR",
            color = Color.Red,
            fontSize = tmp.fontSize,
            fontWeight = tmp.fontWeight,
            lineHeight = tmp.lineHeight,
        )
    }

    // This runs on every composition and overwrites any earlier entry for the same link.
    inlineTextContentMap[link] = inlineContent
}

/**
 * This pattern matches every character that is not an ASCII letter, digit or space.
 * getPlainTextFrom removes each match.
 */
private val regex = Regex("[^a-zA-Z0-9 ]")

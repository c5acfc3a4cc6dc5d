/*
 * Renders markdown images in chat messages and builds inline image content for text layout.
 * MarkdownImage resolves a tree node into an ImageInfo through getImageInfo, which tries
 * reference-style links against the LinkMap before inline links. It hands the result to
 * ImageContainer at one of three width limits. ImageContainer shows a clickable preview image for
 * URLs that WebUtils.isKimiUrl accepts and a tappable link text for any other URL.
 * MarkdownImageInlineContent separately sizes a transformed image to the window, caches measured
 * sizes in imageSizeCache and registers the result in inlineTextContentMap under its link.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.collection.LruCache
import androidx.collection.lruCache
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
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
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.kimiSharedBounds
import com.garnolio.kimichat.ui.localKimiRouter
import com.garnolio.kimichat.ui.localMessageUIData
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.toSp
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.WindowSizeContainer
import com.garnolio.kimichat.web.WebUtils
import java.util.UUID
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.html.entities.EntityConverter
import org.intellij.markdown.parser.LinkMap

/**
 * markdown中图片大致分为2中语法：
 *  1 内联图片：为标准的markdown语法：INLINE_LINK
 *      如：![sdf](http://sdf.png "dfd")
 *  2 非内联图片：为扩展语法：FULL_REFERENCE_LINK/SHORT_REFERENCE_LINK
 *      如：
 *      ![keyword][keyword]
 *      [keyword]:http://sdf.png "titlesd"
 */


@Composable
internal fun MarkdownImage(
    modifier: Modifier,
    node: MarkdownTreeNode
) {

    // The LinkMap holds reference definitions such as [keyword]:url, and it is also a remember key
    // below, so a changed map re-resolves the image.
    val linkMap: LinkMap = localMarkdownLinkMap.current

    //解析数据
    val imageState = remember(node.content, linkMap) {
        // The result is remembered by node content and linkMap, so a new linkMap recomputes it.
        derivedStateOf { node.getImageInfo(linkMap) }
    }
    // When getImageInfo yields null, the node renders nothing. That happens when there is no link
    // child, a required label or text is missing, or a reference is undefined.
    imageState.value?.let { imageInfo ->
        WindowSizeContainer(
            modifier,
            {
                // The three variants passed to WindowSizeContainer differ only in their max width:
                // 100%, 60% and 40% of the window width in dp.
                ImageContainer(
                    Modifier.widthIn(
                        max = kimiWindowSize.widthDp
                    ), imageInfo
                )
            },
            {
                // A 60% cap limits the image to 600 dp in a 1000 dp window.
                ImageContainer(
                    Modifier.widthIn(
                        max = kimiWindowSize.widthDp * 0.6f
                    ), imageInfo
                )
            },
            {
                // A 40% cap limits the image to 400 dp in a 1000 dp window.
                ImageContainer(
                    Modifier.widthIn(
                        max = kimiWindowSize.widthDp * 0.4f
                    ), imageInfo
                )
            }

        )
    }
}

/**
 * Draws one resolved image. Accepted URLs become a rounded, bordered async image that opens a
 * preview on tap, and every other URL becomes link text that opens a web page.
 */
@Composable
private fun ImageContainer(
    modifier: Modifier = Modifier,
    imageInfo: ImageInfo
) {

    val chatModel = localChatModel.current
    val uiData = localMessageUIData.current

    // rememberImageShareKey combines this prefix with the URL. The resulting key both sets
    // kimiSharedBounds and supplies enterFrom for the preview state.
    val sharePrefix = localMarkdownMarkdownProviderData.current.imageShareKey
    val imgUrl = imageInfo.destination.toString()
    // Keyed on the URL, so a different URL gets its own MediaResult, as medias and shareKey do.
    val media = remember(imgUrl) {
        MediaResult.fromImageUrl(imgUrl)
    }
    val medias = remember(imgUrl) { listOf(media) }
    val imgClick = localMarkdownImagePreviewClick.current
    val router = localKimiRouter.current
    val shareKey = rememberImageShareKey(imgUrl, sharePrefix)
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // Only URLs that WebUtils.isKimiUrl accepts are loaded as images here; the else branch
        // shows the raw URL as text.
        if (WebUtils.isKimiUrl(imgUrl)) {
            InteractiveAsyncImage(
                imgUrl,
                imgUrl,
                media,
                medias,
                Modifier.kimiSharedBounds(shareKey)
                    .clip(RoundedCornerShape(12.dp))
                    .border(
                        0.5.dp,
                        KimiComposeTheme.colors.separatorsS1,
                        RoundedCornerShape(12.dp)
                    )
                    .background(
                        Color(0x198C8C8C),
                        RoundedCornerShape(12.dp)
                    ),
                contentScale = ContentScale.Inside,
                contentDescription = "image item",
                onClick = remember(
                    chatModel,
                    uiData,
                    media,
                    medias,
                    shareKey,
                    imgClick,
                    router
                ) {
                    { _: Offset ->
                        chatModel.getMessage(uiData.id)?.let {
                            // This block runs only when chatModel still has a message for
                            // uiData.id; otherwise the tap does nothing.
                            ChatTracker.clickPhotoInText(it)
                            ChatTracker.responseImageClick(
                                chatModel.currentSession.id,
                                uiData.id,
                                it.data.scenario.name,
                            )

                            // Matches this image against the message's image references by URL.
                            // The first match's sourceSiteUrl decides the preview actions; it is
                            // empty when nothing matches or the URL is null.
                            val imageItem = it.data.refs.images.firstOrNull { it.url == media.uri }
                            val sourceSiteUrl = imageItem?.sourceSiteUrl ?: ""

                            //暂定根据当前messageId打开预览图
                            val requestId = UUID.randomUUID().toString()
                            // An image whose reference has a source site gets only DETAIL. An
                            // unmatched image, or one without a source site, gets EDIT, SHARE and
                            // ASK.
                            val imageList = if (sourceSiteUrl.isNotEmpty()) {
                                listOf(PreviewBottomAction.DETAIL)
                            } else listOf(
                                PreviewBottomAction.EDIT,
                                PreviewBottomAction.SHARE,
                                PreviewBottomAction.ASK
                            )
                            val imagePreviewState = ImagePreviewState(
                                isOpen = true,
                                images = medias,
                                selectMedia = media,
                                enterFromKey = "chat_detail",
                                enterFromType = "pic_tap_chat",
                                enterFrom = shareKey.extraInfo,
                                actions = imageList
                            ) { action, data ->
                                when (action) {
                                    // This callback handles only DETAIL, which opens the source
                                    // site page; every other action is ignored here.
                                    PreviewBottomAction.DETAIL -> {
                                        ChatTracker.toolImageUrlClick()
                                        router.navigate(MainPages.KimiCommonWebPageRoute(sourceSiteUrl))
                                    }

                                    else -> {

                                    }
                                }

                            }
                            // The state is put into the shared map before imgClick fires, under
                            // the same random requestId the route carries. If imgClick is null,
                            // the entry is still added.
                            imagePreviewStateList.put(requestId, imagePreviewState)

                            imgClick?.invoke(
                                ImagePreviewRoute(
                                    requestId = requestId,
                                    id = media.id,
                                )
                            )
                        }
                    }
                },
                onLongClick = remember {
                    {
                        //KimiV 页面浏览
                        KimiVTracker.previewPageLongPress("chat_detail")
                    }
                },
            )

        } else {
            // Non-matching URLs appear as link-coloured text; tapping it opens the URL in the
            // common web page route.
            KimiText(
                imgUrl,
                Modifier.kimiClick {
                    router.navigate(MainPages.KimiCommonWebPageRoute(imgUrl))
                },
                color = localMarkdownColors.current.linkText,
                style = localMarkdownTypography.current.text,
            )
        }
    }
}

/**
 * Matches any character other than ASCII letters, digits and space, so replacing matches turns
 * "[Cat_1!]" into "Cat1".
 */
private val REGEX = Regex("[^a-zA-Z0-9 ]")
private fun MarkdownTreeNode.getPlainTextFrom(): CharSequence {
    return REGEX.replace(content, "")
}

/**
 * Builds ImageInfo from a link child node and returns null when linkMap is null or no usable link
 * is found.
 */
private fun MarkdownTreeNode.getImageInfo(linkMap: LinkMap?): ImageInfo? {
    if (linkMap == null) return null
    Log.e("getImageInfo") { "解析非内敛图片" }

    // The null.let blocks only group steps. Each return inside them exits getImageInfo, so a
    // reference link that is found but unresolved ends the search without trying inline links.
    null.let {
        // FULL_REFERENCE_LINK is preferred; SHORT_REFERENCE_LINK is checked only when no full
        // reference exists.
        findChildOfType(MarkdownElementTypes.FULL_REFERENCE_LINK).let {
            if (it == null) {
                findChildOfType(MarkdownElementTypes.SHORT_REFERENCE_LINK)
            } else {
                it
            }
        }?.let {

            //LINK_TEXT 缺失时使用 LINK_LABEL 的文本
            val label = it.children.firstOrNull { it.node.type == MarkdownElementTypes.LINK_LABEL }
                ?: return null
            // The lookup uses the label node's raw content, and an undefined reference makes the
            // whole function return null.
            val linkInfo = linkMap.getLinkInfo(label.content) ?: return null
            val text =
                it.children.firstOrNull { it.node.type == MarkdownElementTypes.LINK_TEXT }
            return ImageInfo(
                text?.getPlainTextFrom() ?: label.getPlainTextFrom(),
                linkInfo.destination,
                linkInfo.title?.run {
                    // HTML entities in the reference title are decoded, for example &amp; becomes
                    // &.
                    EntityConverter.replaceEntities(this, true, true)
                }
            )
        }
    }
    // Inline links are tried only when the node has no reference link child.
    null.let {
        //解析内敛图片
        findChildOfType(MarkdownElementTypes.INLINE_LINK)?.let {
            val text =
                it.findChildOfType(MarkdownElementTypes.LINK_TEXT)
                    ?: return null
            // The link text is also tried as a LinkMap key. A hit overrides the inline
            // destination; otherwise the LINK_DESTINATION text is used, or an empty string when
            // that is missing too.
            val info = linkMap.getLinkInfo(text.content)
            return ImageInfo(
                text.getPlainTextFrom(),
                info?.destination
                    ?: it.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)?.content ?: "",
                it.findChildOfType(MarkdownElementTypes.LINK_TITLE)?.content?.run {
                    // Inline titles go through LinkMap.Builder.normalizeTitle instead of the
                    // entity decoding used for reference titles.
                    LinkMap.Builder.normalizeTitle(this)
                }
            )
        }
    }
    // Reached when the node has neither a reference link nor an inline link child.
    return null
}

/**
 * Keeps up to 100 link-to-size entries and drops the least recently used first. Only specified
 * intrinsic sizes are stored, so fallback sizes are recomputed on every call.
 */
val imageSizeCache: LruCache<String, Size> = lruCache(100)

/**
 * Computes an InlineTextContent for an image link and stores it in inlineTextContentMap. The
 * composable itself emits no UI.
 */
@Composable
fun MarkdownImageInlineContent(link: String) {
    val log = remember(link) { { "link:$link" } }
    Log.e("MarkdownImageInlineContent", log = log)

    val textStyle = localMarkdownTypography.current
    val imageTransformer = localImageTransformer.current
    // maxWidth is the window width converted to pixels, and every size limit below derives from
    // it.
    val maxWidth = kimiWindowSize.widthDp.toPx()
    val imagePlaceHolder = imageTransformer.transform(link)
    // A null transform result gives an empty placeholder one font size square, so text layout
    // still reserves a slot for the link.
    val inlineTextContent = imagePlaceHolder?.let { placeholder ->
        val intrinsicSize = imageSizeCache[link]
            ?: imageTransformer.intrinsicSize(placeholder.painter).let {
                // An unspecified intrinsic size falls back to a square half the window wide, which
                // is not cached.
                if (it == Size.Unspecified) {
                    Size(maxWidth * 0.5f, maxWidth * 0.5f)
                } else {
                    imageSizeCache.put(link, it)
                    it
                }
            }
        Log.e("MarkdownImageInlineContent") { "intrinsicSize:$intrinsicSize" }
        //按窗口宽度限制图片显示宽度
        val resizedWidth = intrinsicSize.width.coerceAtLeast(
            if (isDesktop()) {
                (maxWidth * 0.3).toFloat()
            } else {
                // On phones the minimum width is half the window and the maximum is 70%.
                maxWidth * 0.5f
            }
        ).coerceAtMost(
            if (isDesktop()) {
                // On desktop the maximum width is WidgetWidthSize.SMALL in pixels. Because
                // coerceAtMost runs after coerceAtLeast, this maximum wins if it is below the 30%
                // minimum.
                WidgetWidthSize.SMALL.toPx()
            } else {
                (maxWidth * 0.7).toFloat()
            }
        )
        // Height keeps the aspect ratio. On a phone with maxWidth 1000 px, a 400 x 200 image is
        // raised to the 500 px minimum (maximum 700 px) and gets height 500 * 200 / 400 = 250.
        val resizeHeight =
            (resizedWidth * intrinsicSize.height / intrinsicSize.width)
        Log.e(
            "MarkdownImageInlineContent",
            log = remember(resizedWidth, resizeHeight) {
                { "resizedWidth:${resizedWidth}，resizeHeight $resizeHeight" }
            }
        )
        // The Placeholder takes sp and the Image takes dp, both converted from the same pixel
        // width and height.
        InlineTextContent(
            //图片等比处理后的大小
            Placeholder(
                resizedWidth.toSp(),
                resizeHeight.toSp(),
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
            )

        ) {
            // The Image copies the placeholder's painter and drawing settings and adds only the
            // computed fixed size.
            Image(
                placeholder.painter,
                placeholder.contentDescription,
                placeholder.modifier.size(resizedWidth.toDp(), resizeHeight.toDp()),
                placeholder.alignment,
                placeholder.contentScale,
                placeholder.alpha,
                placeholder.colorFilter
            )
        }

    } ?: InlineTextContent(
        Placeholder(
            textStyle.text.fontSize,
            textStyle.text.fontSize,
            PlaceholderVerticalAlign.Center,
        )
    ) {

    }
    // Written during composition, this replaces any earlier entry for the same link.
    inlineTextContentMap[link] = inlineTextContent
}

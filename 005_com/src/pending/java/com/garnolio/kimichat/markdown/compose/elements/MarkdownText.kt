/*
 * Renders one markdown paragraph as styled text, reveals a streamed reply only up to the part
 * already cached, and turns taps on annotated ranges into link, footnote or read-aloud actions.
 * The public MarkdownText optionally runs the text through ExtendedSpans, records where the text
 * sits in the window, and hands everything to the private MarkdownText. The private overload trims
 * the text to the visible prefix, builds inline placeholders (moon animation, code padding, quote
 * marks, footnote buttons), and keeps the latest TextLayoutResult. Its pointer handler needs that
 * stored layout to map a tap to a character offset, then calls handleStringAnnotationsClick, which
 * may pass link targets to handleLinkAnnotation.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.markdown.compose.LocalImageTransformer
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownRefPreviewClick
import com.garnolio.kimichat.markdown.compose.LocalMarkdownSimpleRefClick
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.LocalReferenceLinkHandler
import com.garnolio.kimichat.markdown.compose.LocalTtsReadingParagraphClick
import com.garnolio.kimichat.markdown.compose.elements.ref.RefCache
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.garnolio.kimichat.markdown.compose.extendedspans.drawBehind
import com.garnolio.kimichat.markdown.compose.utils.TextAlphaRender
import com.garnolio.kimichat.markdown.getErrorInlineTextContent
import com.garnolio.kimichat.markdown.getInlineTextContentMap
import com.garnolio.kimichat.markdown.state.ReferenceLinkHandler
import com.garnolio.kimichat.markdown.state.rememberMarkdownImageState
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.AnimatedMoon
import com.garnolio.kimichat.ui.LocalBlockUIData
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.components.getMoonAnimationRes
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.safePositionInWindow
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_markdown_reg
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

@Composable
fun MarkdownText(
    content: AnnotatedString,
    modifier: Modifier,
    endOffset: Int,
    style: TextStyle = LocalMarkdownTypography.current.text,
    extendedSpans: ExtendedSpans? = null,
) {
    // When extended spans are given, the text is rebuilt with them, and the keys of shared inline
    // entries that equal the error inline content are passed along. The result is remembered per
    // content value only.
    val annotatedString: AnnotatedString = if (extendedSpans != null) {
        val extend by remember(content) {
            derivedStateOf {
                val errorContentMap =
                    getInlineTextContentMap().filter { it.value == getErrorInlineTextContent() }.keys
                extendedSpans.extend(content, errorContentMap)
            }
        }
        extend
    } else {
        content
    }
    // Written by onGloballyPositioned below and read inside onTextLayout. This lets span layout be
    // given the text's window position, which falls back to Offset.Zero until the first
    // positioning pass.
    var textLayoutCoordinates: LayoutCoordinates? by remember {
        KimiMutableState(null)
    }

    // Without extended spans, a remembered no-op is used, so the private overload always receives
    // a non-null callback.
    val onTextLayout: (TextLayoutResult) -> Unit = if (extendedSpans != null) {
        remember(extendedSpans) {
            {
                extendedSpans.onTextLayout(
                    it,
                    textLayoutCoordinates?.safePositionInWindow() ?: Offset.Zero
                )
            }
        }
    } else remember {
        {}
    }

    // Blank text returns before composing anything, so an empty paragraph takes no space and no
    // gestures are installed for it.
    val newModifier: Modifier = if (content.text.isNotBlank())
        modifier
            .onGloballyPositioned {
                textLayoutCoordinates = it
            }
            .then(if (extendedSpans != null) Modifier.drawBehind(extendedSpans) else Modifier)
    else
        return
    return MarkdownText(
        string = annotatedString,
        modifier = newModifier,
        streamNum = endOffset,
        style = style,
        onTextLayout = onTextLayout
    )
}

/**
 * 支持的标签：
 *
 *  - url:链接 MARKDOWN_URL
 *  - tts : 朗读 MARKDOWN_TTS
 *
 */
@Composable
private fun MarkdownText(
    string: AnnotatedString,
    modifier: Modifier,
    streamNum: Int,
    style: TextStyle,
    onTextLayout: (TextLayoutResult) -> Unit,
) {

    // Holds the last layout produced by BasicText; the tap handler reads it to turn a pointer
    // position into a character offset, and taps are ignored while it is still null.
    var cachedTextLayoutResult: TextLayoutResult? by remember {
        mutableStateOf(null)
    }


    val imageTransformer = LocalImageTransformer.current
    val imageState = rememberMarkdownImageState()
    // Placeholder sizing and alignment are derived from the image state, so they recompute when
    // density, image size or containerSize (set in onPlaced below) change.
    val placeholderConfig by remember {
        derivedStateOf {
            imageTransformer.placeholderConfig(
                imageState.density,
                imageState.containerSize,
                imageState.intrinsicImageSize,
                style
            )
        }
    }
    val messageUIData = LocalMessageUIData.current
    val blockUIData = LocalBlockUIData.current
    val textColor = LocalMarkdownColors.current.text
    val uriHandler = LocalUriHandler.current
    val referenceLinkHandler = LocalReferenceLinkHandler.current
    val kimiRouter = LocalKimiRouter.current
    // The cursor-style rendering applies only while the message is still streaming and this is the
    // last block of it.
    val showCursor = messageUIData.isStreaming && blockUIData.isLastBlock
    val chatMessageModel = LocalChatModel.current

    val cachedLastContent = chatMessageModel.cachedLastContent
    // offset is how far the requested end position runs past the content already cached by the
    // chat model. For example, streamNum 120 with 100 cached characters gives 20; an 80-character
    // string then shows its first 60 characters, and an offset of 80 or more shows nothing.
    val offset = streamNum - cachedLastContent.length
    val addOn = LocalChatModel.current

    // 超出已缓存内容长度的部分从末尾截掉
    val showString = if (offset <= 0) {
        string.text
    } else if (offset >= string.length) {
        ""
    } else {
        string.text.substring(0, string.length - offset)
    }

    // The full annotated string and its visible prefix are both handed over, so annotations stay
    // intact while only the prefix is treated as shown.
    val textWithAlpha = TextAlphaRender.buildWithAlpha(
        textColor,
        showCursor,
        string,
        showString
    )

    val ttsReadingClick = LocalTtsReadingParagraphClick.current

    val longPressTimeoutMillis = LocalViewConfiguration.current.longPressTimeoutMillis
    val scope = rememberCoroutineScope()

    val config = placeholderConfig

    // Maps inline-content ids to placeholder sizes and composables, and is rebuilt only when the
    // style or placeholder config changes. Most placeholders are sized from style.fontSize so they
    // sit in line with the text.
    val inlineContent = remember(style, config) {
        mapOf(
            "MARKDOWN_MOON_IMAGE_URL" to InlineTextContent(
                Placeholder(
                    width = style.fontSize,
                    height = style.fontSize,
                    placeholderVerticalAlign = config.verticalAlign
                )
            ) { link: String ->
                if (link == "\u200c\u200d") {
                    getMoonAnimationRes()
                }

                // The animation is keyed on the chat message list, so a new list creates a fresh
                // Animatable starting at alpha 0.
                val moonState = LocalChatModel.current.chatMessages
                val anim = remember(moonState) {
                    Animatable(
                        initialValue = 0.0f
                    )
                }

                val delayDuration = LocalMarkdownUIConfig.current.delayMoonDuration
                val duration = LocalMarkdownUIConfig.current.moonAlphaDuration
                // After the configured delay the moon fades in to alpha 1 over moonAlphaDuration;
                // on disposal it snaps back to 0 so it fades in again when shown next.
                DisposableEffect(moonState) {
                    scope.launch {
                        delay(delayDuration.toLong())
                        anim.animateTo(1f, tween(duration))
                    }
                    onDispose {
                        scope.launch {
                            anim.snapTo(0f)
                        }
                    }
                }
                AnimatedMoon(modifier = Modifier.requiredSize(style.fontSize.value.dp)
                    .alpha(anim.value))
            },
            "MARKDOWN_CODE_SPAN_PADDING" to InlineTextContent(
                Placeholder(
                    width = 6.sp,
                    height = style.fontSize,
                    placeholderVerticalAlign = config.verticalAlign,
                )
            ) {
            },
            "MARKDOWN_QUOTE_START" to InlineTextContent(
                Placeholder(
                    width = style.fontSize,
                    height = style.fontSize,
                    placeholderVerticalAlign = config.verticalAlign
                )
            ) {

            },
            "MARKDOWN_QUOTE_END" to InlineTextContent(
                Placeholder(
                    width = style.fontSize,
                    height = style.fontSize,
                    placeholderVerticalAlign = config.verticalAlign
                )
            ) {

            },
            "MARKDOWN_FOOT_NOTE" to InlineTextContent(
                Placeholder(
                    width = 28.sp,
                    height = 20.sp,
                    placeholderVerticalAlign = config.verticalAlign
                )
            ) { content: String ->

                val refSearchState = LocalChatModel.current.ragRefState
                // Footnote content such as "[^3]" is stripped of brackets and caret to give 3;
                // anything that does not parse falls back to 0.
                val refNum = try {
                    content.trim('[', ']', '^').toInt()
                } catch (e: Exception) {
                    0
                }

                // The reference is looked up by message id, block id and number through
                // derivedStateOf, so the footnote recomposes when the cached item becomes
                // available.
                val refItem: RefItem? by remember(refNum) {
                    derivedStateOf {
                        RefCache.getRefItem(messageUIData.id, blockUIData.id, refNum)
                    }
                }
                val refPreviewClick = LocalMarkdownRefPreviewClick.current
                val simpleRefClick = LocalMarkdownSimpleRefClick.current
                // The footnote is highlighted only when its item is the current reference and the
                // reference panel is showing.
                val iconBackgroundColor = if (refItem == refSearchState.currentRef
                    && refSearchState.show
                )
                    KimiComposeTheme.colors.colorsKMBlue
                else LocalMarkdownColors.current.footNodeBackgroundColor


                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .padding(horizontal = 4.sp.toPx().toDp())
                        .fillMaxSize()
                        .clip(CircleShape)
                        .background(iconBackgroundColor)
                        .roundRippleClickable(isCircle = true) {
                            // Tapping does nothing until the reference item is found. When the
                            // panel is showing, the preview handler is called; otherwise the
                            // simple handler is used.
                            refItem?.let { item ->
                                if (addOn.ragRefState.show) refPreviewClick(item) else simpleRefClick(item)
                            }
                        }
                ) {
                    val iconTintColor =
                        if (refItem == refSearchState.currentRef &&
                            refSearchState.show
                        ) KimiComposeTheme.colors.alwaysWhite
                        else LocalMarkdownColors.current.footNodeTintColor

                    Icon(
                        painter = painterResource(Res.drawable.icon_markdown_reg),
                        contentDescription = "",
                        tint = iconTintColor
                    )
                }
            },
        )
    }

    // With map "+", entries from inlineContent override any entry with the same key from the
    // shared map. inlineContent is a plain value, so it is the remember key.
    val combinedInlineContent by remember(inlineContent) {
        derivedStateOf {
            getInlineTextContentMap() + inlineContent
        }
    }


    BasicText(
        text = textWithAlpha,
        modifier = modifier.clipToBounds()
            .onPlaced { coordinates ->
                coordinates.parentLayoutCoordinates?.let {
                    // The parent's size is recorded as the container size, which feeds
                    // placeholderConfig above.
                    imageState.containerSize = it.size
                }
            }
            .pointerInput(Unit, block = remember(
                longPressTimeoutMillis,
                uriHandler,
                referenceLinkHandler,
                kimiRouter,
                ttsReadingClick,
            ) {
                // The handler is remembered against every handler it calls, so a changed handler
                // produces a new block instead of a stale captured one.
                PointerInputEventHandler {
                    awaitEachGesture {
                        awaitFirstDown()
                        // 超过长按时长的按压不视为点击
                        val up = withTimeoutOrNull(longPressTimeoutMillis) {
                            waitForUpOrCancellation()
                        }
                        // Only a press that is released before the long-press timeout, with a
                        // layout already recorded, is treated as a tap; a cancelled or long press
                        // yields a null up and is ignored.
                        val layoutResult = cachedTextLayoutResult
                        if (up != null && layoutResult != null) {
                            handleStringAnnotationsClick(
                                layoutResult = layoutResult,
                                eventPosition = up.position,
                                uriHandler = uriHandler,
                                referenceLinkHandler = referenceLinkHandler,
                                kimiRouter = kimiRouter,
                                ttsReadingClick = ttsReadingClick
                            )
                        }
                    }
                }
            }),
        style = style,
        color = remember(textColor) { ColorProducer { textColor } },
        overflow = TextOverflow.Ellipsis,
        inlineContent = combinedInlineContent,
        onTextLayout = remember(onTextLayout) {
            {
                // The layout is stored before the caller's callback runs, so hit testing and span
                // drawing see the same layout.
                cachedTextLayoutResult = it
                onTextLayout(it)
            }
        }
    )
}

/**
 * A tap is resolved against the laid-out text's string annotations. A URL annotation exactly at
 * the tapped offset wins. Otherwise a read-aloud range is triggered, but only if nothing except
 * TTS and rounded-corner annotations lies around the tap.
 */
private fun handleStringAnnotationsClick(
    layoutResult: TextLayoutResult,
    eventPosition: Offset,
    uriHandler: UriHandler,
    referenceLinkHandler: ReferenceLinkHandler,
    kimiRouter: KimiRouter,
    ttsReadingClick: ((startIndex: Int, endIndex: Int) -> Unit)? = null,
) {
    val offset = layoutResult.getOffsetForPosition(eventPosition)

    // Annotations are reversed, so later-added ones are checked first.
    val annotations =
        layoutResult.layoutInput.text.getStringAnnotations(offset, offset).reversed()

    if (annotations.isEmpty()) return

    val unstyled = annotations
        .firstOrNull {
            it.tag == "MARKDOWN_URL"
        }

    if (unstyled != null) {
        handleLinkAnnotation(unstyled.item, referenceLinkHandler, kimiRouter, uriHandler)
        return
    }

    // The second lookup widens the range by one character on each side, e.g. offset 10 checks 9 to
    // 11, so a tap right at the edge of a range still counts.
    val annotationsWithBoundaries = layoutResult.layoutInput.text
        .getStringAnnotations(offset - 1, offset + 1)
        .reversed()

    val ttsAnnotation = annotationsWithBoundaries.firstOrNull {
        it.tag.startsWith("MARKDOWN_TTS")
    }

    // Any annotation that is neither TTS nor a rounded-corner span blocks the read-aloud action.
    val otherAnnotation = annotationsWithBoundaries.any { stringAnnotation ->
        !(stringAnnotation.tag.startsWith("MARKDOWN_TTS")
                || RoundedCornerSpanPainter.isRoundedCornerSpan(stringAnnotation.tag))
    }
    if (!otherAnnotation) {
        if (ttsReadingClick != null && ttsAnnotation != null) {
            // A TTS tag is expected to have three dash-separated parts, e.g. "MARKDOWN_TTS-5-12"
            // gives start 5 and end 12. Empty or reversed ranges are skipped, and parse failures
            // are only printed.
            val info = ttsAnnotation.tag.split("-")
            if (info.size == 3) {
                try {
                    val start = Integer.parseInt(info[1])
                    val end = Integer.parseInt(info[2])
                    if (end > start) {
                        ttsReadingClick.invoke(start, end)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

private fun handleLinkAnnotation(
    item: String,
    referenceLinkHandler: ReferenceLinkHandler,
    kimiRouter: KimiRouter,
    uriHandler: UriHandler,
) {
    Log.d("KimiLog") { "openUri $item" }
    try {
        if (item.startsWith("http") || item.startsWith("www.")) {
            uriHandler.openUri(item)
        } else if (item.startsWith("kimi://page/community/")) {
            kimiRouter.handleDeepLink(item)
        } else {
            val foundLink = referenceLinkHandler.find(item)
            if (foundLink != null) {
                uriHandler.openUri(foundLink)
                return
            }
            uriHandler.openUri(item)
        }
    } catch (e: Exception) {
        // Any exception from opening or routing is logged with the item and swallowed, so a bad
        // link never crashes the tap handler.
        Log.e("openUri $item") { e.message }

    }
}

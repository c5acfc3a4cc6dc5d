/*
 * Renders markdown-styled text through BasicText, adding optional extended spans, alpha-adjusted
 * colours for the streaming section, and inline placeholders for moon icons, quote marks and
 * footnote chips. The three MarkdownText overloads form a chain. The String overload wraps its
 * text, the span-aware overload applies ExtendedSpans and passes the window offset to their layout
 * callback, and the last overload builds the inline content and draws. Each TextLayoutResult is
 * kept in remembered state so the pointer handler can map a tap back to a character offset. Taps
 * go to handleStringAnnotationsClick, which handles URL annotations before TTS paragraph tags;
 * handleLinkAnnotation then routes the URLs.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.core.Icon
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.inlineTextContentMap
import com.garnolio.kimichat.markdown.compose.localChatModel
import com.garnolio.kimichat.markdown.compose.localImageTransformer
import com.garnolio.kimichat.markdown.compose.localMarkdownColors
import com.garnolio.kimichat.markdown.compose.localMarkdownExtendedSpans
import com.garnolio.kimichat.markdown.compose.localMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.localMarkdownRefPreviewClick
import com.garnolio.kimichat.markdown.compose.localMarkdownTypography
import com.garnolio.kimichat.markdown.compose.localMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.localReferenceLinkHandler
import com.garnolio.kimichat.markdown.compose.localTtsReadingParagraphClick
import com.garnolio.kimichat.markdown.compose.elements.ref.RefCache
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.garnolio.kimichat.markdown.compose.extendedspans.drawBehind
import com.garnolio.kimichat.markdown.compose.utils.TextAlphaRender
import com.garnolio.kimichat.markdown.parser.MoonParser
import com.garnolio.kimichat.markdown.state.ReferenceLinkHandler
import com.garnolio.kimichat.markdown.state.rememberMarkdownImageState
import com.garnolio.kimichat.model.WebPageConfig
import com.garnolio.kimichat.route.KimiComposeRouter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.localKimiSchemaRouter
import com.garnolio.kimichat.ui.safePositionInWindow
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.getMoonAnimationRes
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_markdown_reg
import org.jetbrains.compose.resources.painterResource
import kotlinx.coroutines.launch
import com.garnolio.kimichat.openWebPage

@Composable
fun MarkdownText(
    s: String, modifier: Modifier = Modifier, style: TextStyle = localMarkdownTypography.current.text
) {
    // Wraps the raw string in an AnnotatedString with no styles or annotations, so style and spans
    // take their defaults from the composition locals.
    MarkdownText(
        string = AnnotatedString(s),
        modifier = modifier,
        style = style,
    )
}

@Composable
fun MarkdownText(
    string: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = localMarkdownTypography.current.text,
    spans: ExtendedSpans? = localMarkdownExtendedSpans.current.extendedSpans?.invoke(),
) {
    // The extended string is recomputed only when string changes, because spans is not a remember
    // key; with null spans the string is used unchanged.
    val styledString = spans?.let { remember(string) { spans.extend(string) } } ?: string

    // Holds the latest coordinates of this text. The onGloballyPositioned callback writes them,
    // and the layout callback reads them to give spans the text's window offset.
    val state = remember { KimiMutableState<LayoutCoordinates?>(null) }
    val onTextLayout: (TextLayoutResult) -> Unit = spans?.let {
        remember(spans) {
            { result: TextLayoutResult ->
                val layoutCoordinates = state.value
                // Before the first positioning callback the coordinates are null, so Offset.Zero
                // is passed to the spans.
                val offset = layoutCoordinates?.safePositionInWindow() ?: Offset.Zero
                spans.onTextLayout(result, offset)
            }
        }
    } ?: remember { {} }
    // Remembered once so the modifier receives the same lambda on every recomposition.
    val onGloballyPositioned = remember({ { c: LayoutCoordinates -> state.value = c } })

    // Empty or whitespace-only text renders nothing. The check sits after the remember calls, so
    // they still run on every composition.
    if (string.isBlank()) return

    // Spans add their drawBehind painter after the positioning modifier; without spans the
    // modifier chain is left unchanged.
    MarkdownText(
        content = styledString,
        modifier = modifier.onGloballyPositioned(onGloballyPositioned)
            .then(spans?.let { Modifier.drawBehind(it) } ?: Modifier),
        style = style,
        onTextLayout = onTextLayout
    )
}

@Composable
fun MarkdownText(
    content: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = localMarkdownTypography.current.text,
    onTextLayout: (TextLayoutResult) -> Unit
) {
    // Set in finallyOnTextLayout and read by the tap handler; while it is null (before the first
    // layout) taps are ignored.
    var layoutResult: KimiMutableState<TextLayoutResult?> = remember { KimiMutableState(null) }

    val imageTransformer = localImageTransformer.current

    val state = rememberMarkdownImageState()

    // 图片文本占位符样式
    val placeholderConfig by remember {
        // derivedStateOf re-evaluates only when snapshot state read inside it changes; the
        // vertical alignment it yields is shared by all but the moon and quote sizes.
        derivedStateOf {
            imageTransformer.placeholderConfig(
                density = state.density,
                containerSize = state.containerSize,
                intrinsicImageSize = state.intrinsicImageSize,
                style = style,
            )
        }
    }

    val colors = localMarkdownColors.current.text

    val uriHandler = LocalUriHandler.current

    val referenceLinkHandler = localReferenceLinkHandler.current

    val kimiComposeRouter = localKimiSchemaRouter.current

    val messageItem = localMarkdownMarkdownProviderData.current.messageItem

    val sectionIndex = localMarkdownMarkdownProviderData.current.messageSectionIndex

    // True only while the message is streaming or being cancelled and this section is the
    // message's last one.
    val last = (messageItem.isStreamingOrCancelingMessage())
            && messageItem.lastSection().index == sectionIndex

    // The last section animates unless the message is deep research resumed from continue; for
    // example, a streaming deep-research message with fromContinue false still animates.
    val animateSpanContent = last && (!messageItem.isDeepResearch() || !messageItem.extraEnvData.fromContinue)

    // The text colour and the animation flag go to TextAlphaRender, and the string it returns is
    // what BasicText draws.
    val textWithAlpha = TextAlphaRender.buildWithAlpha(colors, animateSpanContent, content)

    val ttsReadingClick = localTtsReadingParagraphClick.current

    // Long-press timeout in milliseconds; a press held longer than this is not treated as a tap.
    val length = LocalViewConfiguration.current.longPressTimeoutMillis

    // onPlaced records the parent's size as the container size that placeholderConfig reads.
    val modifier = modifier.clipToBounds().onPlaced { coordinates: LayoutCoordinates ->
        coordinates.parentLayoutCoordinates?.let { state.containerSize = it.size }
    }.pointerInput(Unit) {
        awaitEachGesture {
            awaitFirstDown()
            // 在长按超时前抬起才视为点击
            val up = withTimeoutOrNull(length) { waitForUpOrCancellation() }
            if (up != null) {
                layoutResult.value?.let { result ->
                    handleStringAnnotationsClick(
                        result,
                        up.position,
                        uriHandler,
                        referenceLinkHandler,
                        kimiComposeRouter,
                        ttsReadingClick
                    )
                }
            }
        }
    }

    // BasicText reads the colour through this producer, which is rebuilt only when colors changes.
    val color = remember(colors, {
        object : ColorProducer {
            override fun invoke(): Color {
                return colors
            }
        }
    })

    // These ids match inline-content annotations in the text. Because a Kotlin map plus lets the
    // right side win, an id shared with inlineTextContentMap uses the entry defined here.
    val inlineContent = inlineTextContentMap + mapOf(
        Pair(
            "MARKDOWN_MOON_IMAGE_URL",
            InlineTextContent(
                Placeholder(
                    width = style.fontSize,
                    height = style.fontSize,
                    placeholderVerticalAlign = placeholderConfig.verticalAlign
                )
            ) {
                // The alternate text is either the moon marker, which is swapped for the animation
                // resource, or is used directly as the image url.
                val icon = if (it == MoonParser.MOON_SPECIAL_CHAR) getMoonAnimationRes() else it
                // Alpha restarts from 0 whenever the text content changes, because the Animatable
                // and the effect are both keyed on content.text.
                val alpha = remember(content.text) { Animatable(0f) }
                val scope = rememberCoroutineScope()
                val duration = localMarkdownUIConfig.current.delayMoonDuration

                DisposableEffect(content.text) {
                    scope.launch {
                        markdownTextDelay(alpha, duration)
                    }

                    onDispose {
                        // When content.text changes or the placeholder leaves, the old effect
                        // resets alpha to 0.
                        scope.launch { alpha.snapTo(0f) }
                    }
                }

                GifImage(
                    modifier = Modifier.requiredSize(style.fontSize.value.dp).alpha(alpha.value.coerceAtLeast(0f)),
                    url  = icon
                )
            }
        ),
        Pair(
            "MARKDOWN_QUOTE_START",
            InlineTextContent(
                Placeholder(
                    width = style.fontSize,
                    height = style.fontSize,
                    placeholderVerticalAlign = placeholderConfig.verticalAlign
                )
            ) {
                markdownTextStart()
            }
        ),
        Pair(
            "MARKDOWN_QUOTE_END",
            InlineTextContent(
                Placeholder(
                    width = style.fontSize,
                    height = style.fontSize,
                    placeholderVerticalAlign = placeholderConfig.verticalAlign
                )
            ) {
                markdownTextEnd()
            }
        ),
        Pair(
            "MARKDOWN_FOOT_NOTE",
            InlineTextContent(
                Placeholder(
                    width = 28.sp,
                    height = 20.sp,
                    placeholderVerticalAlign = placeholderConfig.verticalAlign
                )
            ) {
                val messageZoneIndex = localMarkdownMarkdownProviderData.current.messageZoneIndex

                val sectionIndex = localMarkdownMarkdownProviderData.current.messageSectionIndex

                // For alternate text such as [^3], the trim leaves 3. Anything that is not an
                // integer after trimming, such as [^a], gives 0.
                val pageIndex = try {
                    // 移除两端的所有 [、] 和 ^ 字符
                    val trimmedId = it.trim { char ->
                        char == '[' || char == ']' || char == '^'
                    }
                    trimmedId.toInt()
                } catch (e: Exception) {
                    0
                }

                // Looks up the cached ref index for this message, section and page; the state is
                // only rebuilt when pageIndex changes.
                val pageIndexState = remember(pageIndex) {
                    derivedStateOf {
                        RefCache.getRefIndex(messageItem.id, sectionIndex, pageIndex)
                    }
                }

                val onPageIndexClick = localMarkdownRefPreviewClick.current

                val baseModifier = Modifier.padding(horizontal = 4.sp.toPx().toDp(),vertical = 0f.dp)
                    .fillMaxSize().clip(CircleShape)

                val focusColor = KimiComposeTheme.colors.colorsKMBlue

                val normalColor = localMarkdownColors.current.footNodeBackgroundColor

                // The chip is highlighted only when the ref preview state is shown and its page
                // index equals this chip's cached index.
                val highlight = pageIndexState.value == localChatModel.current.ragRefState.pageIndex &&
                        localChatModel.current.ragRefState.show

                val bg = baseModifier.background(if (highlight) focusColor else normalColor)

                // The 4dp corner radius, converted to pixels, is passed to hoverAndClickable
                // together with the two hover colours.
                val cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx())

                val offset = Offset(0f, 0f)

                val interactionSource = remember { MutableInteractionSource() }

                val hoverInRgnColor = KimiComposeTheme.colors.fillsF2
                val hoverOutRgnColor = KimiComposeTheme.colors.fillsF1

                // Passes the message, zone, section, parsed page index, raw reference id and
                // onPageIndexClick to hoverAndClickable, which handles hover and click for the
                // chip.
                val modifier = bg.hoverAndClickable(
                    hoverInRgnColor = hoverInRgnColor,
                    hoverOutRgnColor = hoverOutRgnColor,
                    radius = cornerRadius,
                    offset = offset,
                    interactionSource = interactionSource,
                    explicitRegion = true,
                    onHoverInAction = null,
                    onHoverOutAction = null,
                    enableClick = true,
                    messageItem = messageItem,
                    messageZoneIndex = messageZoneIndex,
                    messageSectionIndex = sectionIndex,
                    pageIndex = pageIndex,
                    referenceId = it,
                    onPageIndexClick = onPageIndexClick,
                    pageIndexState = pageIndexState
                ).pointerHoverIcon(PointerIcon.Hand)

                Box(
                    modifier, contentAlignment = Alignment.Center
                ) {
                    // Highlighted chips use the alwaysWhite tint over the focus background; other
                    // chips use the footnote tint colour.
                    val tintColor = if (highlight) KimiComposeTheme.colors.alwaysWhite else localMarkdownColors.current.footNodeTintColor
                    Icon(
                        painterResource(Res.drawable.icon_markdown_reg),
                        contentDescription = "",
                        tint = tintColor
                    )
                }
            }
        ),
    )

    // Stores the layout for tap hit-testing before forwarding it to the caller's callback, which
    // the span overload uses.
    val finallyOnTextLayout = remember(onTextLayout) {
        { it: TextLayoutResult ->
            layoutResult.value = it
            onTextLayout(it)
        }
    }

    BasicText(
        text = textWithAlpha,
        modifier = modifier,
        onTextLayout = finallyOnTextLayout,
        style = style,
        inlineContent = inlineContent,
        color = color
    )
}

private fun handleStringAnnotationsClick(
    layoutResult: TextLayoutResult,
    eventPosition: Offset,
    uriHandler: UriHandler,
    referenceLinkHandler: ReferenceLinkHandler,
    kimiComposeRouter: KimiComposeRouter,
    onTtsReadingParagraphClick: ((Int, Int) -> Unit)? = null
) {
    with(layoutResult) {
        // Maps the tap position to the nearest character offset in the laid-out text.
        val offset = getOffsetForPosition(eventPosition)
        // Annotations covering exactly that offset, reversed so that firstOrNull searches from the
        // end of the returned list.
        val annotations = layoutInput.text.getStringAnnotations(offset, offset).reversed()
        // With no annotation at the exact offset the tap is dropped, even if a TTS tag lies one
        // character away.
        if (annotations.isEmpty()) return

        // 先处理链接，链接类型的优先级最高
        annotations.firstOrNull { it.tag == "MARKDOWN_URL" }?.let {
            handleLinkAnnotation(it.item, referenceLinkHandler, kimiComposeRouter, uriHandler)
            return
        }

        // 点击偏移量的前后一个字符，任意符合都可以出来 tts 弹窗
        val start = offset - 1
        val end = offset + 1
        val annotationsReadingParagraph = layoutInput.text.getStringAnnotations(start, end).reversed()
        // 阅读关键段落
        val annotationReadingParagraph = annotationsReadingParagraph.firstOrNull { it -> it.tag.startsWith(
            "MARKDOWN_TTS") }

        // 没命中 tts，但命中 ref 标签，则优先处理 ref 标签点击的事件，所以这里直接跳过 tts 的处理
        val isHitRef = annotationsReadingParagraph.any { !it.tag.startsWith("MARKDOWN_TTS") && !RoundedCornerSpanPainter.isRoundedCornerSpan(it.tag) }
        if (!isHitRef && onTtsReadingParagraphClick != null && annotationReadingParagraph != null) {

            // tag => MARKDOWN_TTS-0-100
            val tag = annotationReadingParagraph.tag
            // For MARKDOWN_TTS-0-100 the split gives three parts and the callback gets (0, 100).
            // Any other part count skips the callback.
            val splitTag = tag.split("-")
            try {
                if (splitTag.size == 3) {
                    val s = splitTag[1].toInt()
                    val e = splitTag[2].toInt()
                    // The end must exceed the start, so a tag such as MARKDOWN_TTS-5-5 triggers
                    // nothing.
                    if (e > s) {// 做一下安全判断，保证数值有效，才触发事件
                        onTtsReadingParagraphClick.invoke(s, e)
                        return
                    }
                }
            } catch (e: Exception) {
                // A non-numeric part makes toInt throw; the trace is printed and the tap is
                // dropped.
                e.printStackTrace()
            }
        }

    }
}

private fun handleLinkAnnotation(
    url: String,
    referenceLinkHandler: ReferenceLinkHandler,
    kimiComposeRouter: KimiComposeRouter,
    uriHandler: UriHandler
) {
    Log.d("KimiLog") { "openUri $url" }
    try {
        when {
            url.startsWith("http") || url.startsWith("www.") -> {
                openWebPage(WebPageConfig(url))
            }

            url.startsWith("kimi://page/community/") -> {
                kimiComposeRouter.handleDeepLinkOrSchema(url)
            }

            else -> {
                // If the reference resolves to a web address it opens as a web page, otherwise
                // through the uri handler. An unresolved url is passed to the uri handler
                // unchanged.
                referenceLinkHandler.find(url)?.let {
                    if (it.startsWith("http") || it.startsWith("www.")) {
                        openWebPage(WebPageConfig(it))
                    } else {
                        uriHandler.openUri(it)
                    }
                } ?: uriHandler.openUri(url)
            }
        }
    } catch (e: Exception) {
        // Exceptions from any opener are logged with the url and not rethrown, so they do not
        // reach the gesture handler.
        Log.e("openUri $url") { e.message }
    }
}

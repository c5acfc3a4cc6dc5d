/*
 * Renders one markdown paragraph of annotated text with Compose. It can add extended span
 * decorations, fade in streamed text, draw inline placeholders (a moon animation, code-span
 * padding, quote marks, footnote badges) and handle taps. The public MarkdownText resolves the
 * extended text and a layout callback, then hands off to the private overload, which builds the
 * inline content map and gesture handler and draws through BasicText. BasicText's layout callback
 * stores the layout result that the tap handler later reads to turn a release position into a
 * character offset, so taps before the first layout are ignored. handleStringAnnotationsClick
 * gives a MARKDOWN_URL annotation priority and routes it through handleLinkAnnotation; otherwise
 * it may report a TTS paragraph range.
 */
package com.garnolio.kimichat.markdown.compose.elements

import com.garnolio.kimichat.chat.model.ReferenceData
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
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
import org.jetbrains.compose.resources.painterResource

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.errorInlineTextContent
import com.garnolio.kimichat.markdown.inlineTextContentMap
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
import com.garnolio.kimichat.markdown.state.ReferenceLinkHandler
import com.garnolio.kimichat.markdown.state.rememberMarkdownImageState
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.AnimatedMoon
import com.garnolio.kimichat.ui.LocalBlockUIData
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.safePositionInWindow
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.getMoonAnimationRes
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_md_inline_code_empty
import kimi.shared.generated.resources.ic_md_quoted_end
import kimi.shared.generated.resources.ic_md_quoted_start
import kimi.shared.generated.resources.icon_markdown_reg

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Blank content draws nothing, but the remember calls run before that check on every composition,
 * so the slot layout stays the same whether or not the text is blank.
 */
@Composable
fun MarkdownText(
    content: AnnotatedString,
    isLastChildNode: Boolean,
    modifier: Modifier,
    endOffset: Int,
    style: TextStyle = LocalMarkdownTypography.current.text,
    extendedSpans: ExtendedSpans?,
) {
    val text =
        if (extendedSpans != null) {
            // The extended text is recomputed when content changes, and derivedStateOf also
            // re-runs extend if any snapshot state read inside it changes.
            val extendedText =
                remember(content) {
                    derivedStateOf {
                        // The second argument is the set of inline content ids that map to
                        // errorInlineTextContent, collected by filtering the shared map by value.
                        extendedSpans.extend(
                            content,
                            inlineTextContentMap.filterValues { it == errorInlineTextContent }.keys,
                        )
                    }
                }
            // Reading .value here subscribes this composable to the derived state, so a new
            // extended text triggers recomposition.
            extendedText.value
        } else {
            content
        }

    // Holds the latest coordinates from onGloballyPositioned, which onTextLayout reads to give the
    // spans their window position; before the first positioning the offset falls back to
    // Offset.Zero.
    val contentCoordinates = remember { KimiMutableState<LayoutCoordinates?>(null) }
    val onTextLayout =
        if (extendedSpans != null) {
            // Rebuilt only when the ExtendedSpans instance changes, so the inner overload's
            // remember(onTextLayout) keeps a stable wrapper across recompositions.
            remember(extendedSpans) {
                { result: TextLayoutResult ->
                    extendedSpans.onTextLayout(result, contentCoordinates.value?.safePositionInWindow() ?: Offset.Zero)
                }
            }
        } else {
            // A remembered no-op keeps the same lambda instance when there are no extended spans,
            // which avoids rebuilding the layout wrapper downstream.
            remember {
                { _: TextLayoutResult -> }
            }
        }

    if (content.isBlank()) return

    MarkdownText(
        text,
        isLastChildNode,
        modifier
            .onGloballyPositioned { contentCoordinates.value = it }
            .then(
                if (extendedSpans != null) {
                    // Paints the span decorations behind the text, using the layout data fed to
                    // extendedSpans through onTextLayout.
                    Modifier.drawBehind(extendedSpans)
                } else {
                    Modifier
                },
            ),
        endOffset,
        style,
        onTextLayout,
    )
}

/**
 * Does the actual drawing and input handling; onTextLayout is called after the layout result has
 * been stored locally.
 */
@Composable
private fun MarkdownText(
    content: AnnotatedString,
    isLastChildNode: Boolean,
    modifier: Modifier,
    endOffset: Int,
    style: TextStyle,
    onTextLayout: (TextLayoutResult) -> Unit,
) {
    // Latest text layout, written by BasicText's callback and read by the tap handler at tap time;
    // it is null until the first layout.
    val localResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    val imageTransformer = LocalImageTransformer.current
    val state = rememberMarkdownImageState()
    // Supplies the vertical alignment for every placeholder below, derived from the image state's
    // density, container size and intrinsic image size plus the text style.
    val placeholderConfig =
        remember {
            derivedStateOf {
                imageTransformer.placeholderConfig(
                    state.density,
                    state.containerSize,
                    state.intrinsicImageSize,
                    style,
                )
            }
        }
    val messageUIData = LocalMessageUIData.current
    val blockUIData = LocalBlockUIData.current
    val textColor = LocalMarkdownColors.current.text
    val remindUri = LocalUriHandler.current
    val localLinkHandler = LocalReferenceLinkHandler.current
    val kimiRouter = LocalKimiRouter.current
    val chatModel = LocalChatModel.current

    // Fade in newly streamed text only for the last block of a streaming message
    val animateNewText =
        messageUIData.isStreaming &&
            blockUIData.isLastBlock &&
            (
                isLastChildNode ||
                    (
                        !messageUIData.fromContinue &&
                            !messageUIData.createFromDB &&
                            !LocalMarkdownUIConfig.current.lazyMarkdownRenderConfig.enable
                    )
            )
    // With content length 20, endOffset 50 and a cached last content of length 35, start is 15 and
    // lastContent is the first 5 characters; start at or below 0 keeps the whole text, and start
    // at or past the length gives "".
    val updatedMustFixLastContent =
        if (animateNewText) {
            val start = endOffset - LocalChatModel.current.cachedLastContent.length
            val lastContent =
                if (start <= 0) {
                    content.text
                } else if (start >= content.length) {
                    ""
                } else {
                    content.text.substring(0, content.length - start)
                }
            // When animating, the text is rebuilt through TextAlphaRender with the text color and
            // the computed prefix; otherwise the content is drawn unchanged.
            TextAlphaRender.buildWithAlpha(textColor, true, content, lastContent)
        } else {
            content
        }

    val ttsReadingParagraph = LocalTtsReadingParagraphClick.current
    // The long-press timeout serves as the cutoff between a click and a hold in the gesture
    // handler below.
    val longPressTimeoutMillis = LocalViewConfiguration.current.longPressTimeoutMillis
    // This scope lives as long as this composable, so the moon effects can launch their fade and
    // reset coroutines, including from onDispose, which cannot suspend.
    val scope = rememberCoroutineScope()
    // Keys are inline content ids matched against the ids placed in the annotated string, and each
    // lambda gets that placeholder's alternate text; the map is rebuilt when the style or
    // placeholder config changes.
    val markdownImageTextContentMaps =
        remember(style, placeholderConfig.value) {
            mapOf(
                "MARKDOWN_MOON_IMAGE_URL" to
                    InlineTextContent(
                        placeholder = Placeholder(style.fontSize, style.fontSize, placeholderConfig.value.verticalAlign),
                    ) { url ->
                        if (url == "\u200c\u200d") {
                            getMoonAnimationRes()
                        }
                        val currentChatModel = LocalChatModel.current
                        // A new Animatable starting at 0 is created whenever the chat message list
                        // changes, so the moon fades in again.
                        val moonAlpha =
                            remember(currentChatModel.chatMessages) { Animatable(0f) }
                        val delayMoonDuration = LocalMarkdownUIConfig.current.delayMoonDuration
                        val moonAlphaDuration = LocalMarkdownUIConfig.current.moonAlphaDuration
                        // Restarting on each change of the message list waits delayMoonDuration
                        // milliseconds, then animates alpha to 1 over moonAlphaDuration; disposal
                        // snaps alpha back to 0 through the outer scope.
                        DisposableEffect(currentChatModel.chatMessages) {
                            scope.launch {
                                delay(delayMoonDuration.toLong())
                                moonAlpha.animateTo(1f, tween(moonAlphaDuration))
                            }
                            onDispose {
                                scope.launch {
                                    moonAlpha.snapTo(0f)
                                }
                            }
                        }
                        // The font size's numeric sp value is used directly as dp, so the moon's
                        // size does not follow font scaling.
                        AnimatedMoon(
                            Modifier
                                .requiredSize(style.fontSize.value.dp)
                                .alpha(moonAlpha.value),
                        )
                    },
                "MARKDOWN_CODE_SPAN_PADDING" to
                    InlineTextContent(
                        placeholder = Placeholder(6.sp, style.fontSize, placeholderConfig.value.verticalAlign),
                    ) {
                        // A 6.sp-wide, line-high blank image that pads the edges of inline code.
                        Image(
                            painter = painterResource(Res.drawable.ic_md_inline_code_empty),
                            contentDescription = "Markdown Content Span Padding",
                            modifier =
                                Modifier.fillMaxSize(),
                        )
                    },
                "MARKDOWN_QUOTE_START" to
                    InlineTextContent(
                        placeholder = Placeholder(style.fontSize, style.fontSize, placeholderConfig.value.verticalAlign),
                    ) {
                        // Opening quote mark drawn in a square placeholder the size of the font.
                        Image(
                            painter = painterResource(Res.drawable.ic_md_quoted_start),
                            contentDescription = "Markdown Quoted Start Image",
                            modifier =
                                Modifier.fillMaxSize(),
                        )
                    },
                "MARKDOWN_QUOTE_END" to
                    InlineTextContent(
                        placeholder = Placeholder(style.fontSize, style.fontSize, placeholderConfig.value.verticalAlign),
                    ) {
                        // Closing quote mark, sized the same as the opening one.
                        Image(
                            painter = painterResource(Res.drawable.ic_md_quoted_end),
                            contentDescription = "Markdown Quoted End Image",
                            modifier =
                                Modifier.fillMaxSize(),
                        )
                    },
                "MARKDOWN_FOOT_NOTE" to
                    InlineTextContent(
                        placeholder = Placeholder(28.sp, 20.sp, placeholderConfig.value.verticalAlign),
                    ) {
                        val ragRefState = LocalChatModel.current.ragRefState
                        // Alternate text such as "[^3]" has '[', ']' and '^' trimmed from both
                        // ends, leaving "3", which parses to 3; anything that fails to parse falls
                        // back to index 0.
                        val index =
                            try {
                                it
                                    .trim { char -> char == '[' || char == ']' || char == '^' }
                                    .toInt()
                            } catch (_: Exception) {
                                0
                            }

                        // Looks up the reference for this message, block and index, cached per
                        // index; the derived state re-evaluates if getRefItem reads snapshot
                        // state.
                        val refItem =
                            remember(index) {
                                derivedStateOf {
                                    RefCache.getRefItem(
                                        messageUIData.id,
                                        blockUIData.id,
                                        index,
                                    )
                                }
                            }
                        val onClick = LocalMarkdownRefPreviewClick.current
                        val onSimpleClick = LocalMarkdownSimpleRefClick.current

                        // The badge is highlighted when the reference panel is showing and its
                        // current reference equals this footnote's item.
                        val similar =
                            refItem.value == ragRefState.currentRef && ragRefState.show
                        val backgroundColor =
                            if (similar) {
                                KimiComposeTheme.colors.colorsKMBlue
                            } else {
                                LocalMarkdownColors.current.footNodeBackgroundColor
                            }
                        // The badge is inset by 4.sp on each side, converted to pixels and then to
                        // dp, clipped to a circle and made clickable with a round ripple.
                        val modifierWrap =
                            Modifier
                                .padding(horizontal = 4.sp.toPx().toDp())
                                .fillMaxSize()
                                .clip(CircleShape)
                                .background(backgroundColor)
                                .roundRippleClickable(isCircle = true) {
                                    // A footnote with no cached reference ignores the tap.
                                    val item = refItem.value ?: return@roundRippleClickable
                                    // Tapping the reference that is already shown goes to the
                                    // simple handler; any other reference opens the preview.
                                    if (chatModel.ragRefState.show && item == chatModel.ragRefState.currentRef) {
                                        onSimpleClick?.invoke(item)
                                    } else {
                                        // The preview gets the whole message with all its
                                        // references; a message no longer in the chat makes the
                                        // tap do nothing.
                                        val message = chatModel.getMessage(messageUIData.id) ?: return@roundRippleClickable
                                        onClick?.invoke(
                                            ReferenceData(message, item, RefCache.getRefList(messageUIData.id))
                                        )
                                    }
                                }

                        Box(
                            modifier = modifierWrap,
                            contentAlignment = Alignment.Center,
                        ) {
                            val tint =
                                if (similar) {
                                    KimiComposeTheme.colors.alwaysWhite
                                } else {
                                    LocalMarkdownColors.current.footNodeTintColor
                                }

                            // The badge icon's tint switches to white on the blue highlight and
                            // uses the markdown footnote tint otherwise.
                            Icon(
                                painter = painterResource(Res.drawable.icon_markdown_reg),
                                contentDescription = "",
                                tint = tint,
                            )
                        }
                    },
            )
        }

    // Where both maps share a key, the entry from markdownImageTextContentMaps wins, because Map
    // plus keeps the right-hand value.
    val inlineTextContent =
        remember(markdownImageTextContentMaps) {
            derivedStateOf {
                // markdownImageTextContentMaps is a plain value here, not state, so it is used as the
                // remember key and this derived map is rebuilt whenever the remembered map is rebuilt.
                inlineTextContentMap + markdownImageTextContentMaps
            }
        }
    // onPlaced records the parent's size as the image state's container size, which feeds
    // placeholderConfig above.
    var modifierWrap =
        modifier.clipToBounds().onPlaced { layoutCoordinates ->
            layoutCoordinates.parentLayoutCoordinates?.let {
                state.containerSize = it.size
            }
        }

    // The handler is rebuilt when any captured value changes; localResult is read through its
    // state holder at tap time, so it is not a key.
    val markdownGesture =
        remember(
            longPressTimeoutMillis,
            remindUri,
            localLinkHandler,
            kimiRouter,
            ttsReadingParagraph,
        ) {
            PointerInputEventHandler {
                // Each gesture starts at a down and ends after an up, a cancellation or the
                // timeout, then the loop waits for the next down.
                awaitEachGesture {
                    awaitFirstDown()
                    // A release before the long-press timeout counts as a click
                    val up = withTimeoutOrNull(longPressTimeoutMillis) { waitForUpOrCancellation() }
                    // A null result means the pointer was held past the timeout or the gesture was
                    // cancelled, and either case is ignored.
                    if (up != null) {
                        // The release position, not the down position, decides which character was
                        // tapped.
                        handleStringAnnotationsClick(
                            layoutResult = localResult.value ?: return@awaitEachGesture,
                            eventPosition = up.position,
                            uriHandler = remindUri,
                            // Markdown() always provides the handler; without one the tap is dropped.
                            referenceLinkHandler = localLinkHandler ?: return@awaitEachGesture,
                            kimiRouter = kimiRouter,
                            ttsReadingClick = ttsReadingParagraph,
                        )
                    }
                }
            }
        }
    // Attaches the remembered gesture handler to the text's modifier chain after clipping and
    // placement tracking.
    modifierWrap =
        modifierWrap.pointerInput(Unit, markdownGesture)

    // The wrapper stores each layout result before forwarding it, so the tap handler and the
    // extended spans see the same layout; overflow is ellipsized.
    BasicText(
        text = updatedMustFixLastContent,
        modifier = modifierWrap,
        style = style,
        onTextLayout = remember(onTextLayout) { { localResult.value = it; onTextLayout(it) } },
        overflow = TextOverflow.Ellipsis,
        inlineContent = inlineTextContent.value,
        color = { textColor },
    )
}

/**
 * Maps a tap to a character offset and acts on the string annotations found there: links first,
 * then TTS paragraph ranges.
 */
private fun handleStringAnnotationsClick(
    layoutResult: TextLayoutResult,
    eventPosition: Offset,
    uriHandler: UriHandler,
    referenceLinkHandler: ReferenceLinkHandler,
    kimiRouter: KimiRouter,
    ttsReadingClick: ((Int, Int) -> Unit)? = null,
) {
    // The character offset nearest the tap position in the laid-out text.
    val offset = layoutResult.getOffsetForPosition(eventPosition)
    // Only annotations covering exactly this offset count here; the list is reversed, so
    // firstOrNull picks the last one in the returned order.
    val stringAnnotations = layoutResult.layoutInput.text.getStringAnnotations(offset, offset)
        .reversed()
    if (stringAnnotations.isEmpty()) return

    // A URL annotation takes priority, and once it is handled no TTS action runs.
    val urlBeforeExecuteTTS = stringAnnotations.firstOrNull { it.tag == "MARKDOWN_URL" }
    if (urlBeforeExecuteTTS != null) {
        handleLinkAnnotation(urlBeforeExecuteTTS.item, referenceLinkHandler, kimiRouter, uriHandler)
        return
    }

    // The TTS lookup widens the range by one character on each side, so a tap on a range boundary
    // still finds the tag.
    val firstSubTtsItem =
        layoutResult.layoutInput.text.getStringAnnotations(offset - 1, offset + 1).reversed()
    val ttsTags = firstSubTtsItem.firstOrNull { it.tag.startsWith("MARKDOWN_TTS") }
    // Any tag other than a TTS tag or a rounded-corner span tag, such as a code span, suppresses
    // the TTS click.
    val hasOtherTags =
        firstSubTtsItem.any {
            !it.tag.startsWith("MARKDOWN_TTS") && !RoundedCornerSpanPainter.isRoundedCornerSpan(it.tag)
        }

    if (!hasOtherTags && ttsReadingClick != null && ttsTags != null) {
        // A tag like "MARKDOWN_TTS-12-40" splits into three parts, giving start 12 and end 40; a
        // tag with any other number of parts is ignored.
        val position = ttsTags.tag.split("-")
        if (position.size == 3) {
            try {
                val startOffset = position[1].toInt()
                val endOffset = position[2].toInt()
                // Empty or inverted ranges are dropped, so 40-40 or 40-12 never reach the
                // callback.
                if (endOffset > startOffset) {
                    ttsReadingClick.invoke(startOffset, endOffset)
                }
            } catch (e: Exception) {
                // A part that is not numeric ends up here, and the tap has no other effect.
                e.printStackTrace()
            }
        }
    }
}

/**
 * Routes a tapped link: web links go to the URI handler, community page links to the router, and
 * anything else is first resolved as a reference link.
 */
private fun handleLinkAnnotation(
    url: String,
    localLinkHandler: ReferenceLinkHandler,
    kimiRouter: KimiRouter,
    uriHandler: UriHandler,
) {
    Log.d("KimiLog") { "openUri $url" }
    try {
        if (url.startsWith("http") || url.startsWith("www.")) {
            // 外链
            uriHandler.openUri(url)
        } else if (url.startsWith("kimi://page/community/")) {
            // Community page links are handed to the in-app router as deep links rather than
            // opened externally.
            kimiRouter.handleDeepLink(url)
        } else {
            // 脚注引用链接
            val referenceLinkUri = localLinkHandler.find(url)
            // A known reference id opens the URI it resolves to; an unknown one is opened as the
            // raw string.
            if (referenceLinkUri != null) {
                uriHandler.openUri(referenceLinkUri)
            } else {
                uriHandler.openUri(url)
            }
        }
    } catch (e: Exception) {
        // Any exception from opening or routing is logged with the URL in the tag, so a bad link
        // does not crash the tap handler.
        Log.e("openUri $url") { e.message ?: "" }
    }
}

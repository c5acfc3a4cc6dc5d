/*
 * Renders a chunk of markdown as Compose text and lets inline markers in the text show a moon or
 * GIF image, opening and closing quote icons, or a clickable footnote badge. The three overloads
 * form a chain: the plain String version wraps its input in an AnnotatedString, the middle version
 * optionally passes the text through ExtendedSpans and wires their drawing and layout hooks, and
 * the last version calls BasicText with the inline content map. The middle version keeps the
 * text's window position in state so the span layout callback can read it. Footnote taps send a
 * ReferenceData for the current message on the app event bus.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.core.Icon
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown2.inlineTextContentMap
import com.garnolio.kimichat.markdown2.compose.LocalImageTransformer
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownExtendedSpans
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageItem
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageZoneIndex
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown2.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown2.compose.extendedspans.drawBehind
import com.garnolio.kimichat.markdown2.parser.MoonParser
import com.garnolio.kimichat.markdown2.state.rememberMarkdownImageState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.rememberGifImageState
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_markdown_quote_end
import kimi.composeapp.generated.resources.icon_markdown_quote_start
import kimi.composeapp.generated.resources.icon_markdown_reg
import org.jetbrains.compose.resources.painterResource

/**
 * Entry point for raw strings; it adds no styling and only converts the input before delegating.
 */
@Suppress("NAME_SHADOWING")
@Composable
fun MarkdownText(string: String, modifier: Modifier = Modifier, style: TextStyle = LocalMarkdownTypography.current.text) {

    MarkdownText(
        string = AnnotatedString(string),
        modifier = modifier,
        style = style,
    )
}

/**
 * The spans default comes from a composition local factory, so each call site gets whatever
 * ExtendedSpans that local provides, or none.
 */
@Suppress("NAME_SHADOWING")
@Composable
fun MarkdownText(
    string: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalMarkdownTypography.current.text,
    spans: ExtendedSpans? = LocalMarkdownExtendedSpans.current.extendedSpans?.invoke()

) {
    // Keyed on the text only, so the span extension reruns when the string changes but not on
    // recomposition with the same text.
    val string: AnnotatedString = if (spans != null) remember(string) { spans.extend(string) } else string


    // Holds the last window position of the text; it starts at Offset.Zero until the first global
    // positioning pass.
    var coordinates by remember { mutableStateOf<Offset>(Offset.Zero) }
    // The drawBehind modifier is added only when spans exist, so plain text gets no extra draw
    // step.
    val modifier = modifier
        .onGloballyPositioned { coordinates = it.positionInWindow() }
        .then(spans?.let { Modifier.drawBehind(it) } ?: Modifier)


    // Reading coordinates inside the lambda goes through the state delegate, so each layout pass
    // sees the latest window position rather than the value at creation.
    val onTextLayout: (TextLayoutResult) -> Unit = if (spans != null) {
        // Remembering on spans keeps the callback instance stable across recompositions until a
        // different ExtendedSpans arrives.
        remember(spans) {
            { layoutResult: TextLayoutResult ->
                spans.onTextLayout(layoutResult, coordinates)
            }
        }
    } else remember { {} }

    MarkdownText(
        string = string, modifier = modifier, style = style, onTextLayout = onTextLayout
    )

}

/**
 * Final overload that lays out the text and supplies inline content for the placeholder keys the
 * parser emits.
 */
@Composable
fun MarkdownText(
    string: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalMarkdownTypography.current.text,
    onTextLayout: (TextLayoutResult) -> Unit
) {
    var layoutResult by remember {
        mutableStateOf<TextLayoutResult?>(null)
    }

    val imageTransformer = LocalImageTransformer.current

    // The image state carries density, container size and intrinsic image size, which together
    // drive the placeholder configuration below.
    val imageState = rememberMarkdownImageState()



    // Recomputed from the image state fields; only its verticalAlign is used, and it is shared by
    // all four placeholder kinds.
    val placeholderConfig by derivedStateOf {
        imageTransformer.placeholderConfig(
            density = imageState.density,
            containerSize = imageState.containerSize,
            intrinsicImageSize = imageState.intrinsicImageSize,
            style = style
        )

    }

    val color = LocalMarkdownColors.current.text
    // Captured here during composition so the footnote click handler can build a reference for
    // this message.
    val messageItem = LocalMarkdownMessageItem.current



    // Text color is supplied through the color lambda, so it is taken from the markdown color
    // scheme rather than from style.
    BasicText(
        text = string,
        modifier = modifier.onPlaced {
            // Stores the parent's size as the container size, which feeds placeholderConfig on the
            // next read.
            it.parentLayoutCoordinates?.let { parent ->
                imageState.containerSize = parent.size
            }
        },
        style = style, onTextLayout = {
            layoutResult = it
            onTextLayout(it)
        },
        inlineContent = inlineTextContentMap + mapOf(
            "MARKDOWN_MOON_IMAGE_URL" to InlineTextContent(
                placeholder = Placeholder(
                    width = style.fontSize,
                    height = style.fontSize,
                    placeholderVerticalAlign = placeholderConfig.verticalAlign
                )
            ) { url ->
                GifImage(
                    modifier = Modifier.requiredSize(style.fontSize.value.dp),
                    state = rememberGifImageState(
                        gifResId = if (url == MoonParser.MOON_SPECIAL_CHAR) Res.getUri("drawable/animation_moon.webp")
                        else url,
                    ),
                )
            },
            "MARKDOWN_QUOTE_START" to InlineTextContent(
                placeholder = Placeholder(
                    width = style.fontSize,
                    height = style.fontSize,
                    placeholderVerticalAlign = placeholderConfig.verticalAlign
                ), children = {
                    Image(
                        painter = painterResource(Res.drawable.icon_markdown_quote_start),
                        contentDescription = "",
                    )
                }
            ),


            "MARKDOWN_QUOTE_END" to InlineTextContent(
                placeholder = Placeholder(
                    width = style.fontSize,
                    height = style.fontSize,
                    placeholderVerticalAlign = placeholderConfig.verticalAlign
                ), children = {
                    Image(
                        painter = painterResource(Res.drawable.icon_markdown_quote_end),
                        contentDescription = "",
                    )
                },
            ),
            "MARKDOWN_FOOT_NOTE" to InlineTextContent(
                placeholder = Placeholder(
                    width = 20.sp,
                    height = 20.sp,
                    placeholderVerticalAlign = placeholderConfig.verticalAlign
                ),
                children = { link ->
                    val zIndex = LocalMarkdownMessageZoneIndex.current

                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(KimiComposeTheme.colors.bubbleContainerSurface)
                            .roundRippleClickable(isCircle = true) {
                                // Foot note links look like "[^3]"; strip the markers to get the index
                                val refIndex = try {
                                    // Trimming strips those characters from both ends only, so
                                    // "[^3]" becomes "3" and then 3.
                                    link.trim('[', ']', '^').toInt()
                                } catch (e: Exception) {
                                    // A non-numeric label such as "[^a]" throws during parsing and
                                    // falls back to index 0.
                                    0
                                }
                                // Pairs the whole message item with a RefItem that carries the
                                // message id and the parsed index.
                                val data = ReferenceData(
                                    messageItem,
                                    RefItem(messageId = messageItem.data.id, refIndex = refIndex)
                                )
                                // The message lambda records the zone index, the parsed index and
                                // the raw link text for each tap.
                                Log.e("MarkdownConfig") { "MarkdownConfig: zIdx=$zIndex, idx = ${data.refItem.refIndex}, id = " + link }

                                // Listeners subscribed to ChatViewModel.referenceClick receive the
                                // reference data.
                                KimiEventBusCore.emit(ChatViewModel.referenceClick, data)
                            }
                            .padding(5.dp), contentAlignment = Alignment.Center
                    ) {
                        // The icon tint comes from the theme's inverted icon color so it stands
                        // out against the bubble surface behind it.
                        Icon(
                            painter = painterResource(Res.drawable.icon_markdown_reg),
                            contentDescription = "",
                            tint = KimiComposeTheme.colors.iconInvert

                        )
                    }
                }),
        ),
        color = { color })
}

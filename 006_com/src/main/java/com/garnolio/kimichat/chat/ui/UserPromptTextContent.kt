/*
 * Renders a user's chat prompt as clickable text in which tagged URLs become link spans, and draws
 * a dashed underline under each line when the prompt may be edited. UrlTagSpans.create turns the
 * raw content into styled text, inline content and URL attributes. The text's layout callback
 * writes its result into a shared MutableState, and the underline drawing reads that state. Taps
 * map a character offset back to a "url" annotation and open the matching page.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.ColumnScope
import com.garnolio.kimichat.web.WebPageConfig
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiClickableText

/**
 * The caller owns layoutState, and this class both writes and reads it, so the underline can only
 * appear after the text has been laid out once.
 */
private class UserPromptTextContent(
    private val messageItem: MessageItem,
    private val model: ChatModel,
    private val userPromptTextStyle: TextStyle,
    private val canEditMessageState: State<Boolean>,
    private val layoutState: MutableState<TextLayoutResult?>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The spans are rebuilt on each composition from messageItem.userContent, with theme
        // colours passed in for links and the success, error and surface states.
        val (annotatedString, inlineContent, urlAttributes) = UrlTagSpans.create(
            messageItem.userContent,
            KimiComposeTheme.colors.textLink,
            KimiComposeTheme.colors.success,
            KimiComposeTheme.colors.error,
            KimiComposeTheme.colors.surface04
        )

        // Reading canEditMessageState.value here makes this composition depend on it, so a change
        // in editability adds or removes the underline.
        val clickableUnderlineModifier = if (userPromptCanEdit(model, messageItem, canEditMessageState.value)) {
            // The lambda is remembered without keys, yet it reads layoutState at draw time, so it
            // always uses the latest layout, and a new layout triggers a redraw.
            Modifier.drawBehind(remember<DrawScope.() -> Unit> {
                {
                    layoutState.value?.let { layout ->
                        val drawWidth = 0.8f.dp.toPx()
                        val on = 4.dp.toPx()
                        val off = 3.dp.toPx()
                        val offset = 0.5f.dp.toPx()
                        // Dashed underline below each text line
                        for (index in 0..<layout.lineCount) {
                            drawPath(
                                path = Path().apply {
                                    // Each segment runs from the line's left edge to its right
                                    // edge, so the underline follows that line's text width rather
                                    // than the full box width.
                                    moveTo(
                                        layout.getLineLeft(index),
                                        layout.getLineBottom(index) + offset
                                    )
                                    lineTo(
                                        layout.getLineRight(index),
                                        layout.getLineBottom(index) + offset
                                    )
                                },
                                color = Color.White.copy(alpha = 0.4f),
                                style = Stroke(
                                    width = drawWidth,
                                    pathEffect = PathEffect.dashPathEffect(
                                        intervals = floatArrayOf(
                                            on, off
                                        ),
                                        phase = 0f
                                    )
                                )
                            )
                        }
                    }
                }
            })
        } else {
            // When the prompt is not editable, a plain Modifier is used, which draws nothing
            // extra.
            Modifier
        }
        // On a tap, each URL attribute is checked against the "url" annotations at the tapped
        // offset. A tap outside link text finds no annotation and does nothing.
        KimiClickableText(
            modifier = clickableUnderlineModifier,
            text = annotatedString,
            inlineContent = inlineContent,
            style = userPromptTextStyle,
            onTextLayout = remember<(TextLayoutResult) -> Unit> { { layoutState.value = it } },
            onClick = { offset ->
                urlAttributes.forEach { attributes ->
                    annotatedString.getStringAnnotations(
                        start = offset,
                        end = offset,
                        tag = "url"
                    ).firstOrNull { it.item == attributes.url }?.let {
                        // The page opens only when an annotation's item equals this attribute's
                        // url, so each link opens its own address.
                        openWebPage(WebPageConfig(url = attributes.url))
                    }
                }
            }
        )
    }
}

/**
 * Editing is allowed only for the last user message, when the caller allows it, and only outside
 * claw, share, floating-window and edit modes; OKC-agent and slides messages are excluded (the
 * same rule as the message list's user prompt).
 */
private fun userPromptCanEdit(model: ChatModel, messageItem: MessageItem, canEdit: Boolean): Boolean =
    canEdit && model.isLastUserMessage(messageItem.data.id) && !model.inKimiClawMode() &&
        !model.shareState.inShareMode() && !model.inDesktopFloatingWindow && !model.isEditMessageMode &&
        !messageItem.isOkcAgent() && !messageItem.isSlides()

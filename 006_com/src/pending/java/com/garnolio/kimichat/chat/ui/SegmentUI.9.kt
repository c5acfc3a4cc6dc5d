/*
 * Renders one zone of a chat message, putting an error view in place of normal content when the
 * segment carries a matching error. DrawSections searches segment.errors by zone first. If nothing
 * matches, it wraps a column of sections in ToolBarSelectionContainer and checks each section
 * again before handing it to DrawSection. DrawGlobalError and DrawZoneError both show
 * error.error.message through TextSection inside a PrimaryZone, with item, zone and section
 * indices fixed at zero.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.ToolBarSelectionContainer
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.ui.section.TextSection
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.markdown2.markdownTypography
import com.garnolio.kimichat.markdown2.state.MarkdownTypography

/**
 * The container receives the streaming-or-canceling flag of the message item, so its behaviour can
 * follow the message state while the sections are drawn.
 */
@Composable
private fun DrawSections(
    modifier: Modifier = Modifier,
    model: ChatModel,
    messageItem: MessageItem = MessageItem(false, "Hello, Kimi!"),
    typography: MarkdownTypography,
    itemIndex: Int,
    zone: Segment.Zone,
    segment: Segment,
    onEvent: (Event) -> Unit = {},
) {
    // An error bound to the whole zone replaces all of its sections
    segment.errors.find { it.zoneIdx == zone.index }?.let { error ->
        DrawSectionError(modifier, model, messageItem, error = error, onEvent = onEvent)
    } ?: ToolBarSelectionContainer(
        model,
        zone.index,
        messageItem,
        false,
        messageItem.isStreamingOrCancelingMessage(),
        onEvent
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The error match compares sectionIdx with section.index, but DrawSection is given the
            // list position from forEachIndexed, so the two indices may differ.
            zone.sections.forEachIndexed { sectionIdx, section ->

                segment.errors.find { error ->
                    error.zoneIdx == zone.index && error.sectionIdx == section.index
                }?.let { error -> // Handle error in specific section
                    if (error.sectionIdx == 0) {
                        // When a section error is found, only the one at section index 0 draws an
                        // error view. A matching error at any other index makes its section draw
                        // nothing.
                        DrawSectionError(model = model, messageItem = messageItem, error = error, onEvent = onEvent)
                    }

                } ?: DrawSection(
                    modifier = modifier,
                    model = model,
                    messageItem = messageItem,
                    typography = typography,
                    itemIndex = itemIndex,
                    sectionIdx = sectionIdx,
                    zone = zone,
                    section = section,
                    onEvent = onEvent
                )
            }
        }
    }
}

@Composable
fun DrawGlobalError(
    model: ChatModel,
    messageItem: MessageItem,
    typography: MarkdownTypography = markdownTypography(),
    error: Segment.Error,
    onEvent: ((e: Event) -> Unit)? = {},
) {
    // TextSection is given zero indices, so the text is addressed as the first section of the
    // first zone whatever the message layout is.
    PrimaryZone(model, messageItem, onEvent = onEvent) {
        TextSection(
            model = model,
            messageItem = messageItem,
            typography = typography,
            itemIndex = 0,
            zoneIdx = 0,
            sectionIdx = 0,
            text = error.error.message,
            onEvent = onEvent
        )
    }
}

@Composable
fun DrawZoneError(
    model: ChatModel,
    messageItem: MessageItem,
    typography: MarkdownTypography = markdownTypography(),
    zone: Segment.Zone,
    error: Segment.Error,
    onEvent: ((e: Event) -> Unit)? = {},
) {
    // Only the first zone shows its error
    if (zone.index == 0) {
        // Zones other than index 0 draw nothing, so a zone error never repeats across the zones of
        // one message.
        PrimaryZone(model, messageItem, onEvent = onEvent) {
            TextSection(
                model = model,
                messageItem = messageItem,
                typography = typography,
                itemIndex = 0,
                zoneIdx = 0,
                sectionIdx = 0,
                text = error.error.message,
                onEvent = onEvent
            )
        }
    }
}

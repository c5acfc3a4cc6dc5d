/*
 * Composables that draw the parts of a chat message. Error segments at the global, zone and
 * section level are all shown as a plain TextSection carrying the error message. DrawSection
 * chooses a renderer from the section's view string: a calculator card, one of three search
 * layouts picked by an A/B config value, or completion text. Completion text may get a highlighted
 * span when the shared RAG reference state points at this message and zone. Private helpers decide
 * whether a section is still streaming and whether a completion duplicates calculator output.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.abconfig.KimiABVariable
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.ui.section.CalcSection
import com.garnolio.kimichat.chat.ui.section.SearchSection
import com.garnolio.kimichat.chat.ui.section.SearchSectionV2
import com.garnolio.kimichat.chat.ui.section.SearchSectionV3
import com.garnolio.kimichat.chat.ui.section.TextSection
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.highlightContent
import com.garnolio.kimichat.theme.KimiComposeTheme

@Composable
fun DrawGlobalError(
    model: ChatModel,
    messageItem: MessageItem,
    error: Segment.Error,
    onEvent: EventHandler = {},
) {
    // The error text is always drawn as zone 0, section 0 inside a primary zone, whatever the
    // message holds.
    PrimaryZone(model, messageItem, onEvent) {
        TextSection(
            model,
            messageItem,
            zoneIndex = 0,
            sectionIndex = 0,
            msg = error.error.message,
            onEvent = onEvent
        )
    }
}

@Composable
fun DrawZoneError(
    model: ChatModel,
    messageItem: MessageItem,
    zone: Segment.Zone,
    error: Segment.Error,
    onEvent: EventHandler = {},
) {
    // Only the first zone shows its error; for any other zone index, such as 1 or 2, nothing is
    // composed.
    if (zone.index == 0) {
        //todo 区分支线和主线
        PrimaryZone(model, messageItem, onEvent) {
            TextSection(
                model,
                messageItem,
                zoneIndex = 0,
                sectionIndex = 0,
                msg = error.error.message,
                onEvent = onEvent,
            )
        }
    }
}

@Composable
fun DrawSectionError(
    model: ChatModel,
    item: MessageItem = MessageItem(content = "Hello, Kimi!"),
    e: Segment.Error,
    block: EventHandler
) {
    // Unlike the global and zone variants, this text is not wrapped in PrimaryZone, so it sits
    // wherever the caller places it.
    TextSection(
        model,
        item,
        zoneIndex = 0,
        sectionIndex = 0,
        msg = e.error.message,
        onEvent = block
    )
}

@Composable
fun DrawSection(
    model: ChatModel,
    item: MessageItem = MessageItem(content = "Hello, Kimi!"),
    zoneIndex: Int,
    sectionIndex: Int,
    zone: Segment.Zone,
    section: Segment.Zone.Section,
    eventHandler: EventHandler,
) {
    // A view string other than the three below composes nothing for this section.
    when (section.view) {
        "tool_calc" -> {
            CalcSection(item, zone, section)
        }

        "search_plus" -> {
            // When needSearch() is false, a search_plus section draws nothing at all.
            if (section.needSearch()) {
                // A group value that matches none of V0, V1 or V2 draws nothing. Only the V0
                // layout receives the event handler.
                when (KimiABConfigs.searchBrowserGroup) {
                    KimiABVariable.SearchBrowserGroup.Group.V0.value -> SearchSection(
                        model,
                        item,
                        section,
                        eventHandler
                    )

                    KimiABVariable.SearchBrowserGroup.Group.V1.value -> SearchSectionV2(
                        model,
                        item,
                        section,
                    )

                    KimiABVariable.SearchBrowserGroup.Group.V2.value -> {
                        SearchSectionV3(
                            model,
                            item,
                            section,
                        )
                    }
                }

            }
        }

        "cmpl" -> {
            Box(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
                contentAlignment = Alignment.TopStart
            ) {
                var msg: String
                // collectAsState makes this box recompose whenever the flag in the shared flow
                // changes.
                val markdownFlow = KimiDataCenter.newMarkdownFlow.collectAsState()
                val ragRefState = model.ragRefState.value
                // When the flag is true, the raw completion text is used and the RAG highlight is
                // skipped.
                if (markdownFlow.value) {
                    msg = section.cmpl
                } else if (ragRefState.msgId == item.id &&
                    ragRefState.show &&
                    ragRefState.loadFinish &&
                    ragRefState.zIdx == zone.index
                ) {
                    // Highlighting needs four conditions at once: same message id, reference
                    // shown, reference loaded and same zone index. The origin start and end
                    // indices then mark the span.
                    msg = highlightContent(
                        section.cmpl,
                        model.ragRefState.value.doc.origin.startIndex,
                        model.ragRefState.value.doc.origin.endIndex
                    )
                } else {
                    msg = section.cmpl
                }
                TextSection(
                    model,
                    item,
                    zoneIndex,
                    zone.index,
                    msg = msg,
                    textColor = if (zone.isNormalZone) {
                        KimiComposeTheme.colors.textPrimary
                    } else {
                        KimiComposeTheme.colors.textInvert
                    },
                    textSize = if (zone.isNormalZone) {
                        16f
                    } else {
                        14f
                    },
                    enableLongClick = zone.enableLongClick && zone.isNormalZone,
                    isStreaming = isSectionStreaming(zone, sectionIndex),
                    tag = "${item.id}_${zone.index}_${section.index}",
                    onEvent = eventHandler,
                )
            }
        }
    }
}

/**
 * Only the last section of a streaming zone counts as streaming. With three sections, only index 2
 * returns true.
 */
private fun isSectionStreaming(zone: Segment.Zone, index: Int): Boolean {
    return zone.isStreaming && index == zone.sections.lastIndex
}

/**
 * True when any section in the zone has calculator results and this section is a completion whose
 * text contains "type=calculator".
 */
private fun ignoreSection(zone: Segment.Zone, section: Segment.Zone.Section): Boolean {
    return zone.sections.firstOrNull {
        it.tool_calc.results.isNotEmpty()
    } != null && section.view == "cmpl" && section.cmpl.contains("type=calculator")
}

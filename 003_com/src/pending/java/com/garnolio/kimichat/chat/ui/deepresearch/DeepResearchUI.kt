/*
 * Renders the body of one deep-research zone in a chat message. DrawDeepResearchZoneBody shows an
 * error in place of the zone when one applies, otherwise it hands each section to DrawSection,
 * which picks a renderer by the section's view kind: completed text, artifact, K1, search or tool.
 * After the sections, the zone's last section decides what is added at the end: a report progress
 * card from ReportLoading, or an empty streaming placeholder. ReportLoading builds a progress bar
 * from the durations of reporting stages and advances it once per second. It stores progress in a
 * file-level map keyed by message id, so a card rebuilt for the same message resumes instead of
 * starting again at zero.
 */
package com.garnolio.kimichat.chat.ui.deepresearch

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.composables.core.Icon
import com.garnolio.kimichat.ToolBarSelectionContainer
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.ui.DrawSectionError
import com.garnolio.kimichat.chat.ui.section.ArtifactCodeSection
import com.garnolio.kimichat.chat.ui.section.ArtifactMarkdownSection
import com.garnolio.kimichat.chat.ui.section.TextSection
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.localOnChatEvent
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.deep_research_artifact_report_writing
import kimi.shared.generated.resources.deep_research_report_generating
import kimi.shared.generated.resources.document
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Shared by every ReportLoading call in this file and keyed by message id. It holds the last
 * second of progress reached, so a progress card that leaves composition and comes back starts
 * from that value.
 */
private val progressMap = kimiMutableStateMapOf<String, Int>()

@Composable
fun DrawDeepResearchZoneBody(
    model: ChatModel,
    messageItem: MessageItem,
    itemIndex: Int,
    zone: Segment.Zone,
    segment: Segment
) {
    // Only the zone index is compared here, so any error recorded for this zone replaces the whole
    // body, and the function returns before the toolbar container or any section is drawn.
    val error = segment.errors.firstOrNull { it.zoneIdx == zone.index }
    if (error != null) {
        DrawSectionError(modifier = Modifier, model, messageItem, error)
        return
    }
    Column {
        ToolBarSelectionContainer(
            model,
            zone.index,
            messageItem,
            false,
            messageItem.isStreamingOrCancelingMessage,
            localOnChatEvent.current
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                zone.sections.forEachIndexed { sectionIndex, section ->
                    val sectionError = segment.errors.firstOrNull {
                        it.zoneIdx == zone.index && it.sectionIdx == section.index
                    }
                    if (sectionError != null) {
                        if (sectionError.sectionIdx == 0) {
                            DrawSectionError(Modifier, model, messageItem, sectionError)
                        }
                        return@forEachIndexed
                    }

                    // Preview messages show only completed-text sections. Artifact, K1, search and
                    // tool sections are skipped for them.
                    if (messageItem.isPreviewMessage && section.view != "cmpl") {
                        return@forEachIndexed
                    }

                    // sectionIndex is the position in zone.sections, while section.index is the
                    // section's own index. Both are passed because DrawSection uses each in
                    // different places.
                    DrawSection(
                        Modifier,
                        model = model,
                        messageItem = messageItem,
                        itemIndex = itemIndex,
                        sectionIndex = sectionIndex,
                        zone = zone,
                        section = section
                    )
                }
                // Keyed on the section count, so the derived value is rebuilt only when sections
                // are added or removed.
                val lastSection =
                    remember(zone.sections.size) { derivedStateOf { zone.sections.lastOrNull() } }
                // Only a trailing stage section adds anything here. A reporting stage shows the
                // progress card, a start stage shows an empty TextSection marked as streaming, and
                // any other stage adds nothing.
                if (lastSection.value?.isStage == true) {
                    if (lastSection.value?.stage?.isReportingStage == true) {
                        ReportLoading(messageItem, zone)
                    } else if (lastSection.value?.stage?.isStart == true) {
                        Box(contentAlignment = Alignment.TopStart) {
                            TextSection(
                                model = model,
                                msgItem = messageItem,
                                itemIndex = itemIndex,
                                zoneIndex = zone.index,
                                sectionIndex = 0,
                                text = "",
                                isStreaming = true,
                                id = "",
                                onEvent = localOnChatEvent.current
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the report-writing card. It draws nothing unless the message is streaming or canceling and
 * the zone's last section is a reporting stage whose parentIndex matches the latest multi-stage
 * section.
 */
@Composable
private fun ReportLoading(messageItem: MessageItem, zone: Segment.Zone) {
    val streaming = messageItem.isStreamingOrCancelingMessage
    val multiStage = remember(zone.sections.size) {
        derivedStateOf {
            zone.sections.lastOrNull { section -> section.isMultiStage }
        }
    }
    val last = remember(zone.sections.size) {
        derivedStateOf {
            zone.sections.lastOrNull()
        }
    }
    // Total length of the bar. For example, if the multi-stage section has reporting stages of 30,
    // 60 and 90 seconds, the total is 180. It is recomputed only when a different multi-stage
    // section becomes the latest.
    val totalSeconds = remember(multiStage.value?.index) {
        multiStage.value?.multiStage?.stages
            ?.filter { it.isReportingStage }
            ?.sumOf { stage -> stage.durationSeconds } ?: 0
    }

    // All three keys must match before the card shows. If there is no section, no multi-stage
    // section, or the message is no longer streaming, the result is false and the card disappears.
    val isReporting = remember(multiStage.value, last.value, streaming) {
        derivedStateOf {
            val lastVal = last.value ?: return@derivedStateOf false
            val multiStageVal = multiStage.value ?: return@derivedStateOf false
            lastVal.parentIndex == multiStageVal.index &&
                    streaming &&
                    lastVal.isStage && lastVal.stage!!.isReportingStage
        }
    }
    if (!isReporting.value) {
        return
    }

    // Seconds of all reporting stages before the current one
    val previousSeconds = remember(last.value?.index) {
        multiStage.value?.multiStage?.stages?.filter { stage ->
            stage.isReportingStage && stage.index < (last.value?.stage?.index ?: 0)
        }?.sumOf { stage -> stage.durationSeconds } ?: 0
    }
    // End point for the current stage. With reporting stages of 30, 60 and 90 seconds and the
    // 60-second stage current, previousSeconds is 30 and this value is 90.
    val totalCurrentSeconds = remember(last.value?.index) {
        previousSeconds + (last.value?.stage?.durationSeconds ?: 0)
    }

    // Starts from the progress stored for this message, or 0 if none is stored, so a recreated
    // card does not jump back.
    val progressState = remember { KimiMutableIntState(progressMap[messageItem.id] ?: 0) }
    // Restarts whenever a new last section arrives, which cancels the previous loop. Progress
    // therefore always runs against the current stage's bounds.
    LaunchedEffect(last.value?.index) {
        // Reads and writes go through progressState, so each increment recomposes the bar.
        var progress by progressState
        // Advance one step per second until the end of the current stage
        progress = maxOf(progress, previousSeconds)
        // Stops at totalCurrentSeconds and waits there until the next stage section restarts the
        // effect. In the example above, it counts from 30 to 90 and then holds.
        while (progress < totalCurrentSeconds) {
            delay(1000)
            progress += 1
            // Written every tick so the stored value is current if the card leaves composition
            // part-way through a stage.
            progressMap[messageItem.id] = progress
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 16.dp,
                ambientColor = KimiComposeTheme.colors.shadow,
                spotColor = KimiComposeTheme.colors.shadow
            )
            .clip(RoundedCornerShape(16.dp))
            .background(KimiComposeTheme.colors.bgGpSecondary, RoundedCornerShape(16.dp))
            .border(
                width = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painterResource(Res.drawable.document),
                null,
                Modifier.size(20.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
            KimiText(
                stringResource(Res.string.deep_research_report_generating),
                modifier = Modifier.padding(start = 4.dp),
                style = KimiComposeTheme.typography.uiT2Emphasized.copy(
                    color = KimiComposeTheme.colors.labelsPrimary
                ),
            )
        }

        // Grey track of the bar. The blue fill inside it is aligned to the start.
        Box(
            modifier = Modifier
                .height(6.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(3.dp))
                .background(KimiComposeTheme.colors.fillsF2),
            contentAlignment = Alignment.CenterStart
        ) {
            // Fill width is progress divided by totalSeconds, capped at 0.99, so the bar never
            // looks complete while reporting continues. At 90 of 180 seconds it fills half the
            // track.
            Box(
                modifier = Modifier
                    .height(6.dp)
                    .fillMaxWidth((progressState.intValue.toFloat() / totalSeconds).coerceAtMost(0.99f))
                    .background(KimiComposeTheme.colors.colorsKMBlue, RoundedCornerShape(3.dp)),
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            KimiText(
                stringResource(Res.string.deep_research_artifact_report_writing),
                textAlign = TextAlign.Start,
                style = KimiComposeTheme.typography.uiB2.copy(KimiComposeTheme.colors.labelsTertiary)
            )
        }
    }
}

/**
 * Draws one section according to its view string. Completed text goes to TextSection. Other kinds
 * go to the artifact or deep-research renderers, with a completion flag worked out from the
 * section's position in the zone.
 */
@Composable
private fun DrawSection(
    modifier: Modifier = Modifier,
    model: ChatModel,
    messageItem: MessageItem = MessageItem(text = "Hello, Kimi!"),
    itemIndex: Int,
    sectionIndex: Int,
    zone: Segment.Zone,
    section: Segment.Zone.Section
) {
    // A "cmpl" section with empty text falls through to the when below, which has no "cmpl"
    // branch, so it draws nothing.
    if (section.view == "cmpl" && section.cmpl.isNotEmpty()) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // This text is treated as streaming only while the message contents report this
            // section as streaming and the message itself is still streaming or canceling. The id
            // combines message id, zone index and section index.
            TextSection(
                model = model,
                msgItem = messageItem,
                itemIndex = itemIndex,
                zoneIndex = zone.index,
                sectionIndex = sectionIndex,
                text = section.cmpl,
                textColor = KimiComposeTheme.colors.textPrimary,
                fontSize = 16f,
                isLongClick = zone.enableLongClick,
                isStreaming = messageItem.contents.isSectionStreaming(
                    zone,
                    sectionIndex
                ) && messageItem.isStreamingOrCancelingMessage,
                id = "${messageItem.id}_${zone.index}_${section.index}",
                onEvent = localOnChatEvent.current
            )
        }
        return
    }

    // Selection is turned off for all non-text section kinds.
    DisableSelection {
        val streaming = messageItem.isStreamingOrCancelingMessage
        // True when a section with a higher index exists in the zone, or when the message is no
        // longer streaming. For sections 0, 1 and 2 of a streaming message, it is false only for
        // section 2. Child renderers receive this value as their streaming argument.
        val isStreaming = remember(zone.sections.size, section.index, streaming) {
            derivedStateOf {
                section.index < (zone.sections.maxByOrNull { it.index }
                    ?.index ?: -1) || !streaming
            }
        }
        when (section.view) {
            "artifact" -> {
                // An artifact that is neither code nor markdown draws nothing.
                if (section.artifact.isCode) {
                    ArtifactCodeSection(
                        messageItem,
                        section,
                        model.currentSession.id,
                        isStreaming.value
                    )
                } else if (section.artifact.isMarkdown) {
                    ArtifactMarkdownSection(
                        messageItem,
                        section,
                        model.currentSession.id,
                        isStreaming.value
                    )
                }
            }

            "k1" -> {
                DeepResearchK1Section(modifier, messageItem, section, isStreaming.value)
            }

            "search_plus" -> {
                DeepResearchSearchSection(
                    modifier,
                    model,
                    messageItem,
                    zone,
                    section,
                    isStreaming.value
                )
                // False only for the newest section while the message streams. In that case an
                // empty streaming TextSection is added below the search results as a placeholder.
                if (!isStreaming.value) {
                    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                        TextSection(
                            model = model,
                            msgItem = messageItem,
                            itemIndex = itemIndex,
                            zoneIndex = zone.index,
                            sectionIndex = sectionIndex,
                            text = "",
                            isStreaming = true,
                            id = "",
                            onEvent = localOnChatEvent.current
                        )
                    }
                }
            }

            "tool" -> {
                DeepResearchToolSection(modifier, model, messageItem, section)
                // Same rule as for search: the newest tool section of a streaming message gets an
                // empty streaming placeholder below it.
                if (!isStreaming.value) {
                    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                        TextSection(
                            model = model,
                            msgItem = messageItem,
                            itemIndex = itemIndex,
                            zoneIndex = zone.index,
                            sectionIndex = sectionIndex,
                            text = "",
                            isStreaming = true,
                            id = "",
                            onEvent = localOnChatEvent.current
                        )
                    }
                }
            }
        }
    }
}

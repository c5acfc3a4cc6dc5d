/*
 * Renders the in-chat indicator for one stage block of a message, choosing by stage name between a
 * pending indicator for research, a report progress card for outline and part-report stages, and a
 * pulsing tip for summary. The report card looks up the message's last multi-stage block and uses
 * the summed durations of its reporting stages as the full length of the bar. The card appears
 * only while the message is streaming and its last block is a reporting stage that is a child of
 * that multi-stage block. A coroutine counts seconds from the current stage's start to its end. It
 * mirrors each value into a map keyed by message id, so a card that is composed again resumes
 * where it stopped instead of restarting from zero.
 */
package com.garnolio.kimichat.chat.ui.block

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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.composables.core.Icon
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.chat.v1.MultiStageBlock
import com.garnolio.kimi.proto.kimi.chat.v1.StageBlock
import com.garnolio.kimi.proto.kimi.chat.v1.StageBlock.StageStatus
import com.garnolio.kimi.proto.kimi.chatty.v1.StageName
import com.garnolio.kimichat.chat.extensions.isReportingStage
import com.garnolio.kimichat.chat.model.BlockNode
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalBlockUIData
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberLoadingAlpha

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.deep_research_artifact_report_writing
import kimi.shared.generated.resources.deep_research_report_generating
import kimi.shared.generated.resources.document
import kimi.shared.generated.resources.okc_summary_tip

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.delay

/**
 * Elapsed report seconds per message id, shared by every report card; reportLoadingEffect writes
 * it on each tick and a card reads it once, when its counter is first remembered.
 */
val progressMap = kimiMutableStateMapOf<String, Int>()

/**
 * Draws nothing for preview messages; otherwise the first matching branch wins, so a research
 * stage never reaches the report card. Outline and part-report stages hand off to ReportLoading
 * whenever they are the last block, and that composable checks activity itself.
 */
@Composable
fun StageBlock(
    messageItem: MessageItem,
    blockNode: BlockNode,
) {
    val stage = blockNode.block
    val blockState = LocalBlockUIData.current

    if (messageItem.isPreviewMessage()) {
        return
    }

    // 判断是否是最后一个block（最新的stage block）
    val isLatestStage = blockState.isLastBlock

    // Loading is shown only for the last block of a message that is still streaming or being
    // cancelled, so older research and summary stage blocks in the same message render as nothing.
    val showLoading = isLatestStage && messageItem.isStreamingOrCancelingMessage()

    when {
        stage.stage.name == StageName.STAGE_NAME_RESEARCH -> {
            // 只在最新的stage block上显示loading
            if (showLoading && stage.stage.status == StageStatus.STAGE_STATUS_START) {
                Box(contentAlignment = Alignment.TopStart) {
                    DisableSelection {
                        // Empty streaming markdown acts as the pending indicator.
                        ComposableSingletonsStageBlock.loadingLambda()
                    }
                }
            }
        }

        // Unlike the research and summary branches, this one does not require showLoading;
        // ReportLoading decides on its own whether the message is still active.
        isLatestStage && (
                stage.stage.name == StageName.STAGE_NAME_OUTLINE ||
                        stage.stage.name == StageName.STAGE_NAME_PART_REPORT
                ) -> {
            ReportLoading(messageItem)
        }

        // The tip pulses between 0.3 and full opacity over 600 ms while the summary stage is the
        // live block.
        stage.stage.name == StageName.STAGE_NAME_SUMMARY && showLoading -> {
            Text(
                text = stringResource(Res.string.okc_summary_tip),
                modifier = Modifier.alpha(
                    rememberLoadingAlpha(initAlpha = 0.3f, targetAlpha = 1.0f, duration = 600)
                ),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiT2
            )
        }

    }
}

/**
 * Shows the report progress card for a message whose newest block is a reporting stage under a
 * multi-stage block, with a bar filled by elapsed seconds over the total expected duration.
 */
@Composable
private fun ReportLoading(
    item: MessageItem,
) {
    val isActive = item.isStreamingOrCancelingMessage()
    val blockCount = item.data.blocks.size

    // Keyed on the block count, so the search for the last multi-stage block is redone whenever a
    // block is appended and reused otherwise.
    val lastMultiStage by remember(blockCount) {
        derivedStateOf { item.data.blocks.findLast { it.hasMultiStage } }
    }
    val lastBlock by remember(blockCount) {
        derivedStateOf { item.data.blocks.lastOrNull() }
    }

    // Full length of the progress bar: the durations of every reporting stage in the last
    // multi-stage block, so stages of 20, 40 and 60 seconds give 120. The value is 0 when no such
    // block exists, and it is recomputed only when that block's id changes.
    val totalStagesDuration = remember(lastMultiStage?.id) {
        lastMultiStage?.multiStage?.stages?.filter { it.isReportingStage() }
            ?.sumOf { it.durationSeconds } ?: 0L
    }

    // The card shows only when every condition holds: both blocks exist, the last block is a
    // direct child of the multi-stage block, the message is active, and the last block is a
    // reporting stage.
    val showReportState by remember(lastMultiStage, lastBlock, isActive) {
        derivedStateOf {
            val block = lastBlock
            val multiStage = lastMultiStage
            block != null && multiStage != null &&
                    block.parentId == multiStage.id &&
                    isActive &&
                    block.hasStage &&
                    block.stage.isReportingStage()
        }
    }

    if (showReportState) {
        // Sums durations of reporting stages whose index is below the current stage, giving the point on the
        // shared timeline where this stage begins. With earlier stages of 20 and 40 seconds, the
        // current stage starts at 60.
        val previousStagesDuration = remember(lastBlock?.id) {
            // Without a last block the index defaults to 0, so no stage has a lower index and the
            // sum is 0.
            val currentIndex = lastBlock?.stage?.index ?: 0
            lastMultiStage?.multiStage?.stages
                ?.filter { it.isReportingStage() && it.index < currentIndex }
                ?.sumOf { it.durationSeconds } ?: 0L
        }
        // End of the current stage on the shared timeline: with 60 seconds before it and a current
        // stage of 30 seconds, the counter stops at 90.
        val totalDuration = remember(lastBlock?.id) {
            previousStagesDuration + (lastBlock?.stage?.durationSeconds ?: 0L)
        }
        // Seeded from progressMap so a card that re-enters composition resumes from the stored
        // seconds, or from 0 for a message not seen before.
        val progressTime = remember { KimiMutableIntState(progressMap.getOrElse(item.data.id) { 0 }) }
        // Keyed on the last block's id, so each new stage cancels the running loop and starts one
        // with that stage's bounds; only one loop runs per card.
        LaunchedEffect(lastBlock?.id) {
            reportLoadingEffect(totalDuration, previousStagesDuration, item, progressTime)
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
                .background(
                    color = KimiComposeTheme.colors.bgGpSecondary,
                    shape = RoundedCornerShape(16.dp)
                )
                .border(
                    width = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(Res.drawable.document),
                    modifier = Modifier.size(20.dp),
                    contentDescription = null,
                    tint = KimiComposeTheme.colors.labelsPrimary,
                )
                KimiText(
                    stringResource(Res.string.deep_research_report_generating),
                    modifier = Modifier.padding(start = 4.dp),
                    style = KimiComposeTheme.typography.uiT2Emphasized.copy(color = KimiComposeTheme.colors.labelsPrimary)
                )
            }

            Box(
                modifier = Modifier.height(6.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(3.dp))
                    .background(
                        color = KimiComposeTheme.colors.fillsF2,
                    ),
                contentAlignment = Alignment.CenterStart
            ) {
                // Fill width is elapsed seconds over total seconds, capped at 0.99 so the bar
                // never looks complete while the report is still being written; for example, 30 of
                // 120 seconds fills a quarter.
                Box(
                    modifier = Modifier.height(6.dp)
                        .fillMaxWidth(minOf(progressTime.intValue.toFloat() / totalStagesDuration, 0.99f))
                        .background(
                            color = KimiComposeTheme.colors.colorsKMBlue,
                            shape = RoundedCornerShape(3.dp)
                        )
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                KimiText(
                    stringResource(Res.string.deep_research_artifact_report_writing),
                    textAlign = TextAlign.Start,
                    style = KimiComposeTheme.typography.uiB2.copy(
                        color = KimiComposeTheme.colors.labelsTertiary,
                    )
                )
            }
        }
    }
}

/**
 * Sample data: a generating message with a report stage block followed by a multi-stage block
 * holding one started part-report stage.
 */
@Preview(name = "ReportLoading预览", showBackground = true)
@Composable
internal fun ReportLoadingPreview() {
    val message = ChatMessage(
        _status = MessageStatus.MESSAGE_STATUS_GENERATING,
        blocks = listOf(
            Block(
                id = "1000",
                _stage = StageBlock(
                    name = StageName.STAGE_NAME_REPORT,
                    status = StageStatus.STAGE_STATUS_START
                )
            ),
            Block(
                id = "2000",
                _multiStage = MultiStageBlock(
                    stages = listOf(
                        StageBlock(
                            name = StageName.STAGE_NAME_PART_REPORT,
                            status = StageStatus.STAGE_STATUS_START
                        )
                    )
                )
            )
        )
    )
    ReportLoading(MessageItem(message))
}

/**
 * Advances the report progress by one step per second, from the start of the current stage up to
 * its end ([totalDuration]); the value is kept per message so it survives leaving composition.
 */
private suspend fun reportLoadingEffect(
    totalDuration: Long,
    previousStagesDuration: Long,
    item: MessageItem,
    progressTime: KimiMutableIntState,
) {
    // Jumps forward to the start of the current stage but never moves backward: a stored 70 with a
    // stage starting at 60 stays at 70, while a stored 10 becomes 60.
    progressTime.intValue = maxOf(progressTime.intValue, previousStagesDuration.toInt())
    // Ticks once a second until the counter reaches totalDuration; if the counter is already at or
    // past it, the loop body never runs and the bar stays put.
    while (progressTime.intValue < totalDuration) {
        delay(1000)
        progressTime.intValue += 1
        // Mirroring each tick into the shared map lets a card recreated mid-stage pick up from the
        // last second reached rather than from the stage start.
        progressMap[item.data.id] = progressTime.intValue
    }
}

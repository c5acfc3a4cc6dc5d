/*
 * Draws one card in a lazy list of task blocks belonging to a single message, looked up by index
 * from the list it was built with. Each card shows the worker's icon, a two-digit ordinal,
 * rotating status texts and a tooltip. Tapping a card sends a select intent through onEvent. The
 * selected state appears only as a border, found by comparing block ids. Both the loading effect
 * and the status texts depend on whether the message is still streaming.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.ui.block.okc.getSubAgentStatusTexts
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcUiState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.pixelifySansFontFamily
import com.garnolio.kimichat.ui.TextCarousel
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText

/**
 * Implements the composable function type LazyItemScope.(Int) -> Unit, so an instance can be
 * passed directly as a lazy list's item content; the list must never ask for an index beyond
 * items.
 */
internal class TaskListItemContent(
    private val items: List<Block>,
    private val selectedBlockId: String,
    private val messageUIData: MessageUIData,
    private val onEvent: (OkcDetailIntent) -> Unit,
    private val okcUiState: OkcUiState
) : @Composable LazyItemScope.(Int) -> Unit {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException here.
        val block = items[index]
        val task = block.tool.task
        // Selection is a plain id match, so if selectedBlockId matches no block, no card gets the
        // outline.
        val selected = selectedBlockId == block.id
        // Loading needs both a status other than STATUS_DONE and an active stream, so once
        // streaming stops, unfinished tools also stop showing the loading effect.
        val loading = block.tool.status != ToolBlock.Status.STATUS_DONE && messageUIData.isStreaming()
        val streaming = messageUIData.isStreaming()
        // Keyed on the block and the streaming flag, so the texts are rebuilt when streaming
        // starts or stops, not on every recomposition.
        val agentStatusTexts = remember(block, streaming) { block.getSubAgentStatusTexts(messageUIData.isStreaming()) }
        // Clip comes before background and border so the fill stays inside the 12dp corners, and
        // padding comes after the click modifier so the padded area is part of the touch target.
        Column(
            modifier = Modifier
                .width(120.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(KimiComposeTheme.colors.fillsF1)
                .border(
                    width = 0.5.dp,
                    color = if (selected) KimiComposeTheme.colors.labelsPrimary else Color.Transparent,
                    shape = RoundedCornerShape(12.dp)
                )
                .roundRippleClickable(cornerRadius = 12.dp) {
                    // The intent carries both the message data and the block id, so the receiver
                    // can tell which message's task list the tap came from.
                    onEvent(
                        MultiTaskSelectBlockIntent(
                            messageUIData = messageUIData,
                            blockId = block.id
                        )
                    )
                }
                .padding(
                    horizontal = 8.dp,
                    vertical = 12.dp
                ),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.Top) {
                AsyncImage(
                    model = task.worker.iconUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .border(
                            width = 0.5.dp,
                            color = KimiComposeTheme.colors.separatorsS1,
                            shape = CircleShape
                        ),
                )
                // The weighted spacer takes the free width and pushes the ordinal to the right
                // edge.
                Spacer(modifier = Modifier.weight(1f))
                // The ordinal is 1-based and zero-padded to two characters: index 0 gives "01",
                // index 11 gives "12", and index 99 gives "100" unpadded.
                KimiText(
                    text = "${index + 1}".padStart(2, '0'),
                    fontFamily = pixelifySansFontFamily(),
                    style = KimiComposeTheme.typography.uiB2.copy(color = KimiComposeTheme.colors.labelsPrimary),
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Rotates through the status texts every 5000 ms and takes the remaining row width
                // beside the tooltip anchor.
                TextCarousel(
                    texts = agentStatusTexts,
                    modifier = Modifier.weight(1f),
                    textStyle = KimiComposeTheme.typography.uiB2.copy(color = KimiComposeTheme.colors.labelsSecondary),
                    intervalTime = 5000L,
                    textLoadingEffectEnabled = loading,
                )
                // A persistent tooltip stays shown until it is dismissed rather than hiding on a
                // timeout.
                val tooltipState = rememberTooltipState(isPersistent = true)
                val coroutineScope = rememberCoroutineScope()
                // The back handler is enabled only while the tooltip is visible, so back dismisses
                // it first; its action is remembered per state and scope.
                BackHandler(
                    tooltipState.isVisible,
                    remember(tooltipState, coroutineScope) { TaskListBackHandlerAction(tooltipState, coroutineScope) }
                )
                Box(contentAlignment = Alignment.TopStart) {
                    // Title and content get the same tooltip state and coroutine scope as the back
                    // handler, so all three act on one tooltip.
                    KimiSimpleTooltip(
                        state = tooltipState,
                        title = TaskListTooltipTitle(okcUiState, block),
                        content = TaskListTooltipContent(selected, tooltipState, coroutineScope)
                    )
                }
            }
        }
    }
}

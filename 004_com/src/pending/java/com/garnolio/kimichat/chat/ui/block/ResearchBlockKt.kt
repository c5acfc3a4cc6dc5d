/*
 * Renders an explorer-research block as a bordered card: a header whose click calls
 * clickSearchTarget with an empty target, a separator strip, then one fading entry per research
 * step. Each step's expanded flag lives in model.k1ExpandMap under a message-and-index key, seeded
 * once and cleared 500 ms after the step finishes while streaming. A step counts as done when its
 * status is done, when streaming has stopped or been cancelled, or when a later step already has
 * keywords or web pages.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ExplorerResearchBlock
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalBlockUIData
import com.garnolio.kimichat.ui.LocalMessageUIData
import kotlinx.coroutines.delay

private val animatedList: List<String> = mutableStateListOf()

@Composable
fun ResearchBlock(modifier: Modifier = Modifier, model: ChatModel, block: Block) {
    val messageUIData = LocalMessageUIData.current
    val lastMessage = messageUIData.isLastMessage
    val blockUIData = LocalBlockUIData.current
    val separatorsSColor = KimiComposeTheme.colors.separatorsS1
    // Index of the last step that already has keywords or web pages, -1 if none
    val lastResearchIndex by derivedStateOf {
        block.explorerResearch.steps.indexOfLast { it.keywords.isNotEmpty() || it.webPages.isNotEmpty() }
    }
    // False only for the last block of a message that is still streaming; any earlier block, or
    // any block after streaming ends, is active.
    val isActive = !blockUIData.isLastBlock || !messageUIData.isStreaming
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        ResearchHeader(messageUIData, block, isActive) {
            clickSearchTarget(model, messageUIData, block, "")
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .drawBehind { drawSeparator(separatorsSColor, this) }
        ) {}
        block.explorerResearch.steps.forEachIndexed { index, step ->
            val isStreaming by derivedStateOf { messageUIData.isStreaming && !messageUIData.isCancelled }
            val isLast = index == block.explorerResearch.steps.size - 1
            // For example, with lastResearchIndex 2 the step at index 0 is done even if its own
            // status is not yet STATUS_DONE.
            val isDone = step.status == ExplorerResearchBlock.Status.STATUS_DONE || !isStreaming ||
                lastResearchIndex > index
            // For message id "m7" and index 3 the key is "m7_3", so expansion state is per message
            // and per step.
            val key = messageUIData.id + "_" + index
            // Registers the initial expanded state of this step once
            remember {
                val expand = lastMessage && isStreaming && !isDone
                // The guard keeps a value already stored, such as one set by the delayed collapse,
                // when this step enters composition again.
                if (!model.k1ExpandMap.containsKey(key)) {
                    model.k1ExpandMap[key] = expand
                }
                ""
            }
            // Steps already done start visible; unfinished ones start hidden and fade in once the
            // effect below sets visible.
            var visible by remember { KimiMutableState(isDone) }
            LaunchedEffect(Unit) {
                visible = true
            }
            // Collapses a step shortly after it finishes while the message is still streaming
            LaunchedEffect(isDone) {
                // Steps that are done while the message is not streaming keep whatever expansion
                // state is stored.
                if (isDone && isStreaming) {
                    delay(500L)
                    model.k1ExpandMap[key] = false
                }
            }
            AnimatedVisibility(
                visible = visible,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                ResearchStepContent(model, key, step, isLast, isActive, isDone, messageUIData, index, block, this)
            }
        }
    }
}

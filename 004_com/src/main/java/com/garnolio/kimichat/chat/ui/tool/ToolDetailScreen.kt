/*
 * Shows the detail of one tool call from a chat message, either as a drag-to-close sheet or as a
 * side panel inside a row on large screens. Both entry points read the message and block ids held
 * in model.toolDetailState. ToolDetail resolves those ids against the live chat message list,
 * derives the tool's status, and hands the block to the error, loading or content view. ToolTitle
 * decodes the tool arguments off the main thread to build the header. Dismissing the sheet
 * replaces toolDetailState with a fresh default, while the large-screen fold button only hides the
 * panel locally.
 */
package com.garnolio.kimichat.chat.ui.tool

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_fold
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.extensions.ToolStatus
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.chat.ui.block.okc.getToolContent
import com.garnolio.kimichat.chat.ui.block.okc.getToolDesc
import com.garnolio.kimichat.chat.ui.message.toMessageUIData
import com.garnolio.kimichat.chat.ui.okcomputer.detail.LocalOkcToolBlockData
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcDetailToolContent
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcToolBlockData
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.OkcToolError
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.OkcToolLoading
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ToolDetailState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState

@Composable
fun ToolDetailScreen(model: ChatModel) {
    // Sheet visibility follows enabled() of the tool detail state, read on each recomposition.
    val state = rememberDraggableToCloseState(
        visible = model.toolDetailState.enabled(),
    )
    // Dismissing assigns a new default ToolDetailState instead of mutating the current one, so
    // every reader of model.toolDetailState sees the reset.
    DraggableToClose(
        state = state,
        onDismissRequest = {
            model.toolDetailState = ToolDetailState()
        },
    ) {
        // Keyed on Unit, so resetKeyboard runs once each time the sheet content enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            resetKeyboard(model)
        }
        ToolDetail(model)
    }
}

@Composable
fun RowScope.ToolDetailLargeScreen(
    modifier: Modifier,
    model: ChatModel
) {
    val enabled = model.toolDetailState.enabled()
    // Follows the tool detail state; the fold button hides the panel locally.
    var visible by remember { mutableStateOf(enabled) }
    // Re-syncs only when enabled changes. If the fold button hid the panel while enabled stays
    // true, the panel stays hidden until enabled flips to false and back to true.
    LaunchedEffect(enabled) {
        visible = enabled
    }
    AnimatedVisibility(
        modifier = modifier
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(KimiComposeTheme.colors.bgSecondary, RoundedCornerShape(16.dp))
            .fillMaxSize(),
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(tween(100))
    ) {
        // The call's result is returned as the DisposableEffectResult, so its dispose step runs
        // when the panel content leaves composition after the exit fade. It is set up once per
        // appearance.
        DisposableEffect(Unit) {
            ToolDetailLargeScreenDisposable(model)
        }
        Box(
            modifier = Modifier.padding(vertical = 8.dp, horizontal = 0.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Once the state is cleared, ToolDetail drops out at once, while visible only turns
            // false in the effect that follows. During the 100 ms fade-out only the fold icon is
            // drawn.
            if (enabled) {
                ToolDetail(model)
            }
            Icon(
                painter = painterResource(Res.drawable.icon_fold),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 12.dp)
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(KimiComposeTheme.colors.bgSecondary)
                    .kimiClick {
                        // Hides only this panel and leaves model.toolDetailState untouched.
                        visible = false
                    }
                    .padding(4.dp)
                ,
                tint = KimiComposeTheme.colors.labelsSecondary
            )
        }
    }
}

@Composable
private fun ToolDetail(
    model: ChatModel,
) {
    val toolState = model.toolDetailState
    // derivedStateOf reads chatMessages.list, so the lookup reruns when that list changes. An id
    // that is not found yields MessageItem.empty.
    val message by remember(toolState.messageId) {
        derivedStateOf {
            model.chatMessages.list.find { it.data.id == toolState.messageId } ?: MessageItem.empty
        }
    }
    val block by remember(message, toolState.blockId) {
        derivedStateOf {
            // An unknown block id yields a default Block(); the card body below renders only for a
            // non-empty block id.
            message.data.blocks.find { it.id == toolState.blockId } ?: Block()
        }
    }
    val toolDefine by remember(block.tool.name) {
        derivedStateOf { ToolDefine.fromToolName(block.tool.name) }
    }
    // Not remembered, so it is rebuilt on every recomposition; index 0 and an empty list are
    // passed as is.
    val messageData = message.toMessageUIData(0, emptyList())
    val isErrorTool by remember(block, messageData) {
        derivedStateOf {
            // False only while the block exists, is the last block of a message still streaming or
            // cancelling, and its tool has not failed. For example, any block of a finished
            // message, or an earlier block of a streaming one, gives true.
            block.id.isEmpty() || !message.isStreamingOrCancelingMessage() || block.tool.isError || !message.isLastBlock(block)
        }
    }
    val toolStatus = remember(message, block) {
        ToolStatus.parseToolStatus(message.isStreamingOrCancelingMessage(), block)
    }
    // Reaches descendants through LocalOkcToolBlockData alongside LocalMessageUIData, so the okc
    // tool views read the message and tool from composition locals rather than from parameters.
    val okcToolData = remember(messageData, isErrorTool, block) {
        OkcToolBlockData(
            isErrorTool,
            messageData.id,
            block.tool,
            scenario = messageData.scenario
        )
    }
    Column {
        ToolTitle(block, toolDefine, toolStatus)
        CompositionLocalProvider(
            LocalMessageUIData provides messageData,
            LocalOkcToolBlockData provides okcToolData,
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 12.dp).padding(bottom = 8.dp),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(16.dp))
                        .background(KimiComposeTheme.colors.bgTertiary)
                        .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(16.dp)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // An empty id means the block lookup fell back to the default, so the card
                    // stays empty.
                    if (block.id.isNotEmpty()) {
                        when {
                            toolStatus == ToolStatus.ERROR -> OkcToolError(block)
                            // A tool whose definition needs streaming args falls through to
                            // OkcDetailToolContent even while in progress. Other in-progress tools
                            // show the loader until their status changes.
                            toolStatus == ToolStatus.IN_PROGRESS && !toolDefine.needStreamingArgs() -> OkcToolLoading(block)
                            else -> OkcDetailToolContent(model, block)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ToolTitle(
    block: Block,
    toolDefine: ToolDefine,
    toolStatus: ToolStatus,
) {
    // Not keyed on the block, so the last decoded args survive until a new decode returns a value.
    val toolArgs = remember { mutableStateOf(ToolArgs()) }
    LaunchedEffect(block.tool.args) {
        // Decoding runs on Dispatchers.IO and restarts whenever the args change. A null result
        // leaves the previous args in place.
        withContext(Dispatchers.IO) {
            decodeToolArgs(block)
        }?.let {
            toolArgs.value = it
        }
    }
    val content = remember(block.tool.name, toolDefine, toolStatus) {
        getToolContent(block.tool.name, toolDefine, toolStatus)
    }
    // Recomputed when decoded args arrive, so the first description may be built from a default
    // ToolArgs().
    val description = remember(toolArgs.value, toolDefine, toolStatus) {
        getToolDesc(toolArgs.value, toolDefine, toolStatus)
    }
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KimiText(
            text = content,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized
        )
        // The divider and description appear only for non-empty text, which is cut to one line
        // with an ellipsis.
        if (description.isNotEmpty()) {
            VerticalDivider(Modifier.height(12.dp), thickness = 0.5.dp, color = KimiComposeTheme.colors.separatorsS1)
            KimiText(
                text = description,
                style = KimiComposeTheme.typography.uiT2,
                color = KimiComposeTheme.colors.labelsTertiary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

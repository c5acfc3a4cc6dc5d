package com.garnolio.kimichat.chat.ui.okcomputer.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.model.BlockGroupType
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.TodoStep
import com.garnolio.kimichat.chat.ui.block.okc.getToolHeaderText
import com.garnolio.kimichat.chat.ui.message.toMessageUIData
import com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask.OkcDetailToolMultiTask
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.OkcToolError
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.OkcToolLoading
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.MultiAgentPreviewMode
import com.garnolio.kimichat.chat.viewmodel.state.MultiAgentState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.pixelifySansFontFamily
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.rememberGifImageState
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.TipContentType
import com.garnolio.kimichat.ui.menu.ToolTipContentV2

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.complete
import kimi.shared.generated.resources.more
import kimi.shared.generated.resources.okc_ultra_preview_message
import kimi.shared.generated.resources.okc_ultra_preview_tool

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.painterResource

/**
 * Default value seen by readers outside OkcDetailScreen's provider; inside it, the value is
 * replaced with data for the currently shown tool block.
 */
val LocalOkcToolBlockData =
    compositionLocalOf { OkcToolBlockData() }

@Composable
fun rememberOkcUiState(
    messageItem: MessageItem,
    block: Block? = null,
    taskMessages: Map<String, MessageItem> = emptyMap(),
    multiAgentState: MultiAgentState = MultiAgentState(),
): OkcUiState {

    val todoToolData = remember(messageItem) {
        messageItem.data.blocks.lastOrNull {
            it.hasTool &&
                    ToolDefine.fromToolName(it.tool.name) == ToolDefine.TODO_WRITE &&
                    it.tool.contents.isNotEmpty()
        }?.tool?.contents?.firstOrNull()?._text.orEmpty()
    }
    // Decoding into a nullable list lets a JSON null become null; that case, empty text and any
    // decode failure all end as an empty list, and a failure is only logged, never thrown to the
    // UI.
    val todoSteps = remember(todoToolData) {
        try {
            if (todoToolData.isEmpty()) null
            else KimiJson.json.decodeFromString<List<TodoStep>?>(todoToolData)
        } catch (e: Throwable) {
            Log.e("KimiJson", msg = { "decode failed, 01-str: $todoToolData - ${e.message}" })
            null
        }.orEmpty()
    }

    // Multi-agent data exists only when the selected block is a TASK tool; every other case falls
    // through to the default OkcMultiAgentUiState with an empty taskGroup.
    val multiAgentUiState = remember(messageItem, block, multiAgentState, taskMessages) {
        if (block?.tool?.name == ToolDefine.TASK.toolName) {
            // The task group is the blocks of the first MultiTask group that contains the selected
            // block, so any task in a group finds the same group.
            val taskGroup = messageItem.blockGroups.firstOrNull { group ->
                group.type == BlockGroupType.MultiTask &&
                        group.blockNodes.firstOrNull { it.block.id == block.id } != null
            }?.blockNodes?.map { it.block }.orEmpty()

            if (taskGroup.isNotEmpty()) {
                // currentAgentBlockId is looked up across all blocks of the message; when it
                // matches nothing, for example before the user picks an agent, the first task in
                // the group is shown.
                val selectedTask =
                    messageItem.data.blocks.firstOrNull { it.id == multiAgentState.currentAgentBlockId }
                        ?: taskGroup.first()
                // The sub-message is keyed by the selected task's msgId; it is null until
                // taskMessages holds that id, and previewToolBlock is then null as well.
                val taskData = taskMessages[selectedTask.tool.task.msgId]
                // A block chosen explicitly through previewToolBlockId wins; otherwise the preview
                // follows the newest tool block that is done or whose tool streams its arguments.
                val previewToolBlock = taskData?.data?.blocks?.run {
                    firstOrNull { it.id == multiAgentState.previewToolBlockId }
                        ?: lastOrNull {
                            it.hasTool &&
                                    (it.tool.status == ToolBlock.Status.STATUS_DONE ||
                                            ToolDefine.fromToolName(it.tool.name).needStreamingArgs())
                        }
                }

                OkcMultiAgentUiState(
                    taskGroup,
                    selectedTask,
                    multiAgentState.previewMode,
                    previewToolBlock,
                    taskData
                )
            } else {
                OkcMultiAgentUiState()
            }
        } else {
            OkcMultiAgentUiState()
        }
    }

    // The branches are checked in order and the first match wins: an empty message id gives
    // Initial, a generating message with no blocks gives StartingUp, and only a non-null block in
    // a message that holds tool blocks reaches the tool-specific statuses.
    val pageStatus = remember(messageItem, block) {
        val handleTool = ToolDefine.fromToolName(block?.tool?.name.orEmpty())
        when {
            messageItem.data.id.isEmpty() -> OkcPageStatus.Initial
            messageItem.data.blocks.isEmpty() && messageItem.isGenerating() -> OkcPageStatus.StartingUp
            messageItem.data.blocks.any { it.hasTool } && block != null -> {
                when {
                    // Checked before the error test, so a task inside a multi-task group always
                    // opens the multi-task view, even when its own tool is flagged as an error.
                    multiAgentUiState.taskGroup.isNotEmpty() -> OkcPageStatus.MultiTask
                    // A tool counts as failed when it reports an error, or when the message has
                    // stopped generating but the tool never produced contents.
                    block.tool.isError ||
                            (block.tool.contents.isEmpty() && !messageItem.isGenerating()) -> OkcPageStatus.ToolError

                    // The loading view is only for the last block while it has no contents yet;
                    // tools that stream their arguments skip it and go straight to ToolContent so
                    // partial arguments can render.
                    messageItem.isLastBlock(block) && block.tool.contents.isEmpty() && !handleTool.needStreamingArgs() -> OkcPageStatus.ToolLoading

                    else -> OkcPageStatus.ToolContent
                }
            }

            // Reached when there is no tool block or no selected block: a finished message shows
            // the Completed view, a generating one shows the hello-world animation.
            !messageItem.isGenerating() -> OkcPageStatus.Empty
            else -> OkcPageStatus.WaitingForData
        }
    }

    return remember(pageStatus, messageItem, block, multiAgentUiState) {
        OkcUiState(
            pageStatus,
            messageItem,
            block,
            todoSteps,
            multiAgentUiState,
        )
    }
}


@Composable
fun OkcDetailScreen(model: ChatModel, modifier: Modifier = Modifier) {
    val detail = model.okcState.detailState
    val multiAgentState = model.okcState.multiAgentState
    // Keyed on the message id, and derivedStateOf re-reads the chat list, so the item follows
    // updates to the message without re-creating the lookup; an unknown id yields
    // MessageItem.empty.
    val item by remember(detail.messageId) {
        derivedStateOf {
            model.chatMessages.list.firstOrNull {
                it.data.id == detail.messageId
            } ?: MessageItem.empty
        }
    }

    // Uses the block chosen in detailState; if that id is not in the message, the view falls back
    // to the latest tool block, and it is null when the message has no tool block.
    val block by remember(item, detail.blockId) {
        derivedStateOf {
            item.data.blocks.firstOrNull { it.id == detail.blockId }
                ?: item.data.blocks.lastOrNull { it.hasTool }
        }
    }


    val okcState = rememberOkcUiState(item, block, model.okcState.taskMessages, multiAgentState)
    val data = item.toMessageUIData(0, emptyList())

    // The tool is treated as finished unless all of these hold: a block exists, the message is
    // streaming or canceling, the tool has no error and it is the last block of the message.
    val hideTool by remember(okcState, data) {
        derivedStateOf {
            val block = okcState.block
            block == null ||
                    !item.isStreamingOrCancelingMessage() ||
                    block.tool.isError ||
                    !item.isLastBlock(block)
        }
    }

    // For example, the last block of a message that is still streaming gives done = false, while
    // the same block after the stream ends, or any earlier block, gives done = true.
    val toolBlockData = remember(data, hideTool, okcState) {
        OkcToolBlockData(
            // A tool that is not live counts as done (its content may be copied).
            done = hideTool,
            messageId = data.id,
            toolBlock = okcState.block?.tool ?: ToolBlock(),
            scenario = data.scenario
        )
    }

    CompositionLocalProvider(
        LocalMessageUIData provides data,
        LocalOkcToolBlockData provides toolBlockData,

        ) {
        Column(
            modifier.padding(12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Kept outside the header so detailState.showOutline can drive it: only an explicit
            // true shows the tooltip, while false or null dismisses it.
            val tooltipState = rememberTooltipState(isPersistent = true)
            LaunchedEffect(detail.showOutline) {
                if (detail.showOutline == true) tooltipState.show() else tooltipState.dismiss()
            }

            OkcDetailHeader(model, okcState, tooltipState)
            OkcDetailToolBlock(model, okcState)
            Column(
                Modifier.fillMaxSize()
                    .clip(RoundedCornerShape(16.dp))
                    .background(KimiComposeTheme.colors.bgTertiary)
                    .border(
                        0.5.dp,
                        KimiComposeTheme.colors.separatorsS1,
                        RoundedCornerShape(16.dp)
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                OkcDetailToolHeader(okcState)
                // Initial draws nothing, leaving just the bordered container and the tool title
                // bar.
                when (okcState.pageStatus) {
                    OkcPageStatus.StartingUp -> OkcStartingUp()
                    OkcPageStatus.WaitingForData -> OkcHelloWorld()
                    OkcPageStatus.Empty -> OkcEmpty()
                    OkcPageStatus.ToolLoading -> OkcToolLoading(okcState.block)
                    OkcPageStatus.ToolError -> OkcToolError(okcState.block)
                    OkcPageStatus.ToolContent -> OkcDetailToolContent(model, okcState.block)
                    OkcPageStatus.MultiTask -> OkcDetailToolMultiTask(model, okcState)
                    OkcPageStatus.Initial -> {}
                }
            }
        }
    }
}

@Composable
private fun ColumnScope.OkcDetailToolHeader(state: OkcUiState) {
    val block = state.block
    val multiAgentState = state.multiAgentUiState
    // Created without keys, so the previous title survives a change of block and can be kept while
    // the next block's arguments are still missing.
    val headerText = remember { mutableStateOf("") }

    LaunchedEffect(block, multiAgentState) {
        // The effect restarts and cancels the previous decode whenever the block or multi-agent
        // state changes; decoding runs on the IO dispatcher.
        val args = withContext(Dispatchers.IO) { block.decodeToolArgs() }
        // Keep the current title while the tool arguments are not available yet
        if (args == null && headerText.value.isNotEmpty()) return@LaunchedEffect
        // In multi-agent mode the title is the task's position in its group, padded to two digits,
        // so the third task reads "Agent 03"; while a task is being assigned the title is empty,
        // which hides the whole bar.
        headerText.value = when {
            multiAgentState.taskGroup.isNotEmpty() -> {
                val agentIndex = state.multiAgentUiState.taskGroup
                    .indexOfFirst { it.id == state.multiAgentUiState.selectedTask.id }
                if (state.multiAgentUiState.isTaskAssigning)
                    ""
                else
                    "Agent ${(agentIndex + 1).toString().padStart(2, '0')}"
            }

            else -> getToolHeaderText(block, args)
        }
    }

    // The title row and its divider appear only once there is a non-empty title.
    if (headerText.value.isNotEmpty()) {
        val isMultiTask = state.pageStatus == OkcPageStatus.MultiTask
        Box(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            Text(
                headerText.value,
                Modifier.padding(
                    horizontal = if (isMultiTask) 12.dp else 0.dp,
                    vertical = 8.dp
                ).align(Alignment.Center),
                color = KimiComposeTheme.colors.labelsTertiary,
                fontFamily =
                    if (multiAgentState.taskGroup.isNotEmpty()) pixelifySansFontFamily() else null,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiT2
            )

            // The overflow menu is only offered in the multi-task view, where it switches the
            // preview between tool output and messages.
            if(isMultiTask) {
                val events = LocalOnChatEvent.current
                val tooltipState = rememberTooltipState(isPersistent = true)
                val scope = rememberCoroutineScope()

                // Rebuilt when the preview mode changes so the selected flags stay current; each
                // item closes the menu and then sends ChangeMultiAgentPreviewMode with its mode.
                val menuItems = remember(state.multiAgentUiState.previewMode) {
                    listOf(
                        KimiMenuItem(
                            text = getStringResource(Res.string.okc_ultra_preview_tool),
                            selected = state.multiAgentUiState.previewMode == MultiAgentPreviewMode.Tool,
                            onClick = {
                                tooltipState.toggleVisible(scope)
                                events(ChatEvents.OKCEvents.ChangeMultiAgentPreviewMode(MultiAgentPreviewMode.Tool))
                            }
                        ),
                        KimiMenuItem(
                            text = getStringResource(Res.string.okc_ultra_preview_message),
                            selected = state.multiAgentUiState.previewMode == MultiAgentPreviewMode.Message,
                            onClick = {
                                tooltipState.toggleVisible(scope)
                                events(ChatEvents.OKCEvents.ChangeMultiAgentPreviewMode(MultiAgentPreviewMode.Message))
                            }
                        )
                    )
                }

                // Pinned to the right end of the title row while the title text stays centred; the
                // tooltip is persistent, so it stays open until the icon or a menu item toggles
                // it.
                KimiSimpleTooltip(
                    Modifier.align(Alignment.CenterEnd),
                    tooltipState,
                    tipContent = {
                        ToolTipContentV2(menuItems, TipContentType.Selectable)
                    }
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.more),
                        modifier = Modifier
                            .size(16.dp)
                            .kimiClick {
                                tooltipState.toggleVisible(scope)
                            },
                        contentDescription = null,
                        tint = KimiComposeTheme.colors.labelsTertiary
                    )
                }
            }
        }
        HorizontalDivider(
            Modifier.fillMaxWidth(),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1
        )
    }
}


/**
 * Shown for the StartingUp status: an animation 40 dp high that fills the width while the message
 * is generating but has no blocks yet.
 */
@Composable
fun OkcStartingUp() {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val startingUpGif = rememberGifImageState(
            Res.getUri("drawable/okc_startingup.webp"),
            contentScale = ContentScale.FillHeight
        )
        GifImage(
            Modifier.height(40.dp).fillMaxWidth(),
            startingUpGif,
        )
    }
}

/**
 * Shown for the Empty status, once a message has finished without any tool block to display.
 */
@Composable
fun OkcEmpty() {
    Column(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(Res.drawable.complete),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = KimiComposeTheme.colors.labelsTertiary
        )
        Spacer(Modifier.height(12.dp))
        Text(
            "Completed",
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsTertiary,
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                fontFamily = pixelifySansFontFamily(),
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            )
        )
    }
}

/**
 * Shown for WaitingForData while the message is still generating without a displayable tool block;
 * the animation plays once because repeat is false.
 */
@Composable
fun OkcHelloWorld() {
    Column(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        val helloWrodGif = rememberGifImageState(
            Res.getUri("drawable/okc_helloworld.webp"),
            repeat = false,
            contentScale = ContentScale.FillHeight
        )
        GifImage(
            Modifier.height(40.dp).fillMaxWidth(),
            helloWrodGif,
            )
        Spacer(Modifier.height(16.dp))
        Text(
            "Hello World!",
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsTertiary,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = pixelifySansFontFamily(),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )
    }
}

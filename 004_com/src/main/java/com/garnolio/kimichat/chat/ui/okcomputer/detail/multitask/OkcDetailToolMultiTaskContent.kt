package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.chat.viewmodel.ChatMessages
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.ui.kimiClick
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.composeunstyled.Icon
import com.composeunstyled.Text
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.config.v1.OKCConfig
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.TodoSteps
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.chat.ui.message.AssistantMessage
import com.garnolio.kimichat.chat.ui.message.toMessageUIData
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcDetailToolContent
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcEmpty
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcMultiAgentUiState
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcUiState
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.OkcToolError
import com.garnolio.kimichat.chat.ui.okcomputer.detail.tool.OkcToolLoading
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.MultiAgentPreviewMode
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.markdown.compose.localChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.ui.animateScrollToItemCenter
import com.garnolio.kimichat.ui.localKimiChatItemUIConfig
import com.garnolio.kimichat.ui.localMessageUIData
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.OkcMultiAgentChatItemUIConfig
import com.garnolio.kimichat.ui.SimpleVerticalScrollBar
import com.garnolio.kimichat.ui.TextCarousel
import com.garnolio.kimichat.ui.components.CarouselDirection
import com.garnolio.kimichat.ui.components.InfiniteCarousel
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.SimpleHoverLazyColumn
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.checkboxempty
import kimi.shared.generated.resources.loadingdown
import kimi.shared.generated.resources.loadingright
import kimi.shared.generated.resources.okc_task_assigning_hint1
import kimi.shared.generated.resources.okc_task_assigning_hint2
import kimi.shared.generated.resources.okc_task_assigning_hint3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.painterResource

/**
 * Entry point for the multi-task pane. It shows the assigning animation or the task view,
 * depending on the current multi-agent state.
 */
@Composable
fun OkcDetailToolMultiTask(model: ChatModel, state: OkcUiState) {
    val multiAgentUiState = state.multiAgentUiState
    val taskGroup = multiAgentUiState.taskGroup
    // Keyed on the whole multi-agent state object, so the assigning flag is read again only when a
    // different state value arrives.
    val assigning = remember(multiAgentUiState) { multiAgentUiState.isTaskAssigning }
    if (assigning) {
        TasksAssigning(state)
    } else {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The weight makes the message or tool content take all leftover height, so the task
            // row keeps its natural height at the bottom.
            Column(modifier = Modifier.weight(1f)) {
                TaskMessageContent(model, state, multiAgentUiState)
            }
            // The selected id comes from the state rather than local memory, so a selection made
            // elsewhere shows up here too.
            TaskList(model, state, multiAgentUiState.selectedTask.id, taskGroup)
        }
    }
}

/**
 * Shows up to three avatar carousels and a hint text carousel while the workers for the tasks are
 * being picked.
 */
@Composable
private fun TasksAssigning(state: OkcUiState) {
    // Each inner list is one carousel row of workers, already repeated to fill the carousel.
    val workers = remember { mutableStateOf<List<List<OKCConfig.UltraModeConfig.WorkerConfig>>>(emptyList()) }
    // Runs once while this view stays in composition. The config read and row building run on
    // Dispatchers.Default.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.Default) {
            fetchWorkersList(state, workers)
        }
    }
    // Nothing is drawn until the rows are filled. With no configured workers the rows stay empty,
    // so the pane stays blank.
    if (workers.value.isEmpty()) return
    Column(
        modifier = Modifier.fillMaxSize().offset(y = -20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Inside the loop, workers is one row, not the outer state. Rows alternate direction: row
        // 0 moves right to left, row 1 left to right and row 2 right to left again.
        workers.value.forEachIndexed { index, workers ->
            val direction = if (index % 2 == 0) CarouselDirection.RightToLeft else CarouselDirection.LeftToRight
            // The spacer goes only between rows, never above the first one.
            if (index != 0) {
                Spacer(modifier = Modifier.padding(top = 12.dp))
            }
            InfiniteCarousel(
                workers,
                direction = direction,
                modifier = Modifier.fillMaxWidth(),
                itemPadding = 12.dp,
            ) { worker -> AssistantIcon(worker, modifier = Modifier.size(28.dp)) }
        }
        // Remembered with no keys, so the three hint strings are looked up once per entry into
        // composition.
        val tips = remember {
             listOf(
                 getStringResource(Res.string.okc_task_assigning_hint1),
                 getStringResource(Res.string.okc_task_assigning_hint2),
                 getStringResource(Res.string.okc_task_assigning_hint3),
            )
        }
        TextCarousel(
            texts = tips,
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
            style = KimiComposeTheme.typography.uiT2.copy(
                color = KimiComposeTheme.colors.labelsTertiary,
                textAlign = TextAlign.Center,
            )
        )
    }
}

/**
 * Chooses what fills the upper part of the pane. The branches are checked in order: loading, then
 * no message, then message preview, then no tool, then the tool view.
 */
@Composable
private fun TaskMessageContent(
    model: ChatModel,
    state: OkcUiState,
    multiAgentUiState: OkcMultiAgentUiState
) {
    val previewMessage = multiAgentUiState.taskMessageItem
    val onChatEvent = localOnChatEvent.current
    // Keyed on the task message id, so switching tasks starts a fresh list state. Index 1 is the
    // bottom placeholder in the two-item list, so a new message opens scrolled to its end.
    val scrollState = key(previewMessage?.data?.id) { rememberLazyListState(initialFirstVisibleItemIndex = 1) }
    when {
        // No task message yet means its content is still being loaded.
        previewMessage == null -> {
            OkcToolLoading()
        }
        // An empty message id means the task produced no message. It shows an error if the task's
        // tool failed, and the empty view otherwise.
        previewMessage.data.id.isEmpty() -> {
            if (multiAgentUiState.selectedTask.tool.isError) {
                OkcToolError(multiAgentUiState.selectedTask)
            } else {
                OkcEmpty()
            }
        }
        // In message preview mode the sub-agent's reply is shown as a chat message instead of a
        // single tool.
        multiAgentUiState.previewMode == MultiAgentPreviewMode.Message -> {
            val list = remember(previewMessage) {
                // The placeholder is a second list item after the message. It gives the initial
                // index 1 something to land on.
                listOf(previewMessage, MessageItem.scrollToBottomPlaceholder)
            }
            // Hover support is on only while both the task message and the parent message are
            // still generating.
            val assigning = previewMessage.isGenerating() && state.messageItem.isGenerating()
            SimpleHoverLazyColumn(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                supportHover = assigning,
                listState = scrollState,
                dataList = list,
                key = remember { { _: Int, item: MessageItem -> item.data.id } }
            ) { itemIdx, item ->
                if (item != MessageItem.scrollToBottomPlaceholder) {
                    Column(
                        modifier = Modifier
                            .padding(vertical = 16.dp)
                    ) {
                        // Each task message gets its own one-message ChatModel, remembered per
                        // item. Message views then read this task's messages rather than the main
                        // chat's.
                        val chatModel = remember(item) { ChatModel.buildFromOkcTask(item) }
                        val messageUIData = item.toMessageUIData(itemIdx, list, true)
                        // Every event raised inside the sub-task message is wrapped in
                        // OnMultiTaskEvent before it reaches the outer handler. The wrapper is
                        // remembered per handler, so it stays the same object across
                        // recompositions.
                        CompositionLocalProvider(
                            localOnChatEvent provides remember(onChatEvent) { { event: Event -> onChatEvent(ChatEvents.OKCEvents.OnMultiTaskEvent(event)) } },
                            localKimiChatItemUIConfig provides OkcMultiAgentChatItemUIConfig,
                            localMessageUIData provides messageUIData,
                            localChatModel provides chatModel,
                        ) {
                            // Rendered inside the providers so the message sees the multi-agent
                            // item config, its own UI data and its own chat model.
                            AssistantMessage(chatModel, item)
                        }
                    }
                }
            }
        }
        // In tool preview mode with no tool picked yet, it shows loading while the message is
        // generating and the empty view once it has finished.
        multiAgentUiState.previewTool == null -> {
            if (!previewMessage.isGenerating()) {
                OkcEmpty()
            } else {
                OkcToolLoading()
            }
        }
        else -> {
            // A tool has been picked. The order of checks means an error wins over loading, and
            // loading wins over showing the content.
            val selectedTask = multiAgentUiState.previewTool
            val toolDefine = remember(selectedTask) { ToolDefine.fromToolName(selectedTask.tool.name) }
            // A tool counts as failed if it is flagged as an error, or if it has no contents after
            // the message has finished generating.
            val isError = selectedTask.tool.isError || (selectedTask.tool.contents.isEmpty() && !previewMessage.isGenerating())
            // Empty contents count as loading only for tools that don't stream their arguments.
            // For example, with empty contents, a message still generating and a tool that streams
            // arguments, neither flag is set and the tool content is shown at once.
            val isLoading = selectedTask.tool.contents.isEmpty() && !toolDefine.needStreamingArgs()
            if (isError) {
                OkcToolError(selectedTask)
            } else if (isLoading) {
                OkcToolLoading(selectedTask)
            } else {
                OkcDetailToolContent(model, selectedTask)
            }
        }
    }
}

/**
 * A horizontal row of the group's tasks. It sends selection events and keeps the selected task
 * scrolled to the middle.
 */
@Composable
private fun TaskList(model: ChatModel, state: OkcUiState, selectedTaskId: String, taskGroup: List<Block>) {
    val onChatEvent = localOnChatEvent.current
    val messageUIData = localMessageUIData.current
    val scrollState = rememberLazyListState()
    // On entry, if no agent block is selected yet, it selects the first task. An empty task group
    // sends nothing.
    LaunchedEffect(Unit) {
        if (model.okcState.multiAgentState.currentAgentBlockId.isEmpty()) {
            taskGroup.firstOrNull()?.let { block ->
                onChatEvent(ChatEvents.OKCEvents.SelectAgentTask(messageUIData.id, block))
            }
        }
    }
    // Finds where the selected task sits in the row. An id not found in the group gives -1, which
    // is coerced to 0, so the row then centers on the first task.
    val selectedIndex = remember(selectedTaskId, taskGroup) {
        taskGroup.indexOfFirst { it.id == selectedTaskId }.coerceAtLeast(0)
    }
    // Runs again each time the selected index changes. It suspends until the row has been laid out
    // with at least one item.
    LaunchedEffect(selectedIndex) {
        // Wait until the row has been laid out before scrolling
        snapshotFlow { scrollState.layoutInfo }.filter { it.totalItemsCount > 0 }.first()
        // It scrolls only when the row is wider than the screen; a row that already fits stays
        // still.
        if (scrollState.canScrollForward || scrollState.canScrollBackward) {
            scrollState.animateScrollToItemCenter(index = selectedIndex)
        }
    }
    Box(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp, top = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        LazyRow(
            state = scrollState,
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each chip compares its own id with the selected id, so exactly the chips matching
            // the selected id show the selected icon.
            itemsIndexed(taskGroup) { _, item ->
                // A tap selects the task; the icon shows which task is selected.
                val checked = item.id == selectedTaskId
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .kimiClick {
                            // The event carries the parent message's UI data id and the tapped
                            // block; the chosen selection comes back later through the state.
                            onChatEvent(ChatEvents.OKCEvents.SelectAgentTask(messageUIData.id, item))
                        },
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The selected task shows the loadingright drawable and every other task shows
                    // loadingdown.
                    Icon(
                        painter = painterResource(if (checked) Res.drawable.loadingright else Res.drawable.loadingdown),
                        contentDescription = null,
                        tint = KimiComposeTheme.colors.labelsPrimary,
                        modifier = Modifier.size(28.dp),
                    )
                    Text(
                        text = item.tool.task.worker.name,
                        style = KimiComposeTheme.typography.uiT2,
                        color = KimiComposeTheme.colors.labelsPrimary
                    )
                }
            }
        }
    }
}

/**
 * Tip content for one task block: the worker's avatar and name, the sub-agent name and prompt, and
 * its to-do list with per-step progress icons.
 */
@Composable
internal fun TodoListTipContent(state: OkcUiState, block: Block) {
    // Both hold empty defaults until decoding in the effect below replaces them.
    val agent = remember { mutableStateOf(ToolArgs()) }
    val todoList = remember { mutableStateOf(TodoSteps()) }
    // Decodes again on the background dispatcher whenever the block changes. The holders are not
    // keyed on the block, so values from a previous block stay until new ones decode.
    LaunchedEffect(block) {
        withContext(Dispatchers.Default) {
            fetchTodoListTip(block, agent, todoList)
        }
    }
    // The width follows the app window and the height is fixed at 320dp. Longer content scrolls
    // inside.
    Box(
        modifier = Modifier.width(kimiWindowSize.widthDp).height(320.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        val scrollState = rememberLazyListState()
        LazyColumn(
            state = scrollState,
            contentPadding = PaddingValues(16.dp),
        ) {
            // All content sits in one lazy item, so the list scrolls it as a single block.
            item {
                val worker = block.tool.task.worker
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment  = Alignment.Top) {
                    AsyncImage(
                        model = worker.iconUrl,
                        contentDescription = null,
                        modifier = Modifier.size(44.dp).clip(CircleShape).border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape),
                    )
                    Column(verticalArrangement = Arrangement.spacedBy(2.dp), modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                        KimiText(
                            block.tool.task.worker.name,
                            style = KimiComposeTheme.typography.uiT2Emphasized.copy(color = KimiComposeTheme.colors.labelsPrimary),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        KimiText(
                            agent.value.agent,
                            style = KimiComposeTheme.typography.uiB2.copy(color = KimiComposeTheme.colors.labelsSecondary),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                // The prompt paragraph is left out while the decoded prompt is empty.
                if (agent.value.prompt.isNotEmpty()) {
                    KimiText(
                        text = agent.value.prompt,
                        modifier = Modifier.padding(top = 16.dp),
                        style = KimiComposeTheme.typography.uiT2.copy(color = KimiComposeTheme.colors.labelsPrimary))
                }

                // The divider and steps appear only once a non-empty to-do list has been decoded.
                if (todoList.value.todos.isNotEmpty()) {
                    HorizontalDivider(
                        modifier = Modifier.padding(top = 16.dp),
                        thickness = 0.5.dp,
                        color = KimiComposeTheme.colors.separatorsS1
                    )
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        modifier = Modifier.padding(top = 16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        val todos = state.todoSteps
                        // If no step in the state is completed, this is -1 and the spinner goes on
                        // index 0. If steps 0 and 1 are completed, it is 1 and the spinner goes on
                        // index 2.
                        val lastCompletedIndex = todos.indexOfLast { it.completed() }
                        todoList.value.todos.forEachIndexed { index, item ->
                            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                                // A completed item always gets the green tick, even at the
                                // spinner's position. The spinner shows only while the parent
                                // message is generating.
                                when {
                                    item.completed() -> {
                                        Icon(
                                            painter = painterResource(Res.drawable.loadingright),
                                            contentDescription = null,
                                            modifier = Modifier.size(16.dp),
                                            tint = KimiComposeTheme.colors.colorsPositiveGreen,
                                        )
                                    }

                                    state.messageItem.isGenerating() && index == lastCompletedIndex + 1 -> {
                                        LoadingContent(
                                            modifier = Modifier.size(16.dp),
                                            type = LoadingType.Circle,
                                            color = KimiComposeTheme.colors.labelsSecondary
                                        )
                                    }

                                    else -> {
                                        Icon(
                                            painter = painterResource(Res.drawable.checkboxempty),
                                            contentDescription = null,
                                            modifier = Modifier.size(16.dp),
                                            tint = KimiComposeTheme.colors.labelsQuaternary,
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = item.content,
                                    modifier = Modifier.weight(1f),
                                    style = KimiComposeTheme.typography.uiT2,
                                    color = KimiComposeTheme.colors.labelsPrimary,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                    }
                }
            }
        }
        // The scrollbar is drawn over the list, shifted 2dp in from the right edge, and tracks the
        // same list state.
        SimpleVerticalScrollBar(
            Modifier.offset(x = -2.dp),
            scrollState,
            false,
            KimiComposeTheme.colors.maskBgLight
        )
    }

}

/**
 * The workers shown while tasks are being assigned, from the OK Computer config, in up to three
 * carousel rows. Each row is repeated [OKCConfig.UltraModeConfig.multiplier] times so the
 * carousel has enough avatars to scroll. With no configured workers the list stays empty.
 */
private fun fetchWorkersList(
    state: OkcUiState,
    workers: MutableState<List<List<OKCConfig.UltraModeConfig.WorkerConfig>>>,
) {
    // Workers are only assigned once per entry.
    if (workers.value.isNotEmpty()) return
    // Reads the current config snapshot through ConfigManager when this runs.
    val config = ConfigManager.getConfig().system.okcConfig.ultraModeConfig
    val all = config.workersForLoading
    if (all.isEmpty()) return
    // This is a ceiling division by three, so there are never more than three rows. For example, 7
    // workers give a row size of 3 and rows of 3, 3 and 1, while 2 workers give two rows of one.
    val rowSize = (all.size + 2) / 3
    // A multiplier of zero or below is treated as 1, so each row keeps at least one copy.
    val repeat = config.multiplier.coerceAtLeast(1)
    // With a multiplier of 2, the row [a, b, c] becomes [a, b, c, a, b, c]. The order inside each
    // copy is kept.
    workers.value = all.chunked(rowSize).map { row -> List(repeat) { row }.flatten() }
}

// A worker's avatar, round.
@Composable
private fun AssistantIcon(worker: OKCConfig.UltraModeConfig.WorkerConfig, modifier: Modifier = Modifier) {
    // The worker's name is used as the image's content description.
    AsyncImage(
        worker.avatarUrl,
        contentDescription = worker.name,
        modifier = modifier.clip(CircleShape),
    )
}

/** A stand-alone model holding one sub-agent task message, so it renders like a chat. */
private fun ChatModel.Companion.buildFromOkcTask(item: MessageItem): ChatModel =
    ChatModel().apply {
        // The model's chat messages hold only this one item.
        chatMessages = ChatMessages(listOf(item))
    }

/**
 * Reads the sub-agent of a task block (name and prompt) from its arguments and its to-do list from
 * the task; arguments that are still streaming are completed first. What can't be read keeps its
 * previous value.
 */
private fun fetchTodoListTip(
    block: Block,
    agent: MutableState<ToolArgs>,
    todoList: MutableState<TodoSteps>,
) {
    // A result that decodes to null leaves the previous agent value in place.
    KimiJson.decodeWithJsonCompleter<ToolArgs?>(block.tool.args)?.let { agent.value = it }
    val todo = block.tool.task.todoList
    // An empty to-do string skips decoding, so the previous list stays.
    if (todo.isNotEmpty()) {
        KimiJson.decodeWithJsonCompleter<TodoSteps?>(todo)?.let { todoList.value = it }
    }
}

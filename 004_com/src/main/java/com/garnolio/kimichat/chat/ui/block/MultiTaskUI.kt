/*
 * Renders a message's group of tool blocks as one bordered, clickable card: a header with the
 * overall state, then a scrolling list of per-task rows, each with a worker avatar, name, ordinal,
 * current step text and a ten-column progress meter. MultiTaskUI derives a single MultiTaskStatus
 * from the blocks and the message's streaming flag, and passes the status to the header and the
 * flag to each row. Every click resolves the owning message through the model and sends an
 * EnterToolDetail event, with the whole card opening the first block and each row opening its own.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaTask
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.chat.extensions.ToolIcon
import com.garnolio.kimichat.chat.extensions.isCompleted
import com.garnolio.kimichat.chat.ui.animate.ShimmerText
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.getDateUtil
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.pixelifySansFontFamily
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.rememberGifImageState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_task_indicator_arrow
import kimi.shared.generated.resources.okc_multi_agent_assigning_task
import kimi.shared.generated.resources.okc_task_running_with_count
import kimi.shared.generated.resources.okc_ultra_multi_task_name
import kimi.shared.generated.resources.right_b
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun MultiTaskUI(
    model: ChatModel,
    list: List<Block>,
) {
    val onOkcEvent = LocalOnChatEvent.current
    val metaData = LocalMessageUIData.current
    val isStreaming = metaData.isStreaming
    // Recomputed only when the block list or the streaming flag changes. Once streaming stops, the
    // card reports AllDone whatever each tool says. While streaming, an empty list also counts as
    // AllDone, because all() is true for no elements. Otherwise any running or completed tool
    // gives Running; for example, three tools with one running and two pending give Running, and
    // only a list with none started gives AllPending.
    val status = remember(list, isStreaming) {
        val tools = list.map { it.tool }
        if (!isStreaming)
            MultiTaskStatus.AllDone
        else {
            when {
                tools.all { it.isCompleted() } -> MultiTaskStatus.AllDone
                tools.any { it.status == ToolBlock.Status.STATUS_RUNNING || it.isCompleted() } -> MultiTaskStatus.Running
                else -> MultiTaskStatus.AllPending
            }
        }
    }
    // Remembered without keys, so one lambda serves every recomposition and click. It looks up the
    // message by the current message id and does nothing if that message is missing or the block
    // is null. The keyboard is hidden before the detail event is sent.
    val onTaskDetailClick = remember {
        { block: Block? ->
            val message = model.getMessage(metaData.id)
            if (message != null && block != null) {
                model.setKeyboard(false)
                onOkcEvent(ChatEvents.OKCEvents.EnterToolDetail(message, block, false, false, true))
            }
        }
    }

    // Keeps the card's texts out of any surrounding text selection so that taps land on the click
    // handlers.
    DisableSelection {
        val indication = remember { MutableInteractionSource() }
        val pressColor = KimiComposeTheme.colors.fillsF2
        val normalColor = KimiComposeTheme.colors.fillsF1
        // The card is capped at 320dp tall. Border and clip share the 10dp shape so the ripple
        // stays inside the rounded outline. Tapping outside a row opens the first block, and an
        // empty list passes null, which the click handler ignores.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 320.dp)
                .border(
                    0.5.dp,
                    KimiComposeTheme.colors.separatorsS1,
                    RoundedCornerShape(10.dp)
                )
                .clip(RoundedCornerShape(10.dp))
                .roundRippleClickable(
                    isCircle = false,
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    offset = Offset.Zero,
                    enabled = true,
                    onClickLabel = null,
                    role = null,
                    interactionSource = indication,
                    pressColor = pressColor,
                    normalColor = normalColor,
                    onClick = { onTaskDetailClick(list.firstOrNull()) }
                )
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top
        ) {
            MultiTaskHeader(list, status)
            Spacer(Modifier.height(10.dp))
            // Only this inner column scrolls, so the header stays in view when many tasks exceed
            // the height cap.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                list.forEachIndexed { index, block ->
                    val onClick = remember(block) {
                        {
                            onTaskDetailClick(block)
                        }
                    }
                    MultiTaskItem(index, block, isStreaming, onClick)
                }
            }
        }
    }
}

@Composable
private fun MultiTaskHeader(list: List<Block>, status: MultiTaskStatus) {
    val data = LocalMessageUIData.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image state's second argument comes from status.isDone(), so the header icon follows
        // the card-level status rather than any single task.
        GifImage(
            Modifier.size(20.dp),
            rememberGifImageState(
                Res.getUri(ToolIcon.Task.loadingIcon),
                !status.isDone(),
                ToolIcon.Task.doneIcon,
                KimiComposeTheme.colors.labelsSecondary
            )
        )
        Text(
            text = stringResource(Res.string.okc_ultra_multi_task_name),
            style = KimiComposeTheme.typography.uiB2.copy(
                color = KimiComposeTheme.colors.labelsSecondary,
            )
        )
        if (status != MultiTaskStatus.AllDone) {
            VerticalDivider(
                modifier = Modifier.height(12.dp),
                color = KimiComposeTheme.colors.separatorsS1,
                thickness = 0.5.dp
            )
            val label = if (status == MultiTaskStatus.Running) {
                if (list.isNotEmpty()) {
                    // The count is the number of blocks in the card, not the number still running;
                    // for example, five blocks give a count of 5 even if two have finished.
                    getStringResource(Res.string.okc_task_running_with_count, list.size)
                } else {
                    getStringResource(Res.string.okc_multi_agent_assigning_task)
                }
            } else {
                getStringResource(Res.string.okc_multi_agent_assigning_task)
            }
            ShimmerText(
                text = label,
                isAnimating = data.isStreaming,
                textStyle = KimiComposeTheme.typography.uiB2
            )
        }
        Spacer(Modifier.weight(1f))
        Icon(
            painter = painterResource(Res.drawable.right_b),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = KimiComposeTheme.colors.labelsQuaternary
        )
    }
}

@Composable
private fun MultiTaskItem(index: Int, block: Block, isStreaming: Boolean, onClick: () -> Unit) {
    val task = block.tool.task
    // Starts as an empty string, so the second row renders blank until the effect writes a value.
    val taskTodo = remember { mutableStateOf("") }
    // Re-runs when the block changes and does its work on Dispatchers.Default, which keeps it off
    // the main thread. Writing to the MutableState then triggers recomposition of the text below.
    LaunchedEffect(block) {
        withContext(Dispatchers.Default) {
            setCurrentTaskTodo(task, block, taskTodo)
        }
    }

    val interactionSource = remember { MutableInteractionSource() }
    val pressColor = KimiComposeTheme.colors.fillsF2
    val normalColor = KimiComposeTheme.colors.fillsF1
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(normalColor, RoundedCornerShape(8.dp))
            .roundRippleClickable(
                isCircle = false,
                cornerRadius = 8.dp,
                offsetX = 0.dp,
                offsetY = 0.dp,
                enabled = true,
                onClickLabel = null,
                role = null,
                interactionSource = interactionSource,
                pressColor = pressColor,
                normalColor = normalColor,
                onClick = onClick
            )
            .clip(RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = task.worker.iconUrl,
                contentDescription = null,
                modifier = Modifier.size(20.dp)
                    .border(
                        0.5.dp,
                        KimiComposeTheme.colors.separatorsS1,
                        CircleShape
                    ).clip(CircleShape)
            )
            Text(
                text = task.worker.name,
                style = KimiComposeTheme.typography.uiB2.copy(
                    color = KimiComposeTheme.colors.labelsSecondary,
                )
            )
            Spacer(Modifier.weight(1f))
            Text(
                text = (index + 1).toString().padStart(2, '0'),
                fontFamily = pixelifySansFontFamily(),
                style = KimiComposeTheme.typography.uiB2.copy(
                    color = KimiComposeTheme.colors.labelsSecondary,
                )
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.ic_task_indicator_arrow),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = KimiComposeTheme.colors.fillsF3
            )
            // The weight lets the step text take the space left after the arrow and the meter, and
            // it is cut to one ellipsized line.
            Text(
                text = taskTodo.value,
                modifier = Modifier.weight(1f),
                style = KimiComposeTheme.typography.uiB2.copy(
                    color = KimiComposeTheme.colors.labelsSecondary
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            TaskProgress(block.tool, isStreaming)
        }
    }
}

@Composable
private fun TaskProgress(block: ToolBlock, isStreaming: Boolean) {
    val isDone = block.status == ToolBlock.Status.STATUS_DONE
    val isPreparing = !isDone && !isStreaming
    val isError = block.isError
    // Progress is the elapsed fraction of the task's expected duration. For example, a start 30
    // seconds ago with durationSeconds 60 gives 0.5. Without a start time, with a non-positive
    // duration, or with an unparseable start, the value is 0. A start in the future is clamped to
    // 0 elapsed. The value is not capped at 1, and because it is remembered per block it is only
    // recalculated when the block changes, not as time passes.
    val progress = remember(block) {
        if (!block.task.hasStartTime)
            0f
        else {
            if (block.task.durationSeconds > 0) {
                val start = getDateUtil().convertISO8601ToDate(block.task.startTime)
                    ?: return@remember 0f

                (System.currentTimeMillis() - start)
                    .coerceAtLeast(0)
                    .toDouble()
                    .div(block.task.durationSeconds * 1000)
                    .toFloat()
            } else 0f
        }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.Top) {
        repeat(10) { i ->
            val isComplete = remember(isDone, isError, progress, i) {
                when {
                    isDone -> true
                    isError -> false
                    isPreparing -> i == 0
                    i == 0 -> true
                    i == 9 -> false
                    else -> progress >= i / 10.0f
                }
            }
            // Preparing is checked before error here, unlike in the fill rule, but an errored tool
            // is never marked complete, so an errored, preparing tool still shows all grey.
            // Preparing columns are yellow, while done and filled columns are green.
            val color = when {
                isPreparing -> if (isComplete) KimiComposeTheme.colors.colorsYellow else KimiComposeTheme.colors.fillsF2
                isError -> KimiComposeTheme.colors.fillsF2
                isDone -> KimiComposeTheme.colors.colorsPositiveGreen
                isComplete -> KimiComposeTheme.colors.colorsPositiveGreen
                else -> KimiComposeTheme.colors.fillsF2
            }
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                repeat(3) {
                    Spacer(
                        modifier = Modifier
                            .size(3.dp)
                            .background(color, RoundedCornerShape(1.dp))
                    )
                }
            }
        }
    }
}

/**
 * Called from each row's effect on Dispatchers.Default. Whatever it stores in result becomes the
 * one-line step text shown beside the progress meter.
 */
private fun setCurrentTaskTodo(
    task: ToolMetaTask,
    block: Block,
    result: MutableState<String>
) {
}

/*
 * Renders a chat block for a memory tool call as a status card built on CommonToolUi. MemoryTool
 * takes the first memory entry from the tool's contents and uses it in three places: the status
 * text in the main area, an optional memory-space hint in the info area, and a detail row showing
 * the action title beside the remembered content. The done flag and the tool's error flag pick the
 * status, and isMemorySpaceFull tells a full memory space apart from other errors.
 */
package com.garnolio.kimichat.chat.ui.block.tool

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.common.error.v1.Reason
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ToolContentMemory
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolMemoryAction
import com.garnolio.kimichat.chat.extensions.ToolIcon
import com.garnolio.kimichat.chat.extensions.ToolStatus
import com.garnolio.kimichat.chat.ui.block.CommonToolInfoArea
import com.garnolio.kimichat.chat.ui.block.CommonToolMainArea
import com.garnolio.kimichat.chat.ui.block.CommonToolUi
import com.garnolio.kimichat.chat.ui.block.ToolUiState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.memory_chat_bubble_card_title_add
import kimi.shared.generated.resources.memory_chat_bubble_card_title_delete
import kimi.shared.generated.resources.memory_chat_bubble_card_title_update
import kimi.shared.generated.resources.memory_chat_bubble_card_to_memory_space
import kimi.shared.generated.resources.memory_chat_bubble_loading
import kimi.shared.generated.resources.memory_chat_bubble_updated
import kimi.shared.generated.resources.memory_chat_bubble_updated_fail
import kimi.shared.generated.resources.memory_chat_bubble_updated_max

import org.jetbrains.compose.resources.stringResource

/**
 * A null receiver or a memory with no error reason yields false, so callers can pass the possibly
 * null result of firstOrNull directly.
 */
fun ToolContentMemory?.isMemorySpaceFull(): Boolean {
    return this?.error?.reason == Reason.REASON_MEMORY_SPACE_FULL
}

/**
 * Status text: not done shows loading; done with an error shows the max message when the space is
 * full and the fail message otherwise; done without an error shows updated. The arrow appears only
 * when done and either there is no error or the space is full, so a plain failure gets no arrow.
 */
@Composable
fun MemoryTool(block: Block, done: Boolean, toolUiState: ToolUiState) {
    // Only the first content with hasMemory is used; if there is none, memory is null and later
    // uses fall back to no hint, the delete title and empty text.
    val memory = block.tool.contents.filter { it.hasMemory }.map { it.memory }.firstOrNull()
    CommonToolUi(
        state = toolUiState,
        mainArea = {
            CommonToolMainArea(
                toolStatus = if (done) ToolStatus.DONE else ToolStatus.IN_PROGRESS,
                toolIcon = ToolIcon.Memory,
                content = stringResource(
                    if (!done) Res.string.memory_chat_bubble_loading
                    else if (block.tool.isError) if (memory.isMemorySpaceFull()) Res.string.memory_chat_bubble_updated_max else Res.string.memory_chat_bubble_updated_fail
                    else Res.string.memory_chat_bubble_updated
                )
            )
        },
        infoArea = {
            CommonToolInfoArea(state = it, withArrow = done && (memory.isMemorySpaceFull() || !block.tool.isError)) {
                // The weighted spacer pushes the hint to the row's end. The hint depends only on
                // the error reason, not on done.
                if (memory.isMemorySpaceFull()) {
                    Spacer(Modifier.weight(1f))
                    KimiText(
                        stringResource(Res.string.memory_chat_bubble_card_to_memory_space),
                        modifier = Modifier.offset(x = 8.dp),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        style = KimiComposeTheme.typography.uiB2
                    )
                }
            }
        }
    ) {
        Row(
            Modifier.padding(start = 28.dp, top = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            var textStyle = KimiComposeTheme.typography.markdownB3Content
            // Any action other than create or update, including a null memory, falls to the delete
            // title.
            val action = when (memory?.action) {
                ToolMemoryAction.TOOL_MEMORY_ACTION_CREATE -> Res.string.memory_chat_bubble_card_title_add
                ToolMemoryAction.TOOL_MEMORY_ACTION_UPDATE -> Res.string.memory_chat_bubble_card_title_update
                else -> {
                    // Only the content style gets the strike-through; the title keeps its
                    // emphasized style.
                    textStyle = textStyle.copy(textDecoration = TextDecoration.LineThrough)
                    Res.string.memory_chat_bubble_card_title_delete
                }
            }
            KimiText(
                buildAnnotatedString {
                    withStyle(KimiComposeTheme.typography.markdownB3ContentEmphasized.toSpanStyle()) {
                        append(stringResource(action))
                    }
                    // Two spaces separate the bold title from the content within one annotated
                    // string.
                    append("  ")
                    withStyle(style = textStyle.toSpanStyle()) {
                        // A missing memory or content renders nothing after the title.
                        append(memory?.memory?.content.orEmpty())
                    }
                }, color = KimiComposeTheme.colors.labelsSecondary
            )
        }
    }
}

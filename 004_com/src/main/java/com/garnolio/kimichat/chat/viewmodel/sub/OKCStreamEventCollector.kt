/*
 * Watches stream events for the OKC agent part of the chat and decides when the tool detail panel
 * should open or move, and when an agent sub-task should be selected. OKCViewModel passes an
 * instance to streamService.observe, so emit runs for each StreamEvent. It reads okcState from the
 * view model and acts only by dispatching EnterToolDetail through the delegate or by calling
 * selectAgentTask and checkNotificationPermission. Other event types leave the state untouched.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.isDesktop

import kotlinx.coroutines.flow.FlowCollector

internal class OKCStreamEventCollector(
    private val viewModel: OKCViewModel
) : FlowCollector<StreamEvent> {
    override suspend fun emit(value: StreamEvent) {
        when (value) {
            is StreamEvent.StreamOpt.MessageEvent -> {
                // Opens the detail panel with no message or block as soon as an OKC agent reply
                // starts generating and has no blocks yet, unless agent replay is on.
                // enterOKCDetail then falls back to the last OKC assistant message and its last
                // tool block.
                if (value.streamMessage?.isAssistant() == true
                    && value.streamMessage.isOkcAgent() == true
                    && value.streamMessage.isGenerating() == true
                    && value.streamMessage.data.blocks.isEmpty()
                    && viewModel.delegate.chatModel.isAgentReplay.not()
                ) {
                    viewModel.delegate.handleDelegateEvents(
                        ChatEvents.OKCEvents.EnterToolDetail(
                            autoUpdate = true
                        )
                    )
                }
            }

            is StreamEvent.StreamOpt.BlockEvent -> {
                val state = viewModel.model.okcState.multiAgentState
                // Selects a sub-task only once per agent block: the streamed block must be the
                // current agent block of the tracked message, no task message id may be stored
                // yet, and the merged block must now carry one. After selectAgentTask stores
                // taskMessageId, later updates fail the isEmpty check.
                if (state.messageId == value.streamMessage.data.id
                    && state.currentAgentBlockId == value.blockData.id
                    && state.taskMessageId.isEmpty()
                    && value.mergedBlock.tool.task.msgId.isNotEmpty()
                ) {
                    viewModel.selectAgentTask(
                        message = value.streamMessage,
                        block = value.mergedBlock
                    )
                }
            }

            is StreamEvent.StreamOpt.NewBlock -> {
                // The notification prompt is only considered off desktop; the detail-following
                // logic below runs on every platform.
                if (!isDesktop()) {
                    viewModel.checkNotificationPermission(value)
                }
                val newMessageId = value.streamMessage.data.id
                val newBlockId = value.newBlock.id
                val lastBlockId = viewModel.model.okcState.detailState.blockId
                // New blocks are followed only while auto-update is on and the panel already shows
                // this same message, with both ids non-blank.
                if (newMessageId.isNotBlank()
                    && newBlockId.isNotBlank()
                    && viewModel.model.okcState.detailState.autoUpdate
                    && newMessageId == viewModel.model.okcState.detailState.messageId
                ) {
                    // The latest tool block in the message other than the new one; it is null when
                    // the new block is the first tool block.
                    val lastBlock = value.streamMessage.data.blocks.findLast {
                        it.id != newBlockId && it.hasTool
                    }
                    val tool = ToolDefine.fromToolName(value.newBlock.tool.name)
                    // Jumps to the new block if it is a tool block and either its tool wants
                    // streamed arguments or there is no earlier tool block. Otherwise it moves to
                    // the earlier tool block: a new text block arriving after tool block "b2"
                    // while the panel shows "b1" moves the panel to "b2". If the panel already
                    // shows that block, nothing changes.
                    if (value.newBlock.hasTool
                        && (tool.needStreamingArgs() || lastBlock == null)
                    ) {
                        viewModel.delegate.handleDelegateEvents(
                            ChatEvents.OKCEvents.EnterToolDetail(
                                message = value.streamMessage,
                                block = value.newBlock,
                                autoUpdate = true
                            )
                        )
                    } else if (lastBlock != null && !lastBlock.id.isNullOrEmpty()
                        && lastBlock.id != lastBlockId
                    ) {
                        viewModel.delegate.handleDelegateEvents(
                            ChatEvents.OKCEvents.EnterToolDetail(
                                message = value.streamMessage,
                                block = lastBlock,
                                autoUpdate = true
                            )
                        )
                    }
                }
            }

            else -> {
                // other events don't move the OKC detail
            }
        }
    }
}

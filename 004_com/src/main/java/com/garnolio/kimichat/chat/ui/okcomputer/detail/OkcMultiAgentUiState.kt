/*
 * Describes what the multi-agent detail view shows. The defaults give an empty task group that
 * previews messages, and the derived assigning flag is also true when the group is empty.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.state.MultiAgentPreviewMode

/**
 * Every property is a val, so a change in state means a new instance, for example through copy().
 */
@Stable
data class OkcMultiAgentUiState(
  val taskGroup: List<Block> = emptyList(),
  val selectedTask: Block = Block(),
  val previewMode: MultiAgentPreviewMode = MultiAgentPreviewMode.Message,
  val previewTool: Block? = null,
  val taskMessageItem: MessageItem? = null,
) {
  // True while no task in the group has a message id yet.
  val isTaskAssigning: Boolean get() = taskGroup.isEmpty() || taskGroup.all { it.tool.task.msgId.isEmpty() }
}

package com.garnolio.kimichat.chat.ui.okcomputer.detail

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.state.MultiAgentPreviewMode

/**
 * Marked stable so Compose can skip recomposing readers while the instance is unchanged.
 * isTaskAssigning is true for an empty taskGroup too, since all() holds vacuously on no tasks.
 */
@Stable
data class OkcMultiAgentUiState(
    val taskGroup: List<Block> = listOf(),            // 当前多 agent 页面包含的所有 subagent tasks
    val selectedTask: Block = Block(),                // 当前页面被选中的 task，未选中前为空，选中后为 `taskGroup` 中的一个 task
    val previewMode: MultiAgentPreviewMode = MultiAgentPreviewMode.Message, // 当前多 agent 页面的预览模式
    val previewTool: Block? = null,                   // 选择的 tool，仅在 `previewMode == MultiAgentPreviewMode.Tool` 时有效
    val taskMessageItem: MessageItem? = null,         // subagent 对应的 MessageItem
) {
    // 用于判断 task 是否都还未设置 msgId，`true` 代表分配未完成
    val isTaskAssigning: Boolean
        get() = taskGroup.all { it.tool.task.msgId.isEmpty() }
}

package com.garnolio.kimichat.chat.ui.okcomputer.detail

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.TodoStep
import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_executing_task
import kimi.shared.generated.resources.okc_is_starting_up
import kimi.shared.generated.resources.okc_task_completed
import kimi.shared.generated.resources.okc_task_progress

/**
 * OKC 中间页面展示所需的状态
 * @param pageStatus 中间页面的状态标签，用于判断中间页面应该展示什么内容
 * @param messageItem 基础信息
 * @param todoSteps 标签上展示的 todo 列表
 */
@Stable
data class OkcUiState(
    val pageStatus: OkcPageStatus = OkcPageStatus.StartingUp,
    val messageItem: MessageItem,
    val block: Block?,
    val todoSteps: List<TodoStep>,
    val multiAgentUiState: OkcMultiAgentUiState = OkcMultiAgentUiState(),
) {
    /**
     * Recomputed on every read, since it is a getter with no backing field.
     */
    val headerText: String
        get() = when {
            pageStatus == OkcPageStatus.StartingUp -> {
                getStringResource(Res.string.okc_is_starting_up)
            }
            // Empty status always falls through to the completed text, even while the message is
            // still generating.
            pageStatus != OkcPageStatus.Empty &&
                (messageItem.isGenerating() || todoSteps.isNotEmpty()) -> {
                if (todoSteps.isEmpty()) {
                    getStringResource(Res.string.okc_executing_task)
                } else {
                    val progress = getStringResource(Res.string.okc_task_progress)
                    // Adds one so the step in progress is counted: 2 of 5 completed shows 3/5; all
                    // 5 completed gives 6, capped to 5/5.
                    val completedSteps = todoSteps.count { it.completed() } + 1
                    "$progress ${completedSteps.coerceAtMost(todoSteps.size)}/${todoSteps.size}"
                }
            }
            else -> getStringResource(Res.string.okc_task_completed)
        }
}

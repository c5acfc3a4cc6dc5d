/*
 * Handles a tap on a tool block: if the tool's args JSON has a non-empty code field, it opens a
 * code preview in the deep research state, then reports the click for the owning message.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.DeepResearchState
import com.garnolio.kimichat.common.json.KimiJson

// 处理 tool 点击事件
suspend fun onToolBlockClick(
    block: Block,
    model: ChatModel,
    messageUIData: MessageUIData,
) {
    KimiJson.parseToKimiJsonObject(block.tool.args)?.let {
        val code = it.optString("code")
        if (code.isNotEmpty()) {
            model.deepResearchState.toolCodePreview = DeepResearchState.ToolCodePreview(
                code,
                block.tool.name,
                true
            )
        }
    }

    // Tracking is skipped when the message id no longer resolves in the model, but the preview is
    // still set.
    val message = model.getMessage(messageUIData.id) ?: return
    ChatTracker.toolClick(model.currentSession.id, message, block.tool)
}

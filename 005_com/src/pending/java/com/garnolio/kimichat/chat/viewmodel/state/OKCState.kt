/*
 * Holds the OKC detail, file detail, multi-agent, output tree and task-message values as separate
 * KimiMutableState-delegated properties, so each can be replaced on its own.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.state.KimiMutableState

class OKCState {
    var detailState by KimiMutableState(OKCDetailState())

    var fileDetailState by KimiMutableState(OKCFileDetailState(null))

    var multiAgentState by KimiMutableState(MultiAgentState())

    var outputFileTree by KimiMutableState<FileTreeNode?>(null)

    var taskMessages by KimiMutableState<Map<String, MessageItem>>(emptyMap())

    /**
     * Sets all five properties back to the values their delegates start with; a property added
     * above needs a matching line here.
     */
    fun reset() {
        detailState = OKCDetailState()
        outputFileTree = null
        fileDetailState = OKCFileDetailState(null)
        taskMessages = emptyMap()
        multiAgentState = MultiAgentState()
    }
}

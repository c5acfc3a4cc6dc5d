/*
 * Groups the state behind the OKC detail views: the detail state, the file-detail root, the output
 * file tree, the multi-agent selection and the sub-agent task messages. Each value lives in its
 * own KimiMutableState and is read and written through property delegation.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.chat.model.MessageItem

class OKCState {
    private val detailStateStore = KimiMutableState(
        OKCDetailState(),
    )

    var detailState: OKCDetailState by detailStateStore

    private val fileDetailStateStore = KimiMutableState(
        OKCFileDetailState(null),
    )

    var fileDetailState: OKCFileDetailState by fileDetailStateStore


    private val outputFileTreeStore = KimiMutableState<FileTreeNode?>(null)
    var outputFileTree: FileTreeNode? by outputFileTreeStore

    /** Which agent block (and its sub-agent task) the multi-agent detail shows. */
    var multiAgentState: MultiAgentState by KimiMutableState(MultiAgentState())

    /** Sub-agent task messages, by message id. */
    var taskMessages: Map<String, MessageItem> by KimiMutableState<Map<String, MessageItem>>(emptyMap())


    /**
     * Returns every property to the same value its initializer uses. Any property added above
     * needs a matching line here, or it keeps its old value across resets.
     */
    fun reset() {
        detailState = OKCDetailState()
        outputFileTree = null
        fileDetailState = OKCFileDetailState(null)
        taskMessages = emptyMap()
        multiAgentState = MultiAgentState()
    }
}

package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.common.state.KimiMutableState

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


    /**
     * Puts every store back to its initial value so no tree or detail survives into the next
     * session.
     */
    fun reset() {
        detailState = OKCDetailState()
        outputFileTree = null
        fileDetailState = OKCFileDetailState(null)
    }
}

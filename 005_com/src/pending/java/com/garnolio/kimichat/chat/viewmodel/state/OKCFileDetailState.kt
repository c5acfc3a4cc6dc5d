/*
 * Pairs an optional file tree root with a message id defaulting to empty.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode

data class OKCFileDetailState(
    val root: FileTreeNode?,
    val messageId: String = "",
)

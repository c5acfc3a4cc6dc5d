/*
 * Carries the root FileTreeNode for a file detail view, where null means no tree is set.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode

data class OKCFileDetailState(
    val root: FileTreeNode?,
)

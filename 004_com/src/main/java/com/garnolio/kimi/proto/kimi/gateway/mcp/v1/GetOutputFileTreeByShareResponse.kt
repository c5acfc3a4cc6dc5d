/*
 * Holds a file tree reply: an optional root node, serialized under root, and a download URL that
 * decodes as empty when missing.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetOutputFileTreeByShareResponse(
  @SerialName("root")
  val _root: FileTreeNode? = null,
  @SerialName("downloadUrl")
  val downloadUrl: String = "",
) {
  // Falls back to the default node when no root is set
  val root: FileTreeNode
    get() = _root ?: FileTreeNode.Default

  /**
   * The only way to tell a missing root apart, since root returns the default node in that case.
   */
  val hasRoot: Boolean
    get() = _root != null

  companion object {
    val Default: GetOutputFileTreeByShareResponse = GetOutputFileTreeByShareResponse()
    @get:JvmName("getDefaultInstance")
    val default: GetOutputFileTreeByShareResponse get() = Default
  }
}

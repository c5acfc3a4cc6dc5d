/*
 * Holds the file tree and download link returned for a chat's output files. The root stays
 * nullable so hasRoot can tell a missing tree from an empty one.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

/**
 * Response for get output file tree
 *
 * @property downloadUrl the url for downloading the output files
 */
@Serializable
@Stable
public data class GetOutputFileTreeResponse(
  @kotlinx.serialization.SerialName("root")
  public val _root: FileTreeNode? = null,
  @kotlinx.serialization.SerialName("downloadUrl")
  public val downloadUrl: String = "",
) {
  /**
   * Falls back to FileTreeNode.default when no root was sent, so this never returns null.
   */
  public val root: FileTreeNode
    get() = _root ?: FileTreeNode.default

  public val hasRoot: Boolean
    get() = _root != null

  public companion object {
    /**
     * Exposed to Java as getDefaultInstance.
     */
    @get:JvmName("getDefaultInstance")
    public val default: GetOutputFileTreeResponse = GetOutputFileTreeResponse()
    val Default: GetOutputFileTreeResponse get() = default
  }
}

/*
 * Mutable builder for the file tree reply, holding the root as a nested node builder that build
 * converts back.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimi.proto.newBuilder

class GetOutputFileTreeByShareResponseBuilder(response: GetOutputFileTreeByShareResponse =
    GetOutputFileTreeByShareResponse()) {
  /**
   * Null when the source had no root, so the built reply keeps hasRoot false.
   */
  var _root: FileTreeNodeBuilder? = response._root?.let { it.newBuilder() }

  var downloadUrl: CharSequence = response.downloadUrl

  fun build(): GetOutputFileTreeByShareResponse = GetOutputFileTreeByShareResponse(
    _root = _root?.build(),
    downloadUrl = downloadUrl.toString(),
  )
}

package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

public class GetOutputFileTreeResponseBuilder(
    response: GetOutputFileTreeResponse = GetOutputFileTreeResponse(),
) {
    /**
     * Null stays null, so a response without a root never gains an empty one.
     */
    @Suppress("PropertyName")
    public var _root: FileTreeNodeBuilder? = response._root?.let { FileTreeNodeBuilder(it) }

    public var downloadUrl: CharSequence = response.downloadUrl

    /**
     * Builds the nested root as well, so edits made through _root appear in the result.
     */
    public fun build(): GetOutputFileTreeResponse = GetOutputFileTreeResponse(
        _root = _root?.build(),
        downloadUrl = downloadUrl.toString(),
    )
}

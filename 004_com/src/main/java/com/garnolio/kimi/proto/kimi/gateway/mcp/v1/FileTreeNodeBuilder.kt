/*
 * Mutable, recursive copy of a FileTreeNode: the constructor turns the node's optional Extra and
 * each child into nested builders, callers edit them, and build() rebuilds the whole tree
 * bottom-up into new nodes.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimi.proto.newBuilder

public class FileTreeNodeBuilder(
    node: FileTreeNode = FileTreeNode(),
) {
    public var name: CharSequence = node.name

    public var _size: String = node._size

    public var url: CharSequence = node.url

    public var isDir: Boolean = node.isDir

    public var _lastModifyTime: String? = node._lastModifyTime

    public var thumbnailUrl: CharSequence = node.thumbnailUrl

    /**
     * Stays null when the node has no Extra, so build() also gives a null _extra.
     */
    public var _extra: ExtraBuilder? = node._extra?.let { it.newBuilder() }

    /**
     * Children become builders, so the whole subtree can be edited before build().
     */
    public var children: MutableList<FileTreeNodeBuilder> =
        node.children.map { it.newBuilder() }.toMutableList()

    public fun build(): FileTreeNode = FileTreeNode(
        name = name.toString(),
        _size = _size,
        url = url.toString(),
        isDir = isDir,
        _lastModifyTime = _lastModifyTime,
        thumbnailUrl = thumbnailUrl.toString(),
        _extra = _extra?.build(),
        children = children.map { builder -> builder.build() },
    )

    public class ExtraBuilder(
        extra: FileTreeNode.Extra = FileTreeNode.Extra(),
    ) {
        public var sandboxUri: CharSequence = extra.sandboxUri

        public var externalId: CharSequence = extra.externalId

        public var etag: CharSequence = extra.etag

        public fun build(): FileTreeNode.Extra = FileTreeNode.Extra(
            sandboxUri = sandboxUri.toString(),
            externalId = externalId.toString(),
            etag = etag.toString(),
        )
    }
}

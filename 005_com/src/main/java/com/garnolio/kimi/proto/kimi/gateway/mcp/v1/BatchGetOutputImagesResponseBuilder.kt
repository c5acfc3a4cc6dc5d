/*
 * Holds each image as a FileTreeNodeBuilder so nodes can be edited in place, and build() converts
 * them back in list order.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

public class BatchGetOutputImagesResponseBuilder(
    response: BatchGetOutputImagesResponse = BatchGetOutputImagesResponse(),
) {
    public var images: MutableList<FileTreeNodeBuilder> =
        response.images.map { FileTreeNodeBuilder(it) }.toMutableList()

    public fun build(): BatchGetOutputImagesResponse = BatchGetOutputImagesResponse(
        images = images.map { it.build() },
    )
}

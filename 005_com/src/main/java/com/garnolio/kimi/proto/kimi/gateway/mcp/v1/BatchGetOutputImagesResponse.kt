package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The requested images as file nodes (name, url, thumbnail), in request order; files that could
 * not be found are left out.
 */
@Serializable
@Stable
public data class BatchGetOutputImagesResponse(
    @SerialName("images")
    val images: List<FileTreeNode> = kimiListOf(),
) {
    /**
     * Alias of images, in the same order. imagesCount below is its size, 0 when none came back.
     */
    public val imagesList: List<FileTreeNode>
        get() = images

    public val imagesCount: Int
        get() = images.size

    /**
     * Default holds no images.
     */
    public companion object {
        public val Default: BatchGetOutputImagesResponse = BatchGetOutputImagesResponse()
    }
}

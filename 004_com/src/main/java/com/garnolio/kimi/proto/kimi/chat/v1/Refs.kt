/*
 * Holds six serializable lists of reference items (search chunks, URLs, images, products, used
 * search chunks, sandbox files), each with a List accessor and a Count accessor, plus one shared
 * default instance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName matches its property name, so encoded keys equal property names, and any key
 * missing on decode takes its kimiListOf() default.
 */
@Serializable
@Stable
data class Refs(
    @SerialName("searchChunks") val searchChunks: List<SearchChunkBrief> = kimiListOf(),
    @SerialName("urls") val urls: List<URLRef> = kimiListOf(),
    @SerialName("images") val images: List<ImageItem> = kimiListOf(),
    @SerialName("products") val products: List<ProductRef> = kimiListOf(),
    @SerialName("usedSearchChunks") val usedSearchChunks: List<SearchChunkBrief> = kimiListOf(),
    @SerialName("sandboxFiles") val sandboxFiles: List<SandboxFileRef> = kimiListOf()
) {
    /**
     * Each List getter returns the stored list itself, and each Count getter returns that list's
     * size.
     */
    val searchChunksList: List<SearchChunkBrief>
        get() = searchChunks

    val searchChunksCount: Int
        get() = searchChunks.size

    val urlsList: List<URLRef>
        get() = urls

    val urlsCount: Int
        get() = urls.size

    val imagesList: List<ImageItem>
        get() = images

    val imagesCount: Int
        get() = images.size

    val productsList: List<ProductRef>
        get() = products

    val productsCount: Int
        get() = products.size

    /**
     * Kept apart from searchChunks, and nothing here ties the two lists' contents together.
     */
    val usedSearchChunksList: List<SearchChunkBrief>
        get() = usedSearchChunks

    val usedSearchChunksCount: Int
        get() = usedSearchChunks.size

    val sandboxFilesList: List<SandboxFileRef>
        get() = sandboxFiles

    val sandboxFilesCount: Int
        get() = sandboxFiles.size

    companion object {
        /**
         * Built once, from all default arguments, when the companion initializes.
         */
        val Default: Refs = Refs()
        /**
         * JvmName gives Java callers getDefaultInstance(), which returns the same Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: Refs get() = Default
    }
}

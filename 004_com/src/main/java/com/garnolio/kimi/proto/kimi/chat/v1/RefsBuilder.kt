/*
 * Holds an editable form of a Refs value: the constructor turns each of its six reference lists
 * into a mutable list of element builders, callers edit those lists, and build() assembles a new
 * Refs from them.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

class RefsBuilder(
    cls: Refs = Refs(),
) {
    /**
     * Each list is made with toMutableList, so adding, removing or reordering entries changes only
     * this builder until build() is called.
     */
    var searchChunks: MutableList<SearchChunkBriefBuilder> = cls.searchChunks.map { it.newBuilder() }.toMutableList()

    var urls: MutableList<URLRefBuilder> = cls.urls.map { it.newBuilder() }.toMutableList()

    var images: MutableList<ImageItemBuilder> = cls.images.map { it.newBuilder() }.toMutableList()

    var products: MutableList<ProductRefBuilder> = cls.products.map { it.newBuilder() }.toMutableList()

    var usedSearchChunks: MutableList<SearchChunkBriefBuilder> =
        cls.usedSearchChunks.map { it.newBuilder() }.toMutableList()

    var sandboxFiles: MutableList<SandboxFileRefBuilder> = cls.sandboxFiles.map { it.newBuilder() }.toMutableList()

    /**
     * Arguments are passed by position, so this order has to match the Refs constructor; each
     * element keeps its place in the list.
     */
    fun build(): Refs = Refs(
        searchChunks.map {
            it.build()
        },
        urls.map {
            it.build()
        },
        images.map {
            it.build()
        },
        products.map {
            it.build()
        },
        usedSearchChunks.map {
            it.build()
        },
        sandboxFiles.map {
            it.build()
        },
    )
}

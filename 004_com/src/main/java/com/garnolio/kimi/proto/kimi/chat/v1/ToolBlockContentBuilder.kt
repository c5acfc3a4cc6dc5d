/*
 * Mutable builder for ToolBlockContent. Each optional part is copied in, with nested messages as
 * their own builders. build() turns every non-null part back into a value, and null parts stay
 * null.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolResultResourceLinkBuilder

class ToolBlockContentBuilder(content: ToolBlockContent = ToolBlockContent()) {
    /**
     * Plain text stays a nullable CharSequence: null maps to null, otherwise toString() fixes its
     * contents at build time.
     */
    var _text: CharSequence? = content._text
    var _resourceLink: ToolResultResourceLinkBuilder? = content._resourceLink?.newBuilder()
    var _image: ImageItemBuilder? = content._image?.newBuilder()
    var _searchResult: SearchChunkBriefBuilder? = content._searchResult?.newBuilder()
    var _slides: ToolContentSlidesBuilder? = content._slides?.newBuilder()
    var _memory: ToolContentMemoryBuilder? = content._memory?.newBuilder()
    var _goods: ToolContentGoodsBuilder? = content._goods?.newBuilder()
    var _mutableText: ToolContentMutableTextBuilder? = content._mutableText?.newBuilder()

    fun build(): ToolBlockContent = ToolBlockContent(
        _text = _text?.toString(),
        _resourceLink = _resourceLink?.build(),
        _image = _image?.build(),
        _searchResult = _searchResult?.build(),
        _slides = _slides?.build(),
        _memory = _memory?.build(),
        _goods = _goods?.build(),
        _mutableText = _mutableText?.build(),
    )
}

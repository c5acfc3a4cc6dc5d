/*
 * Models one tool block's content as a oneof-style union of eight nullable serialized fields. Each
 * field has a getter that falls back to its type's default instance, and a has-flag that reports
 * whether the field was actually present. contentCase picks the set field, and ContentCase maps
 * that choice to and from a stable number.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolResultResourceLink
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ToolBlockContent(
  @SerialName("text")
  val _text: String? = null,
  @SerialName("resourceLink")
  val _resourceLink: ToolResultResourceLink? = null,
  @SerialName("image")
  val _image: ImageItem? = null,
  @SerialName("searchResult")
  val _searchResult: SearchChunkBrief? = null,
  @SerialName("slides")
  val _slides: ToolContentSlides? = null,
  @SerialName("memory")
  val _memory: ToolContentMemory? = null,
  @SerialName("goods")
  val _goods: ToolContentGoods? = null,
  @SerialName("mutableText")
  val _mutableText: ToolContentMutableText? = null
) {
  /**
   * Returns "" when the field is absent, so only hasText can tell a missing text from an empty
   * one.
   */
  val text: String
    get() = _text ?: ""

  val hasText: Boolean
    get() = _text != null

  val resourceLink: ToolResultResourceLink
    get() = _resourceLink ?: ToolResultResourceLink.default

  val hasResourceLink: Boolean
    get() = _resourceLink != null

  val image: ImageItem
    get() = _image ?: ImageItem.default

  val hasImage: Boolean
    get() = _image != null

  val searchResult: SearchChunkBrief
    get() = _searchResult ?: SearchChunkBrief.default

  val hasSearchResult: Boolean
    get() = _searchResult != null

  val slides: ToolContentSlides
    get() = _slides ?: ToolContentSlides.default

  val hasSlides: Boolean
    get() = _slides != null

  val memory: ToolContentMemory
    get() = _memory ?: ToolContentMemory.default

  val hasMemory: Boolean
    get() = _memory != null

  val goods: ToolContentGoods
    get() = _goods ?: ToolContentGoods.default

  val hasGoods: Boolean
    get() = _goods != null

  val mutableText: ToolContentMutableText
    get() = _mutableText ?: ToolContentMutableText.default

  val hasMutableText: Boolean
    get() = _mutableText != null

  /**
   * Checks fields in declaration order, so the first non-null one wins. For example, with both
   * _image and _goods set, the result is IMAGE. Nothing in the constructor stops more than one
   * field being set.
   */
  val contentCase: ContentCase
    get() =
      when {
        _text != null -> ContentCase.TEXT
        _resourceLink != null -> ContentCase.RESOURCE_LINK
        _image != null -> ContentCase.IMAGE
        _searchResult != null -> ContentCase.SEARCH_RESULT
        _slides != null -> ContentCase.SLIDES
        _memory != null -> ContentCase.MEMORY
        _goods != null -> ContentCase.GOODS
        _mutableText != null -> ContentCase.MUTABLE_TEXT
        else -> ContentCase.CONTENT_NOT_SET
      }

  companion object {
    /**
     * Java callers see this as getDefaultInstance(), and Default returns this same instance.
     */
    @get:JvmName("getDefaultInstance")
    val default: ToolBlockContent = ToolBlockContent()
    val Default: ToolBlockContent get() = default
  }

  enum class ContentCase(
    val number: Int
  ) {
    CONTENT_NOT_SET(0),
    TEXT(1),
    RESOURCE_LINK(2),
    IMAGE(3),
    SEARCH_RESULT(4),
    SLIDES(5),
    MEMORY(6),
    GOODS(7),
    MUTABLE_TEXT(8),
    ;

    companion object {
      /**
       * Any number without a match, including 0 and negatives, maps to CONTENT_NOT_SET. For
       * example, forNumber(9) gives CONTENT_NOT_SET.
       */
      fun forNumber(number: Int): ContentCase =
        when (number) {
          1 -> TEXT
          2 -> RESOURCE_LINK
          3 -> IMAGE
          4 -> SEARCH_RESULT
          5 -> SLIDES
          6 -> MEMORY
          7 -> GOODS
          8 -> MUTABLE_TEXT
          else -> CONTENT_NOT_SET
        }
    }
  }
}

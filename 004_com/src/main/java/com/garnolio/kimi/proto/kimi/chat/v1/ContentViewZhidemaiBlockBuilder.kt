/*
 * Wraps a ContentViewZhidemaiBlock in editable fields that start from an existing block, or from a
 * default one, and turns them back into a new block with build(). Text fields accept any
 * CharSequence and are converted to String only at build time.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
class ContentViewZhidemaiBlockBuilder(block: ContentViewZhidemaiBlock = ContentViewZhidemaiBlock()) {
  var source: CharSequence = block.source

  /**
   * Each card becomes a CardBuilder through newBuilder(), and build() rebuilds them in list order.
   */
  var list: MutableList<CardBuilder> = block.list.map { it.newBuilder() }.toMutableList()

  fun build(): ContentViewZhidemaiBlock = ContentViewZhidemaiBlock(source.toString(), list.map { it.build() })

  @StabilityInferred(parameters = 0)
  class CardBuilder(card: ContentViewZhidemaiBlock.Card = ContentViewZhidemaiBlock.Card()) {
    var title: CharSequence = card.title

    var price: Double = card.price

    var mallName: CharSequence = card.mallName

    var url: CharSequence = card.url

    var pic: CharSequence = card.pic

    // Price is passed through unchanged.
    fun build(): ContentViewZhidemaiBlock.Card = ContentViewZhidemaiBlock.Card(title.toString(), price,
        mallName.toString(), url.toString(), pic.toString())
  }
}

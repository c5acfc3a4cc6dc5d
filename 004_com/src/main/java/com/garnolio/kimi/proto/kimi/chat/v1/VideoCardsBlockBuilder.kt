/*
 * Turns each card into its own builder, and build() builds every card back into a new
 * VideoCardsBlock.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

class VideoCardsBlockBuilder(
  block: VideoCardsBlock = VideoCardsBlock(),
) {
  var cards: MutableList<VideoCardBuilder> = block.cards.map(VideoCard::newBuilder).toMutableList()

  fun build() = VideoCardsBlock(cards.map { it.build() })
}

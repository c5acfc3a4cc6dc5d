/*
 * Holds a block's fields in mutable vars, seeded from a given or default block, so they can be
 * edited and then turned into a new block by build(), which converts each text field with
 * toString().
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

class ElemeMenuCardBlockBuilder(
  block: ElemeMenuCardBlock = ElemeMenuCardBlock(),
) {
  var query: CharSequence = block.query

  var title: CharSequence = block.title

  var description: CharSequence = block.description

  var minOrderAmount: Double = block.minOrderAmount

  var deliveryTime: CharSequence = block.deliveryTime

  var deliveryFee: Double = block.deliveryFee

  var clickUrl: CharSequence = block.clickUrl

  /**
   * Each sku is held as its own builder, so nested entries stay editable; build() builds each one
   * in list order.
   */
  var sku: MutableList<ElemeCardSKUBuilder> = block.sku.map { it.newBuilder() }.toMutableList()

  fun build(): ElemeMenuCardBlock =
    ElemeMenuCardBlock(
      query = query.toString(),
      title = title.toString(),
      description = description.toString(),
      minOrderAmount = minOrderAmount,
      deliveryTime = deliveryTime.toString(),
      deliveryFee = deliveryFee,
      clickUrl = clickUrl.toString(),
      sku = sku.map { it.build() },
    )
}

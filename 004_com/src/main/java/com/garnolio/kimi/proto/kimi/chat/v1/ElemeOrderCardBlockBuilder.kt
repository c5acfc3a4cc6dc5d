/*
 * Mutable builder that copies a block's fields into var properties and turns them back into a new
 * immutable block in build(). Text fields accept any CharSequence, which build() converts with
 * toString().
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

public class ElemeOrderCardBlockBuilder(block: ElemeOrderCardBlock = ElemeOrderCardBlock()) {
  public var extId: CharSequence = block.extId

  public var title: CharSequence = block.title

  public var status: CharSequence = block.status

  public var amount: kotlin.Double = block.amount

  public var paymentSuccessTime: CharSequence = block.paymentSuccessTime

  public var clickUrl: CharSequence = block.clickUrl

  /**
   * Each SKU is turned into its own builder so that entries can be edited in place, and build()
   * rebuilds all of them.
   */
  public var sku: MutableList<ElemeCardSKUBuilder> = block.sku.map{it.newBuilder()}.toMutableList()

  public fun build(): com.garnolio.kimi.proto.kimi.chat.v1.ElemeOrderCardBlock = ElemeOrderCardBlock(
      extId = extId.toString(),
      title = title.toString(),
      status = status.toString(),
      amount = amount,
      paymentSuccessTime = paymentSuccessTime.toString(),
      clickUrl = clickUrl.toString(),
      sku = sku.map{it.build()},
  )
}

/*
 * Mutable builder seeded from an existing ElemeCardSKU or a default one; set fields, then call
 * build().
 */
package com.garnolio.kimi.proto.kimi.chat.v1

public class ElemeCardSKUBuilder(sku: ElemeCardSKU = ElemeCardSKU()) {
  public var name: CharSequence = sku.name

  public var amount: Double = sku.amount

  public var picUrl: CharSequence = sku.picUrl

  public var clickUrl: CharSequence = sku.clickUrl

  /**
   * Text fields are copied with toString(), so later edits to a mutable CharSequence don't reach
   * the built value.
   */
  public fun build(): ElemeCardSKU = ElemeCardSKU(
    name = name.toString(),
    amount = amount,
    picUrl = picUrl.toString(),
    clickUrl = clickUrl.toString()
  )
}

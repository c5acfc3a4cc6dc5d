/*
 * Mutable builder seeded from a ToolContentGoods; build() turns the edited fields back into a new
 * immutable message.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.kimi.order.v1.GoodsBuilder
import com.garnolio.kimi.proto.newBuilder

@Suppress("UNUSED_PARAMETER")
public class ToolContentGoodsBuilder(
  message: ToolContentGoods = ToolContentGoods(),
) {
  /**
   * Null source goods stay null, so the built message keeps hasGoods false.
   */
  public var _goods: GoodsBuilder? = message._goods?.newBuilder()

  /**
   * 优惠券id
   */
  public var discountId: CharSequence = message.discountId

  public fun build(): ToolContentGoods = ToolContentGoods(
    _goods = _goods?.build(),
    discountId = discountId.toString(),
  )
}

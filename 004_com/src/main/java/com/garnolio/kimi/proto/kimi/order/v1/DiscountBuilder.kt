/*
 * Editable form of Discount holding nested builders; null fields stay null through build(), so the
 * has-flags survive.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.newBuilder

class DiscountBuilder(discount: Discount = Discount()) {
  var _money: MoneyBuilder? = discount._money?.newBuilder()
  var _duration: DurationBuilder? = discount._duration?.newBuilder()

  fun build(): Discount = Discount(
    _money?.build(),_duration?.build()
  )

}

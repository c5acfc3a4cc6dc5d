/*
 * Edits a GetGoodsByGroupIDResponse: any present goods becomes a nested builder, and build turns
 * it back, leaving an absent field null.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.kimi.order.v1.GoodsBuilder
import com.garnolio.kimi.proto.newBuilder

public class GetGoodsByGroupIDResponseBuilder(
  response: GetGoodsByGroupIDResponse = GetGoodsByGroupIDResponse(),
) {
  var _goods: GoodsBuilder? = response._goods?.newBuilder()

  public fun build(): GetGoodsByGroupIDResponse = GetGoodsByGroupIDResponse(
    _goods = _goods?.build(),
  )
}

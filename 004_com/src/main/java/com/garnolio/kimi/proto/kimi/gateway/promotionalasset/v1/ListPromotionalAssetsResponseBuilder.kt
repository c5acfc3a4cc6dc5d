/*
 * Turns a response into editable lists of per-item builders, lets callers change them, then
 * rebuilds an immutable response; with no argument it starts from an empty response.
 */
package com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.DoodleBuilder

class ListPromotionalAssetsResponseBuilder(
  response: ListPromotionalAssetsResponse = ListPromotionalAssetsResponse()
) {
  var doodles: MutableList<DoodleBuilder> = response.doodles.map { it.newBuilder() }.toMutableList()

  var cards: MutableList<CardBuilder> = response.cards.map { it.newBuilder() }.toMutableList()

  var homeBanners: MutableList<AppHomeBannerBuilder> =
      response.homeBanners.map { it.newBuilder() }.toMutableList()

  /**
   * Each call builds every current builder, in list order, into a new response.
   */
  fun build(): ListPromotionalAssetsResponse {
    return ListPromotionalAssetsResponse(
        doodles = doodles.map { it.build() },
        cards = cards.map { it.build() },
        homeBanners = homeBanners.map { it.build() },
    )
  }
}

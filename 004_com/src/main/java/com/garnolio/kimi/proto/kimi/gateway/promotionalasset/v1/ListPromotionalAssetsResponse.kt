/*
 * Holds one serializable, immutable reply of three asset lists (doodles, cards, home banners),
 * each empty unless given, with read-only list and count views and one shared empty instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.Doodle
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ListPromotionalAssetsResponse(
  val doodles: List<Doodle> = kimiListOf(),
  val cards: List<Card> = kimiListOf(),
  val homeBanners: List<AppHomeBanner> = kimiListOf(),
) {
  /**
   * These getters return the stored lists as they are, and each count is its list's size, so 0 for
   * an empty list.
   */
  val doodlesList: List<Doodle>
    get() = doodles

  val doodlesCount: Int
    get() = doodles.size

  val cardsList: List<Card>
    get() = cards

  val cardsCount: Int
    get() = cards.size

  val homeBannersList: List<AppHomeBanner>
    get() = homeBanners

  val homeBannersCount: Int
    get() = homeBanners.size

  companion object {
    /**
     * Java callers see this as getDefaultInstance(), and Default below returns the same object.
     */
    @get:JvmName("getDefaultInstance")
    val default: ListPromotionalAssetsResponse =
        ListPromotionalAssetsResponse()
    val Default: ListPromotionalAssetsResponse get() = default
    
  }
}

/*
 * Mutable builder seeded from an existing response: it copies recId and turns each showcase into
 * its own builder in a new list. build() converts every field back into an immutable response.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.newBuilder

public class ListMobileHomepageShowcasesResponseBuilder(
  response: ListMobileHomepageShowcasesResponse = ListMobileHomepageShowcasesResponse(),
) {
  /**
   * Held as a CharSequence so any text type can be assigned; build() flattens it with toString().
   */
  public var recId: CharSequence = response.recId

  public var showcases: MutableList<MobileHomepageShowcaseBuilder> =
      response.showcases.map { it.newBuilder() }.toMutableList()

  public fun build(): ListMobileHomepageShowcasesResponse = ListMobileHomepageShowcasesResponse(
    recId = recId.toString(),
    showcases = showcases.map { it.build() },
  )
}

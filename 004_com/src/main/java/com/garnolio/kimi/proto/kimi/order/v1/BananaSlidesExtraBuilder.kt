/*
 * Mutable builder seeded from an existing extra or a fresh default; build() returns a new
 * BananaSlidesExtra with the current parallelNum.
 */
package com.garnolio.kimi.proto.kimi.order.v1

public class BananaSlidesExtraBuilder(
  extra: BananaSlidesExtra = BananaSlidesExtra(),
) {
  public var parallelNum: Int = extra.parallelNum

  public fun build(): BananaSlidesExtra = BananaSlidesExtra(
    parallelNum = parallelNum,
  )
}

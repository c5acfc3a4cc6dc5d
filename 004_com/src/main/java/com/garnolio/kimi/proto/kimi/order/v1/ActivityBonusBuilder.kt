/*
 * Mutable builder that copies a bonus's fields, lets callers change them, and build() returns a
 * new ActivityBonus from the current values.
 */
package com.garnolio.kimi.proto.kimi.order.v1

public class ActivityBonusBuilder(
  bonus: ActivityBonus = ActivityBonus(),
) {
  public var feature: Feature = bonus.feature

  public var count: Int = bonus.count

  public fun build(): ActivityBonus = ActivityBonus(
    feature = feature,
    count = count,
  )
}

/*
 * Gives a mutable copy of a Membership: each field starts from the given membership, or from a
 * default Membership() when none is passed. Each field can then be reassigned, and build()
 * assembles a Membership from the current values. Nested optional messages are held as their own
 * builders, so they can be edited in place and are turned back into values only when build() runs.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.userctx.v1.Membership.Level

class MembershipBuilder(membership: Membership = Membership()) {
  /**
   * Typed as CharSequence so any text type can be assigned; build() turns it into a String with
   * toString().
   */
  public var id: CharSequence = membership.id

  public var userId: CharSequence = membership.userId

  public var feature: Feature = membership.feature

  public var leftCount: Int = membership.leftCount

  public var totalCount: Int = membership.totalCount

  public var level: Level = membership.level

  /**
   * A null here stays null through build(); no default is substituted.
   */
  public var _startTime: String? = membership._startTime

  public var _endTime: String? = membership._endTime

  /**
   * A present goods value becomes a GoodsBuilder through newBuilder(); null stays null and is
   * skipped by build().
   */
  public var _goods: GoodsBuilder? = membership._goods?.newBuilder()

  public var status: MembershipStatus = membership.status

  public var unlimited: Boolean = membership.unlimited

  public var strategy: FeatureStrategy = membership.strategy

  public var _deepResearch: DeepResearchExtraBuilder? = membership._deepResearch?.newBuilder()

  public var _okComputer: OkComputerExtraBuilder? = membership._okComputer?.newBuilder()

  public var _thinkingMode: ThinkingModeExtraBuilder? = membership._thinkingMode?.newBuilder()

  public var _bananaSlides: BananaSlidesExtraBuilder? = membership._bananaSlides?.newBuilder()

  public var _normalSlides: NormalSlidesExtraBuilder? = membership._normalSlides?.newBuilder()

  /**
   * Reads every field when called, converting the CharSequence fields to String and building each
   * non-null nested builder.
   */
  public fun build(): Membership = Membership(
    id = id.toString(),
    userId = userId.toString(),
    feature = feature,
    leftCount = leftCount,
    totalCount = totalCount,
    level = level,
    _startTime = _startTime,
    _endTime = _endTime,
    _goods = _goods?.build(),
    status = status,
    unlimited = unlimited,
    strategy = strategy,
    _deepResearch = _deepResearch?.build(),
    _okComputer = _okComputer?.build(),
    _thinkingMode = _thinkingMode?.build(),
    _bananaSlides = _bananaSlides?.build(),
    _normalSlides = _normalSlides?.build(),
  )
}

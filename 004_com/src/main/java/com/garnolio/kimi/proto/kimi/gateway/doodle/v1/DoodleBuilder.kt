/*
 * Mutable counterpart of Doodle: it copies an existing value's fields, turning the nested Link and
 * WelcomeMessage into their own builders, lets callers edit them, then build() assembles a fresh
 * Doodle.
 */
package com.garnolio.kimi.proto.kimi.gateway.doodle.v1

import com.garnolio.kimi.proto.newBuilder

/**
 * 涂鸦活动信息
 */
public class DoodleBuilder(
  doodle: Doodle = Doodle(),
) {
  /** 活动ID */
  public var id: CharSequence = doodle.id

  /** 活动图片 */
  public var assetUrl: CharSequence = doodle.assetUrl

  /**
   * Stays null when the source had no link, so build() keeps hasLink false.
   */
  public var _link: LinkBuilder? = doodle._link?.newBuilder()

  public var _welcomeMessage: WelcomeMessageBuilder? = doodle._welcomeMessage?.newBuilder()

  public var _showStartTime: String? = doodle._showStartTime

  public var _showEndTime: String? = doodle._showEndTime

  public fun build(): Doodle = Doodle(
      id = id.toString(),
      assetUrl = assetUrl.toString(),
      _link = _link?.build(),
      _welcomeMessage = _welcomeMessage?.build(),
      _showStartTime = _showStartTime,
      _showEndTime = _showEndTime,
  )
}

/*
 * Mutable copy of an AppHomeBanner: the constructor seeds each var from the given message (an
 * empty banner by default), callers change any field, and build creates a new AppHomeBanner from
 * the current values.
 */
package com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1

public class AppHomeBannerBuilder public constructor(message: AppHomeBanner = AppHomeBanner()) {
  public var id: CharSequence = message.id

  public var welcomeMessage: CharSequence = message.welcomeMessage

  public var link: CharSequence = message.link

  public var assetUrl: CharSequence = message.assetUrl

  public var showRule: ShowRule = message.showRule

  public var _showStartTime: String? = message._showStartTime

  public var _showEndTime: String? = message._showEndTime

  /**
   * Text fields are held as CharSequence and turned into String here, while the two nullable times
   * pass through as they are.
   */
  public fun build(): AppHomeBanner = AppHomeBanner(
    id = id.toString(),
    welcomeMessage = welcomeMessage.toString(),
    link = link.toString(),
    assetUrl = assetUrl.toString(),
    showRule = showRule,
    _showStartTime = _showStartTime,
    _showEndTime = _showEndTime,
  )
}

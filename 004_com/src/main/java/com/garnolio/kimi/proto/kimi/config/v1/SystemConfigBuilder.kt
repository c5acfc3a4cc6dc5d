/*
 * Copies an immutable SystemConfig into editable fields and turns them back into a new
 * SystemConfig with build(). The constructor snapshots the given config: each nested message
 * becomes its own builder through newBuilder(), each string becomes a CharSequence var, and each
 * repeated field becomes a mutable list copy. build() reverses each step, converting text with
 * toString(), lists with toList(), and building every non-null nested builder. The nested
 * GreetingBuilder and DomainsBuilder apply the same pattern to their own messages.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.newBuilder

/**
 * With no argument, the builder starts from the field values of a default SystemConfig().
 */
@StabilityInferred(parameters = 0)
public class SystemConfigBuilder(
  config: SystemConfig = SystemConfig(),
) {
  /**
   * A null builder means the source config had no greeting, and build() keeps it absent rather
   * than creating a default Greeting.
   */
  public var _greeting: SystemConfigBuilder.GreetingBuilder? =
      config._greeting?.newBuilder()

  public var _popupConfig: PopupInteractionConfigBuilder? =
      config._popupConfig?.newBuilder()

  public var _cacheLimits: CacheLimitsConfigBuilder? =
      config._cacheLimits?.newBuilder()

  public var enablePhotoRotationCheck: Boolean = config.enablePhotoRotationCheck

  public var allowAnonymous: Boolean = config.allowAnonymous

  public var enablePhotoSolve: Boolean = config.enablePhotoSolve

  public var activityPromoEnded: Boolean = config.activityPromoEnded

  public var blackFridayEnded: Boolean = config.blackFridayEnded

  /**
   * The CharSequence type lets callers assign a StringBuilder or other text, which build() turns
   * into a String.
   */
  public var blackFridayUrl: CharSequence = config.blackFridayUrl

  public var blackFridayIcon: CharSequence = config.blackFridayIcon

  public var blackFridayIconEnabled: Boolean = config.blackFridayIconEnabled

  public var blackFridayShareTurn: Int = config.blackFridayShareTurn

  public var blackFridayWebCharmUrl: CharSequence = config.blackFridayWebCharmUrl

  public var bananaPptState: Int = config.bananaPptState

  public var wpsAppId: CharSequence = config.wpsAppId

  public var _kimiplusPlaza: KimiplusPlazaConfigBuilder? =
      config._kimiplusPlaza?.newBuilder()

  public var _slidesConfig: SlidesConfigBuilder? =
      config._slidesConfig?.newBuilder()

  public var _okcConfig: OKCConfigBuilder? = config._okcConfig?.newBuilder()

  public var _domains: SystemConfigBuilder.DomainsBuilder? =
      config._domains?.newBuilder()

  /**
   * toMutableList copies the source list, so adding or removing entries here leaves the original
   * SystemConfig unchanged.
   */
  public var blockedUrls: MutableList<String> = config.blockedUrls.toMutableList()

  public var trustedImageDomains: MutableList<String> =
      config.trustedImageDomains.toMutableList()

  public var jsBridgeDomains: MutableList<String> =
      config.jsBridgeDomains.toMutableList()

  public var webviewRedirectAllowSchemes: MutableList<String> =
      config.webviewRedirectAllowSchemes.toMutableList()

  /**
   * Each call makes a new SystemConfig whose lists are toList() copies, so later edits to this
   * builder do not reach configs already built.
   */
  public fun build(): SystemConfig = SystemConfig(
      _greeting = _greeting?.build(),
      _popupConfig = _popupConfig?.build(),
      _cacheLimits = _cacheLimits?.build(),
      enablePhotoRotationCheck = enablePhotoRotationCheck,
      allowAnonymous = allowAnonymous,
      enablePhotoSolve = enablePhotoSolve,
      activityPromoEnded = activityPromoEnded,
      blackFridayEnded = blackFridayEnded,
      blackFridayUrl = blackFridayUrl.toString(),
      blackFridayIcon = blackFridayIcon.toString(),
      blackFridayIconEnabled = blackFridayIconEnabled,
      blackFridayShareTurn = blackFridayShareTurn,
      blackFridayWebCharmUrl = blackFridayWebCharmUrl.toString(),
      bananaPptState = bananaPptState,
      wpsAppId = wpsAppId.toString(),
      _kimiplusPlaza = _kimiplusPlaza?.build(),
      _slidesConfig = _slidesConfig?.build(),
      _okcConfig = _okcConfig?.build(),
      _domains = _domains?.build(),
      blockedUrls = blockedUrls.toList(),
      trustedImageDomains = trustedImageDomains.toList(),
      jsBridgeDomains = jsBridgeDomains.toList(),
      webviewRedirectAllowSchemes = webviewRedirectAllowSchemes.toList(),
  )

  @StabilityInferred(parameters = 0)
  public class GreetingBuilder(
    greeting: SystemConfig.Greeting = SystemConfig.Greeting(),
  ) {
    public var content: CharSequence = greeting.content

    // Each call converts content to a String, so edits to a mutable CharSequence made after
    // build() do not change the returned Greeting.
    public fun build(): SystemConfig.Greeting = SystemConfig.Greeting(
        content = content.toString(),
    )
  }

  @StabilityInferred(parameters = 0)
  public class DomainsBuilder(
    domains: SystemConfig.Domains = SystemConfig.Domains(),
  ) {
    public var api: CharSequence = domains.api

    /**
     * This is a mutable copy of the source cdnDomains, and build() freezes it again with toList().
     */
    public var cdnDomains: MutableList<String> = domains.cdnDomains.toMutableList()

    public fun build(): SystemConfig.Domains = SystemConfig.Domains(
        api = api.toString(),
        cdnDomains = cdnDomains.toList(),
    )
  }
}

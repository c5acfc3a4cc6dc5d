/*
 * Mutable builder for CacheLimitsConfig, starting empty or copied from an existing config through
 * the secondary constructor.
 */
package com.garnolio.kimi.proto.kimi.config.v1

public class CacheLimitsConfigBuilder() {
  public var maxImageSizeMb: Float = 0F

  public var maxDownloadSizeMb: Float = 0F

  public constructor(config: CacheLimitsConfig) : this() {
    this.maxImageSizeMb = config.maxImageSizeMb
    this.maxDownloadSizeMb = config.maxDownloadSizeMb
  }

  /**
   * Returns a new value on each call, and later setter changes leave it untouched.
   */
  public fun build(): CacheLimitsConfig = CacheLimitsConfig(
    maxImageSizeMb = maxImageSizeMb,
    maxDownloadSizeMb = maxDownloadSizeMb,
  )
}

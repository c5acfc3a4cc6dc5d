/*
 * Mutable builder for AppStoreConfig: start from defaults or copy an existing config, set fields,
 * then call build().
 */
package com.garnolio.kimi.proto.kimi.config.v1

public class AppStoreConfigBuilder() {
  public var packageName: CharSequence = ""

  public var minVersionCode: Int = 0

  public constructor(config: AppStoreConfig) : this() {
    this.packageName = config.packageName
    this.minVersionCode = config.minVersionCode
  }

  /**
   * Converts packageName from CharSequence to String with toString().
   */
  public fun build(): AppStoreConfig = AppStoreConfig(
    packageName = packageName.toString(),
    minVersionCode = minVersionCode,
  )
}

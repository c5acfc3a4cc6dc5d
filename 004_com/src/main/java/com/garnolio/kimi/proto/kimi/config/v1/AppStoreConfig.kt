/*
 * Immutable serializable pair of a package name and a minimum version code; fields missing from
 * the input decode to "" and 0.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class AppStoreConfig(
  @SerialName("packageName")
  val packageName: String = "",
  @SerialName("minVersionCode")
  val minVersionCode: Int = 0,
) {
  public companion object {
    public val Default: AppStoreConfig = AppStoreConfig()
    /**
     * Java callers see this as getDefaultInstance(), which returns the same shared Default object.
     */
    @get:JvmName("getDefaultInstance")
    val default: AppStoreConfig get() = Default
  }
}

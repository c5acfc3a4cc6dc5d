/*
 * Serializable value holding a mini program username and path, with both fields defaulted. The
 * companion keeps one shared all-default instance, which Java sees as getDefaultInstance.
 */
package com.garnolio.kimi.proto.growth.pay.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class WechatPassthroughParams(
  @SerialName("miniprogramUsername")
  public val miniprogramUsername: String = "",
  @SerialName("miniprogramPath")
  public val miniprogramPath: String = "",
) {
  public companion object {
    val Default: WechatPassthroughParams = WechatPassthroughParams()

    @get:JvmName("getDefaultInstance")
    public val `default`: WechatPassthroughParams
      get() = Default
  }
}

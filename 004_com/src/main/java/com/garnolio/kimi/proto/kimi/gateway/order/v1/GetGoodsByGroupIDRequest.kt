/*
 * A serializable request that carries the group ID under the key "groupId", with an empty string
 * as the default.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 依据GroupID获取商品组信息
 */
@Stable
@Serializable
public data class GetGoodsByGroupIDRequest(
  @SerialName("groupId")
  public val groupId: String = ""
) {
  public companion object {
    /**
     * The JvmName annotation exposes this shared instance to Java as getDefaultInstance(), and
     * Default below returns the same object.
     */
    @get:JvmName("getDefaultInstance")
    public val default: GetGoodsByGroupIDRequest = GetGoodsByGroupIDRequest()
    val Default: GetGoodsByGroupIDRequest get() = default
  }
}

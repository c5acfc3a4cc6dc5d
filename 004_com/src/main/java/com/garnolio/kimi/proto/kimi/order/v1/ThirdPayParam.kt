/*
 * Holds a serializable pair of optional product and group ids. The raw nullable fields carry the
 * wire values, and the derived getters fall back to an empty string when a value is missing. The
 * has-flags tell a missing value apart from an empty one. Default is one shared empty instance,
 * which Java sees as getDefaultInstance.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ThirdPayParam(
  @SerialName("productId")
  public val _productId: String? = null,
  @SerialName("groupId")
  public val _groupId: String? = null
) {
  public val productId: String
    get() = _productId ?: ""
  public val hasProductId: Boolean
    get() = _productId != null
  public val groupId: String
    get() = _groupId ?: ""
  public val hasGroupId: Boolean
    get() = _groupId != null

  public companion object {
    public val Default: ThirdPayParam = ThirdPayParam()
    @get:JvmName("getDefaultInstance")
    val default: ThirdPayParam get() = Default
  }
}

/*
 * Holds one order card as a serializable, Compose-stable value: text fields, an amount and a list
 * of SKU entries, each with an empty or zero default that is used when its key is absent from
 * decoded JSON. skuList and skuCount are computed from sku on every read, so they always match it.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ElemeOrderCardBlock(
  @SerialName("extId")
  public val extId: kotlin.String = "",
  @SerialName("title")
  public val title: kotlin.String = "",
  @SerialName("status")
  public val status: kotlin.String = "",
  @SerialName("amount")
  public val amount: kotlin.Double = 0.0,
  @SerialName("paymentSuccessTime")
  public val paymentSuccessTime: kotlin.String = "",
  @SerialName("clickUrl")
  public val clickUrl: kotlin.String = "",
  @SerialName("sku")
  public val sku: kotlin.collections.List<com.garnolio.kimi.proto.kimi.chat.v1.ElemeCardSKU> = kimiListOf(),
) {
  // Alias of sku
  public val skuList: kotlin.collections.List<com.garnolio.kimi.proto.kimi.chat.v1.ElemeCardSKU>
    get() = sku

  public val skuCount: kotlin.Int
    get() = sku.size

  public companion object {
    public val Default: com.garnolio.kimi.proto.kimi.chat.v1.ElemeOrderCardBlock =
        com.garnolio.kimi.proto.kimi.chat.v1.ElemeOrderCardBlock()
    /**
     * Java callers see this getter as getDefaultInstance(), and it returns the same shared Default
     * object.
     */
    @get:JvmName("getDefaultInstance")
    val default: com.garnolio.kimi.proto.kimi.chat.v1.ElemeOrderCardBlock get() = Default
  }
}

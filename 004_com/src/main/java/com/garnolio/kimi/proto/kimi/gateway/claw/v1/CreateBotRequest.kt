/*
 * Immutable serializable request holding a name, description and bot type. The strings default to
 * empty and the type defaults to BotType.forNumber(0); typeValue exposes the type's numeric code.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class CreateBotRequest(
  @SerialName(value = "name")
  val name: String = "",
  @SerialName(value = "description")
  val description: String = "",
  @SerialName(value = "type")
  val type: BotType = BotType.forNumber(0),
) {
  public val typeValue: Int
    get() = type.number

  public companion object {
    public val Default: CreateBotRequest = CreateBotRequest()
    /**
     * JVM callers see this as getDefaultInstance(), which returns the shared Default instance.
     */
    @get:JvmName("getDefaultInstance")
    val default: CreateBotRequest get() = Default
  }
}

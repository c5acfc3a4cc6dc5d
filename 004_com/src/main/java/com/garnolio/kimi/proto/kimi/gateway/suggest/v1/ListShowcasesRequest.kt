/*
 * Holds a serializable, immutable request whose fields map to fixed JSON keys and fall back to
 * defaults when a key is absent. Enum fields also expose their numeric codes. kimiPlusId is stored
 * as nullable, so an unset id can be told apart from an empty one.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListShowcasesRequest(
  @SerialName("pageSize") val pageSize: Int = 0,
  @SerialName("pageToken") val pageToken: String = "",
  @SerialName("categoryName") val categoryName: String = "",
  @SerialName("scenario") val scenario: Scenario = Scenario.forNumber(0),
  @SerialName("kimiPlusId") val _kimiPlusId: String? = null,
  @SerialName("agentModeType") val agentModeType: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.forNumber(0),
) {
  val scenarioValue: Int
    get() = scenario.number

  val kimiPlusId: String
    get() = _kimiPlusId ?: ""

  val hasKimiPlusId: Boolean
    get() = _kimiPlusId != null

  val agentModeTypeValue: Int
    get() = agentModeType.number

  public companion object {
    /**
     * Shared instance with every field at its default; it is also reachable as default, whose JVM
     * getter is named getDefaultInstance.
     */
    public val Default: ListShowcasesRequest = ListShowcasesRequest()
    @get:JvmName("getDefaultInstance")
    val default: ListShowcasesRequest get() = Default
  }
}

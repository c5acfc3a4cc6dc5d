/*
 * Holds a serializable default-showcases request whose fields all have defaults, so the empty
 * constructor gives the base instance; computed getters expose the enum numbers and a non-null id.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListDefaultShowcasesRequest(
  @get:JvmName("getScenario")
  val scenario: Scenario = Scenario.forNumber(0),
  @get:JvmName("getCategoryName")
  val categoryName: String = "",
  @get:JvmName("getLimit")
  val limit: Int = 0,
  @SerialName("kimiPlusId")
  val _kimiPlusId: String? = null,
  @get:JvmName("getAgentModeType")
  val agentModeType: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.forNumber(0),
) {
  val scenarioValue: Int
    get() = scenario.number

  /**
   * A null id reads back here as an empty string, so only hasKimiPlusId tells an unset id from one
   * explicitly set empty.
   */
  val kimiPlusId: String
    get() = _kimiPlusId ?: ""

  val hasKimiPlusId: Boolean
    get() = _kimiPlusId != null

  val agentModeTypeValue: Int
    get() = agentModeType.number

  companion object {
    /**
     * Built once; the default getter returns this same instance on every call.
     */
    val Default: ListDefaultShowcasesRequest = ListDefaultShowcasesRequest()
    @get:JvmName("getDefaultInstance")
    val default: ListDefaultShowcasesRequest get() = Default
  }
}

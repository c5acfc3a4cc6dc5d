/*
 * Describes a prompt category for JSON serialization; every property has a default, so any field
 * missing from the input decodes to an empty string, or, for scenario, to the entry
 * Scenario.forNumber returns for 0.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class PromptCategory(
  @SerialName("name")
  val name: String = "",
  @SerialName("localizedName")
  val localizedName: String = "",
  @SerialName("iconUrl")
  val iconUrl: String = "",
  @SerialName("iconUrlDark")
  val iconUrlDark: String = "",
  @SerialName("iconUrlMobile")
  val iconUrlMobile: String = "",
  @SerialName("scenario")
  val scenario: Scenario = Scenario.forNumber(0),
) {
  /**
   * Gives the scenario's integer number instead of its enum entry.
   */
  val scenarioValue: Int get() = scenario.number
  companion object {
        /**
         * One shared instance built from all the defaults; by data-class equality it equals any
         * PromptCategory().
         */
        val default = PromptCategory()
    }
}

/*
 * Seeds mutable fields from a given request or from the defaults; callers reassign them, then
 * build() creates a new immutable request.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario

class ListDefaultShowcasesRequestBuilder(
  request: ListDefaultShowcasesRequest = ListDefaultShowcasesRequest(),
) {
  var scenario: Scenario = request.scenario

  var categoryName: CharSequence = request.categoryName

  var limit: Int = request.limit

  /**
   * Null stays null in build(), so an unset id stays unset instead of becoming empty.
   */
  var _kimiPlusId: CharSequence? = request._kimiPlusId

  var agentModeType: KimiPlus.AgentMode.Type = request.agentModeType

  fun build(): ListDefaultShowcasesRequest = ListDefaultShowcasesRequest(
      scenario = scenario,
      categoryName = categoryName.toString(),
      limit = limit,
      _kimiPlusId = _kimiPlusId?.toString(),
      agentModeType = agentModeType,
  )
}

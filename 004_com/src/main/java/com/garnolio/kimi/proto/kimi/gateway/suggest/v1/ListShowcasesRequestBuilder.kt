/*
 * Mutable builder seeded from a given request, or from defaults, so callers can change fields
 * before build() creates a new immutable request. Text fields accept any CharSequence and are
 * turned into strings by toString() only at build time.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario

class ListShowcasesRequestBuilder(request: ListShowcasesRequest = ListShowcasesRequest()) {
  public var pageSize: Int = request.pageSize

  public var pageToken: CharSequence = request.pageToken

  public var categoryName: CharSequence = request.categoryName

  public var scenario: Scenario = request.scenario

  /**
   * A null value stays null through build, so hasKimiPlusId on the result is false unless an id
   * was set.
   */
  public var _kimiPlusId: CharSequence? = request._kimiPlusId

  public var agentModeType: KimiPlus.AgentMode.Type = request.agentModeType

  public fun build(): ListShowcasesRequest = ListShowcasesRequest(
    pageSize = pageSize,
    pageToken = pageToken.toString(),
    categoryName = categoryName.toString(),
    scenario = scenario,
    _kimiPlusId = _kimiPlusId?.toString(),
    agentModeType = agentModeType,
  )
}

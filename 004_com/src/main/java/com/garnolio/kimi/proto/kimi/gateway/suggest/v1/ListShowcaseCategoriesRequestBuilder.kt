/*
 * Copies a request's fields into mutable properties, starting from a new default request when none
 * is passed, so callers can change them and call build for a fresh immutable request.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario

public class ListShowcaseCategoriesRequestBuilder(
    request: ListShowcaseCategoriesRequest = ListShowcaseCategoriesRequest()
) {
    public var scenario: Scenario = request.scenario

    public var _kimiPlusId: CharSequence? = request._kimiPlusId

    public var agentModeType: KimiPlus.AgentMode.Type = request.agentModeType

    public fun build(): ListShowcaseCategoriesRequest = ListShowcaseCategoriesRequest(
        scenario = scenario,
        _kimiPlusId = _kimiPlusId?.toString(),
        agentModeType = agentModeType,
    )
}

/*
 * Maps a Scenario enum number to a short request label, returning "k1d5" for every number not
 * listed.
 */
package com.garnolio.kimichat.utils

import com.garnolio.kimi.proto.kimi.chat.v1.Scenario

object ScenarioExt {

    fun reqScenarioStr(scenario: Int): String {
        return when (scenario) {
            Scenario.SCENARIO_K2.number -> "k2"
            Scenario.SCENARIO_OK_COMPUTER.number -> "OKC"
            Scenario.SCENARIO_DEEP_RESEARCH.number -> "DR"
            else -> "k1d5"
        }
    }

}

/*
 * Maps a numeric chat scenario to the short label used in requests.
 */
package com.garnolio.kimichat.utils

import com.garnolio.kimi.proto.kimi.chat.v1.Scenario

object ScenarioExt {
  fun reqScenarioStr(scenario: Int) :String {
    // Any unmatched number falls back to "k1d5".
    return  when(scenario) {
      Scenario.SCENARIO_K2.number -> "k2"
      Scenario.SCENARIO_OK_COMPUTER.number -> "OKC"
      Scenario.SCENARIO_DEEP_RESEARCH.number -> "DR"
      else -> "k1d5"
    }
  }
}

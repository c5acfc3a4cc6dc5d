/*
 * Carries one tool block with its message id, completion flag, scenario and optional task group;
 * defaults describe a finished, empty block.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock

data class OkcToolBlockData(
    val done: Boolean = true,
    val messageId: String = "",
    val toolBlock: ToolBlock = ToolBlock(),
    val taskGroup: List<Block>? = null,
    val scenario: Scenario = Scenario.SCENARIO_UNSPECIFIED,
)

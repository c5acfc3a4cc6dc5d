/*
 * Carries one chat message's display state as an immutable value for the message list UI. The
 * defaults describe an empty message with no role or scenario, and isDeepResearch is derived from
 * the scenario rather than stored.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.runtime.Stable

import com.garnolio.kimi.proto.kimi.chat.v1.Refs
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario

@Stable
data class MessageUIData(
    val id: String = "",
    val isStreaming: Boolean = false,
    val isCancelled: Boolean = false,
    val isWelcome: Boolean = false,
    val role: Role = Role.ROLE_UNSPECIFIED,
    val scenario: Scenario = Scenario.SCENARIO_UNSPECIFIED,
    val itemIndex: Int = -1,
    val refs: Refs = Refs(),
    val createTime: String = "",
    val totalCount: Int = 0,
    val isCanInteractiveAssistant: Boolean = false,
    val isLastMessage: Boolean = false,
    val fromContinue: Boolean = false,
    val createFromDB: Boolean = false
) {
    val isDeepResearch: Boolean
        get() = scenario == Scenario.SCENARIO_DEEP_RESEARCH

    companion object {
        /**
         * Placeholder for a message that is still loading: it is streaming, its id is empty and
         * its itemIndex is -1.
         */
        val LoadingEmpty: MessageUIData = MessageUIData(isStreaming = true)
    }
}

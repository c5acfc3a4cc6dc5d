/*
 * Decides when the task showcase style applies to a chat and loads the showcase entries to display
 * in it. enableTaskShowCaseStyle requires that the selected taskbar type is in a fixed set, that
 * the chat holds only welcome messages, and that the input is blank. getShowCase reads the
 * selected task and agent mode from the ChatModel and asks the showcase service for at most 10
 * defaults. It then keeps only the entries that can be opened. getReplayChatRoute turns one chosen
 * entry into a replay route.
 */
package com.garnolio.kimichat.manager

import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListDefaultShowcasesRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Showcase
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ShowcaseService
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.config.getType
import com.garnolio.kimichat.route.model.MainPages

object ShowCaseManager {
    const val TAG: String = "show_case"
    /**
     * Only these five taskbar types get showcases; enableShowcase returns false for every other
     * type.
     */
    private val ENABLE_SET: Set<TaskbarType> = setOf(
        TaskbarType.TASKBAR_TYPE_OK_COMPUTER,
        TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH,
        TaskbarType.TASKBAR_TYPE_DOCS,
        TaskbarType.TASKBAR_TYPE_SHEETS,
        TaskbarType.TASKBAR_TYPE_WEBSITES,
    )

    fun enableShowcase(type: TaskbarType): Boolean {
        return type in ENABLE_SET
    }

    fun enableTaskShowCaseStyle(chatModel: ChatModel): Boolean {
        // All three checks must pass; an empty message list passes the welcome check because all()
        // is true on an empty list.
        return enableShowcase(chatModel.chatTasksState.selectedTask.type)
                && chatModel.chatMessages.list.all { it.isWelcomeMessage() }
                && chatModel.inputText.isBlank()
    }


    /**
     * The category scenario goes into the route as its numeric value, not as the enum.
     */
    fun getReplayChatRoute(it: Showcase) = MainPages.KimiReplayChatRoute(
        it.id,
        it.title,
        it.shareId,
        it.remixPrompt,
        it.category.scenario.number,
        it.recEventLog.via,
        it.recEventLog.trackVia,
        it.url,
        agentModeType = it.agentModeTypeValue,
        kimiplusId = it.kimiplusId,
    )

    suspend fun getShowCase(chatModel: ChatModel): ShowCasesData {
        val selectedTask = chatModel.chatTasksState.selectedTask
        val agentModeType = getType(chatModel.chatTasksState.agentMode)
        val allShowCase = getShowCase(
            selectedTask.scenario,
            selectedTask.kimiplusId,
            agentModeType
        )

        // Entries with neither a share id nor a url are dropped, so each remaining entry has
        // something to open.
        val showCases = allShowCase.filter { it.hasShareId || it.url.isNotEmpty() }
        return ShowCasesData(
            agentModeType,
            showCases
        )
    }


    private suspend fun getShowCase(
        scenario: Scenario,
        kimiPlusId: String,
        agentModeType: KimiPlus.AgentMode.Type,
    ): List<Showcase> {
        Log.d(TAG) {
            "getShowCase: scenario=${scenario}, kimiPlusId=$kimiPlusId, agentModeType=$agentModeType"
        }
        val request =
            ListDefaultShowcasesRequest(
                scenario = scenario,
                limit = 10,
                _kimiPlusId = kimiPlusId,
                agentModeType = agentModeType
            )
        // A response whose data is null gives an empty list instead of failing.
        return showCaseService.listDefaultShowcases(request).data?.showcases ?: kimiListOf()
    }

    /**
     * One service instance is created with the object and reused by every request.
     */
    private val showCaseService = ShowcaseService()
}

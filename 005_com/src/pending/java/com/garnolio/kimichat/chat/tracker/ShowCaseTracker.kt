/*
 * Reports analytics events for showcase cards, the showcase result panel, the replay page and an
 * input box upgrade prompt. Showcase events use the tracker overload that takes a Showcase. It
 * tags the case id, share id, title, scenario, recommendation log fields and bot id, plus the
 * agent mode type from the ChatModel. Input box events use the overload that reads scenario and
 * bot id from the chat's selected task. Each public method names one event and sends it with
 * track().
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Showcase
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.data.config.getType
import com.garnolio.kimichat.track.Tracker

object ShowCaseTracker {

    /**
     * Only the two listed scenarios get a page name. Any other scenario gives an empty string,
     * while req_scenario still carries that scenario's enum name.
     */
    private fun getPageName(scenario: Scenario): String {
        return when (scenario) {
            Scenario.SCENARIO_DEEP_RESEARCH -> "researcher"
            Scenario.SCENARIO_OK_COMPUTER -> "okc"
            else -> ""
        }
    }

    /**
     * Here page and req_scenario come from the showcase's own category, not from the selected
     * task. A case from another scenario therefore reports its own scenario.
     */
    private fun tracker(eventName: String, showcase: Showcase, chatModel: ChatModel): Tracker {
        return Tracker(eventName)
            .with("agent_mode_type", chatModel.chatTasksState.agentMode.getType())
            .with("case_id", showcase.id)
            .with("share_id", showcase.shareId)
            .with("case_title", showcase.title)
            .with("page", getPageName(showcase.category.scenario))
            .with("req_scenario", showcase.category.scenario.name)
            .with("via", showcase.recEventLog.via)
            .with("track_via", showcase.recEventLog.trackVia)
            .with("msh_bot_id", showcase.kimiplusId)
    }

    /**
     * Used when no Showcase is involved. Scenario and bot id are read from
     * chatTasksState.selectedTask at call time, so they follow whichever task is selected when the
     * event fires.
     */
    private fun tracker(eventName: String, chatModel: ChatModel): Tracker {
        return Tracker(eventName)
            .with("page", getPageName(chatModel.chatTasksState.selectedTask.scenario))
            .with("req_scenario", chatModel.chatTasksState.selectedTask.scenario.name)
            .with("msh_bot_id", chatModel.chatTasksState.selectedTask.kimiplusId)
            .with("agent_mode_type", chatModel.chatTasksState.agentMode.getType())
    }


    fun onCaseShow(showcase: Showcase, chatModel: ChatModel) {
        tracker("msh_research_report_moment_view", showcase, chatModel).track()
    }

    fun onCaseClick(showcase: Showcase, chatModel: ChatModel) {
        tracker("msh_research_report_moment_click", showcase, chatModel).track()
    }

    // 打开 Showcase 结果面板
    fun onCasePageShow(showcase: Showcase, chatModel: ChatModel) {
        tracker("msh_showcase_result_panel_show", showcase, chatModel).track()
    }

    // 关闭 Showcase 结果面板
    fun onCasePageClose(showcase: Showcase, chatModel: ChatModel) {
        tracker("msh_showcase_result_panel_close", showcase, chatModel).track()
    }

    fun onCaseReplayClick(showcase: Showcase, chatModel: ChatModel) {
        tracker("msh_showcase_replay_click", showcase, chatModel).track()
    }

    fun onCaseRemixClick(showcase: Showcase, chatModel: ChatModel) {
        tracker("msh_showcase_remix_click", showcase, chatModel).track()
    }

    fun onReplayPageShow(showcase: Showcase, chatModel: ChatModel) {
        tracker("msh_replay_page_show", showcase, chatModel).track()
    }

    /**
     * This is the only event that adds duration. The value is recorded exactly as the caller
     * passes it, in whatever unit the caller uses.
     */
    fun onReplayPageLeave(showcase: Showcase, duration: Long, chatModel: ChatModel) {
        tracker("msh_replay_page_leave", showcase, chatModel)
            .with("duration", duration)
            .track()
    }

    fun onReplayViewResultClick(showcase: Showcase, chatModel: ChatModel) {
        tracker("msh_replay_page_view_result_click", showcase, chatModel).track()
    }

    fun onReplayReplayClick(showcase: Showcase, chatModel: ChatModel) {
        tracker("msh_replay_page_replay_click", showcase, chatModel).track()
    }

    fun onReplayRemixClick(showcase: Showcase, chatModel: ChatModel) {
        tracker("msh_replay_page_remix_click", showcase, chatModel).track()
    }

    /**
     * The input box upgrade events carry no case fields, only the selected task's scenario, bot id
     * and agent mode.
     */
    fun onInputUpgradeShow(chatModel: ChatModel) {
        tracker("msh_inputbox_sub_show", chatModel).track()
    }

    fun onInputUpgradeClick(chatModel: ChatModel) {
        tracker("msh_inputbox_sub_click", chatModel).track()
    }
}

/*
 * Reports showcase, replay and input-box upsell interactions as analytics events. Every public
 * method builds one named Tracker through one of the two private builders and sends it at once
 * with track(). The showcase builder fills the case, share, recommendation and scenario fields
 * from the Showcase. The other builder reads the scenario and bot id from the chat's selected
 * task. Both add the agent mode from the ChatModel, and the object keeps no state, so calls may
 * come in any order.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Showcase
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.data.config.getType
import com.garnolio.kimichat.track.Tracker

object ShowCaseTracker {

    /**
     * Only SCENARIO_DEEP_RESEARCH ("researcher") and SCENARIO_OK_COMPUTER ("okc") map to a label;
     * every other scenario sends an empty string as "page".
     */
    private fun getPageName(scenario: Scenario): String {
        return if (scenario == Scenario.SCENARIO_DEEP_RESEARCH) "researcher"
        else if (scenario == Scenario.SCENARIO_OK_COMPUTER) "okc"
        else ""
    }

    /**
     * "page" and "req_scenario" come from the showcase's own category scenario, not from the
     * chat's selected task, so a case shown while another task is selected still reports the
     * case's scenario.
     */
    private fun tracker(eventName: String, showcase: Showcase, chatModel: ChatModel): Tracker {
        return Tracker(eventName)
            .with("agent_mode_type", getType(chatModel.chatTasksState.agentMode))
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
     * Used for events that have no showcase; it reads the task selected at call time, so the event
     * reflects whatever task is active when the input box is shown or clicked.
     */
    private fun tracker(eventName: String, chatModel: ChatModel): Tracker {
        return Tracker(eventName)
            .with("page", getPageName(chatModel.chatTasksState.selectedTask.scenario))
            .with("req_scenario", chatModel.chatTasksState.selectedTask.scenario.name)
            .with("msh_bot_id", chatModel.chatTasksState.selectedTask.kimiplusId)
            .with("agent_mode_type", getType(chatModel.chatTasksState.agentMode))
    }

    fun onCaseShow(showcase: Showcase, chatModel: ChatModel) {
        tracker("msh_research_report_moment_view", showcase, chatModel).track()
    }

    fun onCaseClick(showcase: Showcase, chatModel: ChatModel) {
        tracker("msh_research_report_moment_click", showcase, chatModel).track()
    }

    fun onCasePageShow(showcase: Showcase, chatModel: ChatModel) {
        tracker("msh_showcase_result_panel_show", showcase, chatModel).track()
    }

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
     * duration is added on top of the common showcase fields and sent exactly as the caller passes
     * it, with no unit conversion here.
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

    fun onInputUpgradeShow(chatModel: ChatModel) {
        tracker("msh_inputbox_sub_show", chatModel).track()
    }

    fun onInputUpgradeClick(chatModel: ChatModel) {
        tracker("msh_inputbox_sub_click", chatModel).track()
    }
}

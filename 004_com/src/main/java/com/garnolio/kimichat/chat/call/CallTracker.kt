/*
 * Turns voice-call events into analytics records: each method starts a Tracker with an event name,
 * adds key/value fields through chained with calls and ends with track(). Many events also add the
 * open conversation id from ChatCallContext.callEnvState, and some add the current call settings
 * from ChatCallContext.callSetting, both read through .value when the method runs. A field
 * therefore shows the state at the moment of the call, not when the screen or setting first
 * appeared. Boolean flags are written either as "on"/"off", "pause"/"resume" or "like"/"dislike"
 * strings, or passed straight to with.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice
import com.garnolio.kimichat.chat.call.ChatCallContext.callEnvState
import com.garnolio.kimichat.chat.call.ChatCallContext.callSetting
import com.garnolio.kimichat.chat.call.model.CallEngineMessage
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.track.Tracker

object CallTracker {

    /**
     * Field keys shared by several events; appendSettingItem writes all of them except ROUND_ID.
     */
    private const val MSH_SCENE_ID = "msh_scene_id"
    private const val ROUND_ID = "round_id"
    private const val MSH_SUBTITLE_STATUS = "subtitle_status"
    private const val INTRO_STATUS = "intro_status"
    private const val INTERRUPT_STATUS = "interrupt_status"
    private const val DARK_THEME_STATUS = "dark_theme_status"
    private const val KEYBOARD_STATUS = "keyboard_status"

    /**
     * Event names, passed as the first argument to Tracker.
     */
    private const val VOICE_CALL_BUTTON_SHOW = "msh_voicecall_button_show"
    private const val VOICE_CALL_BUTTON_CLICK = "msh_voicecall_button_click"
    private const val VOICE_CALL_PAGE_SHOW = "msh_enter_voicecall_page"
    private const val VOICE_CALL_TOPIC_PANEL_SHOW = "msh_enter_voicecall_scene_select"
    private const val VOICE_CALL_TOPIC_CLICK = "msh_scene_click"
    private const val VOICE_CALL_HANGUP = "msh_exit_voicecall_click"
    private const val VOICE_CALL_INTERRUPT = "msh_call_click_interrupt"
    private const val VOICE_CALL_PAUSE = "msh_call_click_pause"

    private const val VOICE_SELECT_TONE_CLICK = "msh_select_tone_click"
    private const val VOICE_CALL_SETTING_MENU = "msh_call_settings_menu_show"
    private const val VOICE_CALL_SETTING_MENU_SPEED_CLICK = "msh_call_setting_speed_click"
    private const val VOICE_CALL_SETTING_MENU_TONE_CLICK = "msh_call_setting_tone_click"
    private const val VOICE_CALL_SETTING_MENU_INTRO_CLICK = "msh_call_setting_intro_click"
    private const val VOICE_CALL_SETTING_MENU_INTERRUPT_CLICK = "msh_call_setting_interrupt_click"
    private const val VOICE_CALL_SETTING_MENU_DARK_THEME_CLICK = "msh_call_setting_dark_theme_click"

    private const val VOICE_CALL_SUBTITLE_CLICK = "msh_subtitle_status_click"
    private const val KIMI_INCOMING_RESULT = "msh_kimi_incoming_result"

    private const val CALL_FEEDBACK_SHOW = "msh_call_feedback_show"
    private const val CALL_FEEDBACK_SUBMIT = "msh_call_feedback_submit"

    private const val CALL_NEGATIVE_SUBMIT = "msh_call_negative_submit"

    /**
     * Adds a snapshot of the call settings to any event: scene name, the five switches as
     * "on"/"off", speed as text and the voice's display name. It returns the same Tracker so it
     * can sit inside a with chain. Each line reads callSetting.value again rather than once into a
     * local.
     */
    private fun Tracker.appendSettingItem(): Tracker {
        with(MSH_SCENE_ID, callSetting.value.topicItem.name)
        with(MSH_SUBTITLE_STATUS, if (callSetting.value.showCallSubtitle) "on" else "off")
        with(INTRO_STATUS, if (callSetting.value.withWelcome) "on" else "off")
        with(INTERRUPT_STATUS, if (callSetting.value.autoInterrupt) "on" else "off")
        with(DARK_THEME_STATUS, if (callSetting.value.isDarkTheme) "on" else "off")
        // The speed is stored as its toString() form, so a Float 1.0 becomes "1.0", not a number
        // field.
        with("speech_rate", callSetting.value.userSelectedSpeed.toString())
        with("voice_id", callSetting.value.voice.displayName)
        with(KEYBOARD_STATUS, if (callSetting.value.keyboardInputEnable) "on" else "off")
        return this
    }

    private const val RECEIVE_TONE = "msh_receive_tone"

    /**
     * Uses the metric carried by the engine message as the event name itself, so each metric
     * becomes its own event.
     */
    fun trackCallMetric(message: CallEngineMessage) {
        val metric = message.payload.metric
        // A blank metric name leaves no event to report, so the message is dropped without
        // tracking.
        if (metric.isBlank()) return
        // The whole tag is also sent as JSON, next to the roundId and code fields picked out of
        // it, so tag fields that have no column of their own are kept too.
        Tracker(metric).with("msh_metric_value", message.payload.value)
            .with("msh_metric_roundid", message.payload.tag.roundId)
            .with("msh_metric_code", message.payload.tag.code)
            .with("msh_metric_tags", KimiJson.encode(message.payload.tag))
            .with("voice_id", callSetting.value.voice.displayName)
            .track()
    }

    /**
     * Takes the conversation id as an argument instead of reading callEnvState, so it can be sent
     * before a call environment exists.
     */
    fun callEntranceShow(conversationId: String, enterMethod: String) {
        Tracker("msh_voice_call_entrance_show").with("msh_conversation_id", conversationId)
            .with("enter_method", enterMethod)
            .track()
    }

    /**
     * Records a message the user sent during a call. An empty parentId is reported as a call
     * started from "homepage" and any other value as "chat_detail"; the message type is always
     * "text" and file_num is always 0.
     */
    fun sendMessage(parentId: String, roundId: String, inputMode: String, messageId: String) {
        Tracker("msh_sent_message").with("enter_from", "chat_detail")
            .with("msh_conversation_id", callEnvState.value.chatId)
            .with("msh_message_id", messageId)
            .with("msh_message_type", "text")
            .with("file_num", 0)
            .with("input_mode", inputMode)
            .with("round_id", roundId)
            .with("call_from", if (parentId.isEmpty()) "homepage" else "chat_detail")
            .appendSettingItem()
            .track()
    }

    /**
     * Companion to sendMessage for the reply, with the same call_from rule and settings snapshot,
     * plus fixed common response type and voice output mode.
     */
    fun reply(parentId: String, roundId: String, inputMode: String, messageId: String) {
        Tracker("msh_resove_reply_section")
            .with("enter_from", "chat_detail")
            .with("msh_conversation_id", callEnvState.value.chatId)
            .with("msh_message_id", messageId)
            .with("msh_message_type", "text")
            .with("msh_response_type", "common")
            .with("file_num", 0)
            .with("output_mode", "voice")
            .with("input_mode", inputMode)
            .with("round_id", roundId)
            .with("call_from", if (parentId.isEmpty()) "homepage" else "chat_detail")
            .appendSettingItem()
            .track()
    }

    fun voiceCallButtonShow() {
        Tracker(VOICE_CALL_BUTTON_SHOW).track()
    }

    fun voiceCallButtonClick(enterMethod: String) {
        Tracker(VOICE_CALL_BUTTON_CLICK).with("enter_from", "chat_detail")
            .with("enter_method", enterMethod)
            .track()
    }

    fun voiceCallPermissionResult(permissionResult: Boolean) {
        Tracker("msh_voicecall_permission_result")
            .with("permission_result", permissionResult)
            .track()
    }

    /**
     * Color mode comes from appService.isDarkTheme(), the app theme, not from the isDarkTheme call
     * setting that appendSettingItem reports.
     */
    fun enterVoiceCallPage(enterMethod: String) {
        Tracker(VOICE_CALL_PAGE_SHOW)
            .with("enter_method", enterMethod)
            .with("msh_conversation_id", callEnvState.value.chatId)
            .with("color_mode", if (appService.isDarkTheme()) "dark" else "light")
            .track()
    }

    fun voiceCallTopicPanelShow() {
        Tracker(VOICE_CALL_TOPIC_PANEL_SHOW)
            .with("msh_conversation_id", callEnvState.value.chatId)
            .with("enter_from", "voice_call")
            .with(MSH_SCENE_ID, callSetting.value.topicItem.name)
            .track()
    }

    /**
     * Takes the scene name from the clicked item, not from callSetting, so it still names the item
     * the user tapped when select is false.
     */
    fun voiceCallTopicClick(info: KimiPlusInfo, select: Boolean) {
        Tracker(VOICE_CALL_TOPIC_CLICK)
            .with(MSH_SCENE_ID, info.name)
            .with("select", select)
            .track()
    }

    /**
     * The settings snapshot is added before the two duration fields, so the event holds the
     * settings in force at hang-up.
     */
    fun voiceCallHangup(enterMethod: String, duration: CallDuration) {
        Tracker(VOICE_CALL_HANGUP)
            .with("msh_conversation_id", callEnvState.value.chatId)
            .with("enter_method", enterMethod)
            .appendSettingItem()
            .with("total_duration", duration.totalDuration)
            .with("background_duration", duration.backgroundDuration)
            .track()
    }


    /**
     * Records the voice passed in rather than callSetting.value.voice, which may not have been
     * updated yet when this runs.
     */
    fun voiceSelectToneClick(voice: Voice) {
        Tracker(VOICE_SELECT_TONE_CLICK)
            .with("voice_id", voice.displayName)
            .track()
    }

    /**
     * Sends the full settings snapshot, so each menu opening records every setting as it stood
     * just before the user changes anything.
     */
    fun voiceCallSettingMenu() {
        Tracker(VOICE_CALL_SETTING_MENU)
            .with("msh_conversation_id", callEnvState.value.chatId)
            .appendSettingItem()
            .track()
    }

    /**
     * The five menu-item click events share one shape: the current scene name plus the
     * conversation id, with no record of the value chosen.
     */
    fun voiceCallSettingMenuSpeedClick() {
        Tracker(VOICE_CALL_SETTING_MENU_SPEED_CLICK)
            .with(MSH_SCENE_ID, callSetting.value.topicItem.name)
            .with("msh_conversation_id", callEnvState.value.chatId)
            .track()
    }


    fun voiceCallSettingMenuToneClick() {
        Tracker(VOICE_CALL_SETTING_MENU_TONE_CLICK)
            .with(MSH_SCENE_ID, callSetting.value.topicItem.name)
            .with("msh_conversation_id", callEnvState.value.chatId)
            .track()
    }

    fun voiceCallSettingMenuIntroClick() {
        Tracker(VOICE_CALL_SETTING_MENU_INTRO_CLICK)
            .with(MSH_SCENE_ID, callSetting.value.topicItem.name)
            .with("msh_conversation_id", callEnvState.value.chatId)
            .track()
    }

    fun voiceCallSettingMenuInterruptClick() {
        Tracker(VOICE_CALL_SETTING_MENU_INTERRUPT_CLICK)
            .with(MSH_SCENE_ID, callSetting.value.topicItem.name)
            .with("msh_conversation_id", callEnvState.value.chatId)
            .track()
    }

    fun voiceCallSettingMenuDarkThemeClick() {
        Tracker(VOICE_CALL_SETTING_MENU_DARK_THEME_CLICK)
            .with(MSH_SCENE_ID, callSetting.value.topicItem.name)
            .with("msh_conversation_id", callEnvState.value.chatId)
            .track()
    }


    fun voiceCallInterrupt() {
        Tracker(VOICE_CALL_INTERRUPT).track()
    }

    /**
     * The flag is mapped to "pause" when true and "resume" when false.
     */
    fun voiceCallPause(paused: Boolean) {
        Tracker(VOICE_CALL_PAUSE)
            .with("pause_action", if (paused) "pause" else "resume")
            .track()
    }

    fun kimiIncomingResult(incomingAction: String) {
        Tracker(KIMI_INCOMING_RESULT)
            .with("incoming_action", incomingAction)
            .track()
    }

    /**
     * Writes under the same "subtitle_status" key that appendSettingItem uses, but records the
     * passed flag rather than the stored setting.
     */
    fun voiceCallSubtitleClick(show: Boolean) {
        Tracker(VOICE_CALL_SUBTITLE_CLICK)
            .with("subtitle_status", if (show) "on" else "off")
            .track()
    }

    fun callFeedbackShow() {
        Tracker(CALL_FEEDBACK_SHOW).track()
    }

    /**
     * The flag is mapped to "like" when true and "dislike" when false.
     */
    fun callFeedbackSubmit(like: Boolean) {
        Tracker(CALL_FEEDBACK_SUBMIT)
            .with("feedback_action", if (like) "like" else "dislike")
            .track()
    }

    /**
     * The reason text is sent as given, with no conversation id or settings attached.
     */
    fun callNegativeSubmit(reason: String) {
        Tracker(CALL_NEGATIVE_SUBMIT)
            .with("negative_reason", reason)
            .track()
    }


    fun inviteBotSuccess(roomId: String, botId: String, taskId: String) {
        Tracker("msh_enter_room_success")
            .with("room_id", roomId)
            .with("bot_id", botId)
            .with("task_id", taskId)
            .track()
    }

    /**
     * Sends the packet loss upstream and downstream and the round-trip time as integers, as
     * received, together with the room and task ids.
     */
    fun onStatistics(
        upLoss: Int,
        downLoss: Int,
        rtt: Int,
        roomId: String,
        taskId: String
    ) {
        Tracker("msh_call_tencent_statistics")
            .with("up_loss", upLoss)
            .with("down_loss", downLoss)
            .with("rtt", rtt)
            .with("room_id", roomId)
            .with("task_id", taskId)
            .track()
    }

    /**
     * The keyboard and input-bar events below take no arguments and carry only their event name.
     */
    fun onKeyboardEntranceShow() {
        Tracker("msh_voicecall_keyboard_show").track()
    }

    fun onKeyboardEntranceClick() {
        Tracker("msh_voicecall_keyboard_click").track()
    }

    fun onInputBarShow() {
        Tracker("msh_voicecall_inputbar_show").track()
    }

    fun onInputBarSendClick() {
        Tracker("msh_voicecall_inputbar_send_click").track()
    }

    fun onInputBarDismissClick() {
        Tracker("msh_voicecall_keyboard_dismiss_click").track()
    }

    fun onContinueBtnClick(){
        Tracker("msh_voicecall_continue_button_click").track()
    }

    /**
     * Unlike the other keyboard events, this settings-menu click carries the scene name and
     * conversation id, in the same shape as the other menu-item clicks.
     */
    fun onCallSettingKeyboardClick(){
        Tracker("msh_call_setting_keyboard_click")
            .with(MSH_SCENE_ID, callSetting.value.topicItem.name)
            .with("msh_conversation_id", callEnvState.value.chatId)
            .track()
    }


}

/*
 * The object turns voice call UI and engine events into analytics events. Each public method
 * builds a Tracker named after one event, chains key/value pairs with `with`, and sends it with
 * `track()`. Many methods read the current values of ChatCallContext.callSetting and callEnvState
 * when they are called. So each event records the state at the moment it is logged, not a value
 * passed in. appendSettingItem adds the whole bundle of call settings to an event, and
 * trackCallMetric forwards metric messages from the call engine.
 */
package com.garnolio.kimichat.chat.ui.call.track

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.ui.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.call.model.CallEngineMessage
import com.garnolio.kimichat.chat.ui.call.util.CallDuration
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonElement
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.track.Tracker.CommonParams

/**
 * The object holds no state of its own, so methods can be called in any order. Anything shared
 * between events comes from ChatCallContext or KimiThemeManager.
 */
object CallTracker {
    /**
     * Parameter keys used by more than one event, together with the CommonParams keys. Keys used
     * by only one event are written inline in that method.
     */
    private const val MSH_SCENE_ID = "msh_scene_id"
    private const val ROUND_ID = "round_id"
    private const val MSH_SUBTITLE_STATUS = "subtitle_status"
    private const val INTRO_STATUS = "intro_status"
    private const val INTERRUPT_STATUS = "interrupt_status"
    private const val DARK_THEME_STATUS = "dark_theme_status"
    private const val KEYBOARD_STATUS = "keyboard_status"

    /**
     * Event names for the call screen, tone, clone, share, settings and feedback flows. Some later
     * methods pass their event name as an inline literal instead of a constant here.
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
    private const val VOICE_SELECT_TONE_DELETE = "msh_select_tone_delete"
    private const val VOICE_SELECT_TONE_EDIT_TITLE = "msh_select_tone_edit_title"
    private const val VOICE_CLONE_ENTER = "msh_enter_voice_record_page"
    private const val VOICE_CLONE_START_RECORD = "msh_voice_record_start"
    private const val VOICE_CLONE_CANCEL = "msh_voice_record_cancel"
    private const val VOICE_CLONE_RESULT = "msh_voice_record_result"
    private const val VOICE_SHARE_OPTION = "msh_share_option"
    private const val VOICE_SHARE = "msh_share"
    private const val VOICE_CALL_SETTING_MENU = "msh_call_settings_menu_show"
    private const val VOICE_CALL_SETTING_MENU_SPEED_CLICK = "msh_call_setting_speed_click"
    private const val VOICE_CALL_SETTING_MENU_TONE_CLICK = "msh_call_setting_tone_click"
    private const val VOICE_CALL_SETTING_MENU_INTRO_CLICK = "msh_call_setting_intro_click"
    private const val VOICE_CALL_SETTING_MENU_INTERRUPT_CLICK = "msh_call_setting_interrupt_click"
    private const val VOICE_CALL_SETTING_MENU_DARK_THEME_CLICK = "msh_call_setting_dark_theme_click"
    private const val VOICE_CALL_SUBTITLE_CLICK = "msh_subtitle_status_click"
    private const val KIMI_INCOMING_SHOW = "msh_kimi_incoming_show"
    private const val KIMI_INCOMING_RESULT = "msh_kimi_incoming_result"
    private const val CALL_FEEDBACK_SHOW = "msh_call_feedback_show"
    private const val CALL_FEEDBACK_SUBMIT = "msh_call_feedback_submit"
    private const val CALL_NEGATIVE_SHOW = "msh_call_negative_show"
    private const val CALL_NEGATIVE_SUBMIT = "msh_call_negative_submit"
    private const val RECEIVE_TONE = "msh_receive_tone"

    /**
     * Adds nine current call settings to a tracker and returns the same chain, so callers can keep
     * chaining `with` or call `track()`. Booleans become "on"/"off"; for example, showCallSubtitle
     * true and autoInterrupt false give subtitle_status=on and interrupt_status=off. The speed is
     * sent as its toString text, and the tone is sent as its title and kind.
     */
    private fun Tracker.appendSettingItem() =
        this.with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .with(MSH_SUBTITLE_STATUS, if (ChatCallContext.callSetting.value.showCallSubtitle) "on" else "off")
            .with(INTRO_STATUS, if (ChatCallContext.callSetting.value.withWelcome) "on" else "off")
            .with(INTERRUPT_STATUS, if (ChatCallContext.callSetting.value.autoInterrupt) "on" else "off")
            .with(DARK_THEME_STATUS, if (ChatCallContext.callSetting.value.isDarkTheme) "on" else "off")
            .with(CommonParams.SpeechRate.value, ChatCallContext.callSetting.value.userSelectedSpeed.toString())
            .with(CommonParams.VoiceId.value, ChatCallContext.callSetting.value.toneItem.title)
            .with(CommonParams.VoiceKind.value, ChatCallContext.callSetting.value.toneItem.kind)
            .with(KEYBOARD_STATUS, if (ChatCallContext.callSetting.value.keyboardInputEnable) "on" else "off")


    /**
     * Reports one engine metric, using the metric string itself as the event name. The call engine
     * therefore decides which event is logged.
     */
    fun trackCallMetric(message: CallEngineMessage) {
        val metric = message.payload.metric
        // A blank metric, such as "" or "   ", logs nothing, because an event needs a name.
        if (metric.isBlank()) return
        // Tag is serialized as JSON; an encoding failure is logged and reported as an empty string
        val tags = try {
            // Widening the tag to Any allows a runtime check for a KimiJsonElement instance. Such
            // a tag encodes itself with encodeString; any other tag goes through the Tag
            // serializer.
            val tag: Any = message.payload.tag
            if (tag is KimiJsonElement) {
                tag.encodeString()
            } else {
                KimiJson.json.encodeToJsonElement(
                    CallEngineMessage.Payload.Tag.serializer(),
                    message.payload.tag
                ).toString()
            }
        } catch (e: Throwable) {
            Log.e("KimiJson", "encode failed, " + e.message)
            ""
        }
        // roundId and code are read straight from the tag, so they are still reported when
        // encoding failed and msh_metric_tags is empty. The current tone is attached so metrics
        // can be grouped by voice.
        Tracker(metric)
            .with("msh_metric_value", message.payload.value)
            .with("msh_metric_roundid", message.payload.tag.roundId)
            .with("msh_metric_code", message.payload.tag.code)
            .with("msh_metric_tags", tags)
            .with(CommonParams.VoiceId.value, ChatCallContext.callSetting.value.toneItem.title)
            .with(CommonParams.VoiceKind.value, ChatCallContext.callSetting.value.toneItem.kind)
            .track()
    }


    /**
     * Logs that the call entrance was shown, with the conversation and entry method given by the
     * caller.
     */
    fun callEntranceShow(conversationId: String, enterMethod: String) {
        Tracker("msh_voice_call_entrance_show")
            .with(CommonParams.ConversationId.value, conversationId)
            .with(CommonParams.EnterMethod.value, enterMethod)
            .track()
    }

    /**
     * Logs a message sent during a call, with the current settings appended. The callFrom text
     * itself is never sent; any non-empty value maps to "chat_detail" and an empty string maps to
     * "homepage". The message type is fixed to "text" and file_num is fixed to 0.
     */
    fun sendMessage(callFrom: String, roundId: String, inputMode: String) {
        Tracker("msh_sent_message")
            .with(CommonParams.EnterFrom.value, "chat_detail")
            .with(CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .with(CommonParams.MessageType.value, "text")
            .with("file_num", 0)
            .with("input_mode", inputMode)
            .with(ROUND_ID, roundId)
            .with("call_from", "chat_detail".takeIf { callFrom.isNotEmpty() } ?: "homepage")
            .appendSettingItem()
            .track()
    }

    /**
     * Matches sendMessage for the reply side, adding output_mode "voice" and response_type
     * "common". It uses the same callFrom mapping, so "" becomes "homepage".
     */
    fun reply(callFrom: String, roundId: String, inputMode: String) {
        Tracker("msh_resove_reply_section")
            .with(CommonParams.EnterFrom.value, "chat_detail")
            .with(CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .with(CommonParams.MessageType.value, "text")
            .with("msh_response_type", "common")
            .with("file_num", 0)
            .with("output_mode", "voice")
            .with("input_mode", inputMode)
            .with(ROUND_ID, roundId)
            .with("call_from", "chat_detail".takeIf { callFrom.isNotEmpty() } ?: "homepage")
            .appendSettingItem()
            .track()
    }

    fun voiceCallButtonShow() {
        Tracker(VOICE_CALL_BUTTON_SHOW)
            .track()
    }

    fun voiceCallButtonClick(enterMethod: String) {
        Tracker(VOICE_CALL_BUTTON_CLICK)
            .with(CommonParams.EnterFrom.value, "chat_detail")
            .with(CommonParams.EnterMethod.value, enterMethod)
            .track()
    }

    /**
     * The granted flag is sent as a boolean, not as an "on"/"off" string.
     */
    fun voiceCallPermissionResult(granted: Boolean) {
        Tracker("msh_voicecall_permission_result")
            .with("permission_result", granted)
            .track()
    }

    /**
     * color_mode comes from the app-wide KimiThemeManager theme, not from the call setting
     * isDarkTheme that appendSettingItem reports.
     */
    fun enterVoiceCallPage(enterMethod: String) {
        Tracker(VOICE_CALL_PAGE_SHOW)
            .with(CommonParams.EnterMethod.value, enterMethod)
            .with(CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .with("color_mode", if (KimiThemeManager.isDarkTheme) "dark" else "light")
            .track()
    }

    /**
     * The scene id sent here is the topic selected when the panel opens, not a topic chosen later.
     */
    fun voiceCallTopicPanelShow() {
        Tracker(VOICE_CALL_TOPIC_PANEL_SHOW)
            .with(CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .with(CommonParams.EnterFrom.value, "voice_call")
            .with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .track()
    }

    /**
     * Unlike the panel event, this sends the clicked topic's name and whether it became selected.
     */
    fun voiceCallTopicClick(topic: KimiPlusInfo, selected: Boolean) {
        Tracker(VOICE_CALL_TOPIC_CLICK)
            .with(MSH_SCENE_ID, topic.name)
            .with("select", selected)
            .track()
    }

    /**
     * Sends the settings as they are at hangup, followed by both durations in whatever unit
     * CallDuration holds them.
     */
    fun voiceCallHangup(enterMethod: String, duration: CallDuration) {
        Tracker(VOICE_CALL_HANGUP)
            .with(CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .with(CommonParams.EnterMethod.value, enterMethod)
            .appendSettingItem()
            .with("total_duration", duration.totalDuration)
            .with("background_duration", duration.backgroundDuration)
            .track()
    }

    /**
     * Tone events identify a voice by title and kind, using the same two keys that
     * appendSettingItem uses for the current tone.
     */
    fun voiceSelectToneClick(tone: ToneItem) {
        Tracker(VOICE_SELECT_TONE_CLICK)
            .with(CommonParams.VoiceId.value, tone.title)
            .with(CommonParams.VoiceKind.value, tone.kind)
            .track()
    }

    fun voiceSelectToneDelete(tone: ToneItem) {
        Tracker(VOICE_SELECT_TONE_DELETE)
            .with(CommonParams.VoiceId.value, tone.title)
            .with(CommonParams.VoiceKind.value, tone.kind)
            .track()
    }

    fun voiceSelectToneEditTitle(tone: ToneItem) {
        Tracker(VOICE_SELECT_TONE_EDIT_TITLE)
            .with(CommonParams.VoiceId.value, tone.title)
            .with(CommonParams.VoiceKind.value, tone.kind)
            .track()
    }

    /**
     * The same recordId passed to the enter, start, cancel and result events lets them be joined
     * into one clone attempt.
     */
    fun enterVoiceClonePage(recordId: String) {
        Tracker(VOICE_CLONE_ENTER)
            .with(CommonParams.VoiceRecordId.value, recordId)
            .track()
    }

    fun startVoiceCloneRecord(recordId: String) {
        Tracker(VOICE_CLONE_START_RECORD)
            .with(CommonParams.VoiceRecordId.value, recordId)
            .track()
    }

    fun cancelVoiceCloneRecord(recordId: String) {
        Tracker(VOICE_CLONE_CANCEL)
            .with(CommonParams.VoiceRecordId.value, recordId)
            .track()
    }

    /**
     * success is sent as a boolean under msh_is_success, the same key receiveTone uses.
     */
    fun voiceCloneResult(recordId: String, success: Boolean) {
        Tracker(VOICE_CLONE_RESULT)
            .with(CommonParams.VoiceRecordId.value, recordId)
            .with("msh_is_success", success)
            .track()
    }

    /**
     * enter_from is "cloned_tone_share" here but "voice_select" in voiceShare, which tells the two
     * share entry points apart.
     */
    fun voiceShareOption(tone: ToneItem) {
        Tracker(VOICE_SHARE_OPTION)
            .with(CommonParams.EnterFrom.value, "cloned_tone_share")
            .with("content_type", "voice")
            .with(CommonParams.VoiceId.value, tone.title)
            .with(CommonParams.VoiceKind.value, tone.kind)
            .track()
    }

    fun voiceShare(shareMethod: String, tone: ToneItem) {
        Tracker(VOICE_SHARE)
            .with(CommonParams.EnterFrom.value, "voice_select")
            .with("content_type", "voice")
            .with("share_method", shareMethod)
            .with(CommonParams.VoiceId.value, tone.title)
            .with(CommonParams.VoiceKind.value, tone.kind)
            .track()
    }

    /**
     * Logs the settings menu opening, with the full settings state as it was before any change.
     */
    fun voiceCallSettingMenu() {
        Tracker(VOICE_CALL_SETTING_MENU)
            .with(CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .appendSettingItem()
            .track()
    }

    /**
     * The five settings-menu click events send only the scene and conversation. The changed value
     * itself shows up in later events through appendSettingItem.
     */
    fun voiceCallSettingMenuSpeedClick() {
        Tracker(VOICE_CALL_SETTING_MENU_SPEED_CLICK)
            .with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .with(CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .track()
    }

    fun voiceCallSettingMenuToneClick() {
        Tracker(VOICE_CALL_SETTING_MENU_TONE_CLICK)
            .with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .with(CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .track()
    }

    fun voiceCallSettingMenuIntroClick() {
        Tracker(VOICE_CALL_SETTING_MENU_INTRO_CLICK)
            .with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .with(CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .track()
    }

    fun voiceCallSettingMenuInterruptClick() {
        Tracker(VOICE_CALL_SETTING_MENU_INTERRUPT_CLICK)
            .with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .with(CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .track()
    }

    fun voiceCallSettingMenuDarkThemeClick() {
        Tracker(VOICE_CALL_SETTING_MENU_DARK_THEME_CLICK)
            .with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .with(CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .track()
    }

    fun voiceCallInterrupt() {
        Tracker(VOICE_CALL_INTERRUPT)
            .track()
    }

    /**
     * true logs "pause" and false logs "resume".
     */
    fun voiceCallPause(pause: Boolean) {
        Tracker(VOICE_CALL_PAUSE)
            .with("pause_action", if (pause) "pause" else "resume")
            .track()
    }

    fun kimiIncomingShow() {
        Tracker(KIMI_INCOMING_SHOW)
            .track()
    }

    /**
     * incomingAction is passed through as given.
     */
    fun kimiIncomingResult(incomingAction: String) {
        Tracker(KIMI_INCOMING_RESULT)
            .with("incoming_action", incomingAction)
            .track()
    }

    /**
     * The literal key matches MSH_SUBTITLE_STATUS, so this click and the setting bundle report
     * subtitles under the same key.
     */
    fun voiceCallSubtitleClick(subtitleOn: Boolean) {
        Tracker(VOICE_CALL_SUBTITLE_CLICK)
            .with("subtitle_status", if (subtitleOn) "on" else "off")
            .track()
    }

    fun callFeedbackShow() {
        Tracker(CALL_FEEDBACK_SHOW)
            .track()
    }

    /**
     * like true sends "like"; anything else sends "dislike".
     */
    fun callFeedbackSubmit(like: Boolean) {
        Tracker(CALL_FEEDBACK_SUBMIT)
            .with("feedback_action", if (like) "like" else "dislike")
            .track()
    }

    fun callNegativeShow() {
        Tracker(CALL_NEGATIVE_SHOW)
            .track()
    }

    fun callNegativeSubmit(reason: String) {
        Tracker(CALL_NEGATIVE_SUBMIT)
            .with("negative_reason", reason)
            .track()
    }

    /**
     * Takes a bare voice id rather than a ToneItem, so no VoiceKind is sent with this event.
     */
    fun receiveTone(voiceId: String, success: Boolean) {
        Tracker(RECEIVE_TONE)
            .with(CommonParams.VoiceId.value, voiceId)
            .with("msh_is_success", success)
            .track()
    }

    /**
     * The room, bot and task ids are passed through unchanged as strings.
     */
    fun inviteBotSuccess(roomId: String, botId: String, taskId: String) {
        Tracker("msh_enter_room_success")
            .with("room_id", roomId)
            .with("bot_id", botId)
            .with("task_id", taskId)
            .track()
    }

    /**
     * Loss and rtt values are sent as the raw Ints received, with no scaling. room_id and task_id
     * match inviteBotSuccess, so statistics can be joined to the room entry event.
     */
    fun onStatistics(upLoss: Int, downLoss: Int, rtt: Int, roomId: String, taskId: String) {
        Tracker("msh_call_tencent_statistics")
            .with("up_loss", upLoss)
            .with("down_loss", downLoss)
            .with("rtt", rtt)
            .with("room_id", roomId)
            .with("task_id", taskId)
            .track()
    }

    // 进入键盘输入

    fun onKeyboardEntranceShow() {
        // The keyboard and input bar events carry no parameters; each one records only that its
        // action happened.
        Tracker("msh_voicecall_keyboard_show").track()
    }

    fun onKeyboardEntranceClick() {
        Tracker("msh_voicecall_keyboard_click").track()
    }

    // 输入框显示

    fun onInputBarShow() {
        Tracker("msh_voicecall_inputbar_show").track()
    }

    // 输入框发出

    fun onInputBarSendClick() {
        Tracker("msh_voicecall_inputbar_send_click").track()
    }

    // 输入框退出

    fun onInputBarDismissClick() {
        Tracker("msh_voicecall_keyboard_dismiss_click").track()
    }

    // 继续通话

    fun onContinueBtnClick() {
        Tracker("msh_voicecall_continue_button_click").track()
    }

    // 键盘输入开关

    fun onCallSettingKeyboardClick() {
        // Follows the same pattern as the other settings-menu clicks, with an inline event name.
        // The keyboard on/off state itself is reported as keyboard_status by appendSettingItem.
        Tracker("msh_call_setting_keyboard_click")
            .with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .with(CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .track()
    }
}

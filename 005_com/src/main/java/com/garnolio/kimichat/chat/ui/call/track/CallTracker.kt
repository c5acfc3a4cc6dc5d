/*
 * Builds analytics events for the voice call feature and sends them. Each public method creates a
 * Tracker with an event name, chains key/value pairs through with(), and finishes with track().
 * Many methods read the call state from ChatCallContext at the moment they run, so a value
 * reflects the state when the method is called. That state is callSetting for scene, subtitle,
 * intro, interrupt, speed and tone, and callEnvState for the chat id. appendSettingItem adds the
 * whole setting snapshot and is shared by sendMessage, reply, voiceCallHangup and
 * voiceCallSettingMenu. trackCallMetric instead takes its event name from an engine message.
 */
package com.garnolio.kimichat.chat.ui.call.track

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.ui.call.CallEnvState
import com.garnolio.kimichat.chat.ui.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.call.ChatCallSetting
import com.garnolio.kimichat.chat.call.model.CallEngineMessage
import com.garnolio.kimichat.chat.ui.call.util.CallDuration
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.track.Tracker

/**
 * A stateless singleton: it holds only string constants, so any thread may call it without setup
 * or ordering.
 */
object CallTracker {

    /**
     * Parameter keys shared across events. MSH_SUBTITLE_STATUS is written both by
     * appendSettingItem and by voiceCallSubtitleClick, so renaming it changes the key in both
     * places.
     */
    private const val MSH_SCENE_ID = "msh_scene_id"

    private const val ROUND_ID = "round_id"

    private const val MSH_SUBTITLE_STATUS = "subtitle_status"

    private const val INTRO_STATUS = "intro_status"


    private const val INTERRUPT_STATUS = "interrupt_status"

    private const val SPEECH_RATE = "speech_rate"

    private const val VOICE_ID = "voice_id"

    private const val VOICE_KIND = "voice_kind"

    /**
     * Event names from here down; the receiving side matches events by these exact strings.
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

    private const val VOICE_CALL_SUBTITLE_CLICK = "msh_subtitle_status_click"

    private const val KIMI_INCOMING_SHOW = "msh_kimi_incoming_show"

    private const val KIMI_INCOMING_RESULT = "msh_kimi_incoming_result"

    private const val CALL_FEEDBACK_SHOW = "msh_call_feedback_show"

    private const val CALL_FEEDBACK_SUBMIT = "msh_call_feedback_submit"

    private const val CALL_NEGATIVE_SHOW = "msh_call_negative_show"

    private const val CALL_NEGATIVE_SUBMIT = "msh_call_negative_submit"

    private const val RECEIVE_TONE = "msh_receive_tone"




    /**
     * Adds the current call settings to the given builder and returns it, so the caller can keep
     * chaining (voiceCallHangup adds its durations after this returns). Booleans are sent as the
     * strings "on"/"off", not as true/false. For example, showCallSubtitle = false yields
     * subtitle_status = "off". The speed and the tone's title and kind are passed through
     * unchanged.
     */
    private fun appendSettingItem(tracker: Tracker): Tracker {
        return tracker
            .with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .with(MSH_SUBTITLE_STATUS, if (ChatCallContext.callSetting.value.showCallSubtitle) "on" else "off")
            .with(INTRO_STATUS, if (ChatCallContext.callSetting.value.withWelcome) "on" else "off")
            .with(INTERRUPT_STATUS, if (ChatCallContext.callSetting.value.autoInterrupt) "on" else "off")
            .with(SPEECH_RATE, ChatCallContext.callSetting.value.userSelectedSpeed)
            .with(VOICE_ID, ChatCallContext.callSetting.value.toneItem.title)
            .with(VOICE_KIND, ChatCallContext.callSetting.value.toneItem.kind)
    }

    /**
        * 上报打点指标
        */
    fun trackCallMetric(message: CallEngineMessage) {
        // The engine message supplies the event name itself; a blank metric (empty or only
        // whitespace) sends nothing.
        val metric = message.payload.metric
        if (metric.isBlank()) return
        // Serializes the whole Tag object to a JSON string so every tag field travels in one
        // parameter.
        val tags = try {
            KimiJson.json.encodeToJsonElement(
                CallEngineMessage.Payload.Tag.serializer(),
                message.payload.tag
            ).toString()
        } catch (e: Throwable) {
            // On any encoding failure the error is logged and tags becomes an empty string, so the
            // metric event is still sent.
            Log.e("KimiJson") { "encode failed, " + e.message }
            ""
        }
        // roundId and code are sent again as their own keys alongside the JSON tags, plus the tone
        // currently selected in the call settings.
        Tracker(metric)
            .with(
                key = "msh_metric_value",
                value = message.payload.value
            )
            .with(
                key = "msh_metric_roundid",
                value = message.payload.tag.roundId
            )
            .with(
                key = "msh_metric_code",
                value = message.payload.tag.code
            )
            .with(
                key = "msh_metric_tags",
                value = tags
            )
            .with(
                key = VOICE_ID,
                value = ChatCallContext.callSetting.value.toneItem.title
            )
            .with(VOICE_KIND, ChatCallContext.callSetting.value.toneItem.kind)
            .track()
    }

    /**
     * 用户发送消息时上报
     */
    fun sendMessage(text: String, roundId: String) {
        // call_from is derived from the text: "hi" gives "chat_detail", while an empty string
        // gives "homepage". file_num is fixed at 0 and input_mode at "voice"; the setting snapshot
        // is appended last.
        appendSettingItem(
            Tracker("msh_sent_message")
                .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
                .with(Tracker.CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
                .with(Tracker.CommonParams.MessageType.value, "text")
                .with("file_num", 0)
                .with("input_mode", "voice")
                .with(ROUND_ID, roundId)
                .with("call_from", if (text.isNotEmpty()) "chat_detail" else "homepage")
        ).track()
    }

    /**
     * 模型回复用户时上报
     */
    fun reply(text: String, roundId: String) {
        // Same parameters as sendMessage plus msh_response_type "common" and output_mode "voice";
        // call_from follows the same empty-text rule.
        appendSettingItem(
            Tracker("msh_resove_reply_section")
                .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
                .with(Tracker.CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
                .with(Tracker.CommonParams.MessageType.value, "text")
                .with("msh_response_type", "common")
                .with("file_num", 0)
                .with("output_mode", "voice")
                .with("input_mode", "voice")
                .with(ROUND_ID, roundId)
                .with("call_from", if (text.isNotEmpty()) "chat_detail" else "homepage")
        ).track()
    }

    /**
     * 语音通话按钮曝光
     */
    fun voiceCallButtonShow() {
        Tracker(VOICE_CALL_BUTTON_SHOW).track()
    }

    /**
     * 语音通话按钮点击
     * @param enterFrom 入口
     */
    fun voiceCallButtonClick(enterFrom: String) {
        // enter_from is fixed to "chat_detail"; the caller's enterFrom string is sent under the
        // EnterMethod key, not EnterFrom.
        Tracker(VOICE_CALL_BUTTON_CLICK)
            .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
            .with(Tracker.CommonParams.EnterMethod.value, enterFrom)
            .track()
    }

    /**
     * 权限申请结果
     */
    fun voiceCallPermissionResult(granted: Boolean) {
        // The grant result is sent as a raw boolean, unlike the "on"/"off" strings used elsewhere.
        Tracker("msh_voicecall_permission_result")
            .with("permission_result", granted)
            .track()
    }

    /**
     * 进入语音通话页面
     */
    fun enterVoiceCallPage(enterMethod: String) {
        // color_mode is read from the theme at the time of the call: "dark" when isDarkTheme() is
        // true, otherwise "light".
        Tracker("msh_enter_voicecall_page")
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with(Tracker.CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .with("color_mode", if (KimiThemeManager.isDarkTheme()) "dark" else "light")
            .track()
    }

    /**
     * 进入语音通话话题面板
     */
    fun voiceCallTopicPanelShow() {
        // Reports the scene currently stored in the call settings, not one chosen in the panel.
        Tracker("msh_enter_voicecall_scene_select")
            .with(Tracker.CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .with(Tracker.CommonParams.EnterFrom.value, "voice_call")
            .with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .track()
    }

    /**
     * 话题面板中话题选中情况上报
     */
    fun voiceCallTopicClick(topic: KimiPlusInfo, selected: Boolean) {
        // Uses the topic passed in rather than the stored setting, so it records the tapped topic
        // and whether it became selected.
        Tracker(VOICE_CALL_TOPIC_CLICK)
            .with(MSH_SCENE_ID, topic.name)
            .with("select", selected)
            .track()
    }

    /**
    * 语音通话挂断
     */
    fun voiceCallHangup(duration: CallDuration) {
        // The chat id is added before the setting snapshot, and the two durations are chained
        // after appendSettingItem returns; their units are whatever CallDuration holds.
        appendSettingItem(Tracker(VOICE_CALL_HANGUP)
            .with(Tracker.CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
        ).with("total_duration",duration.totalDuration)
            .with("background_duration",duration.backgroundDuration)
            .track()
    }

    /**
     * 选择音色面板，选择音色
     */
    fun voiceSelectToneClick(tone: ToneItem) {
        // The tone comes from the argument, so this records the tapped tone even if it differs
        // from the one in the current setting.
        Tracker(VOICE_SELECT_TONE_CLICK)
            .with(VOICE_ID, tone.title)
            .with(VOICE_KIND, tone.kind)
            .track()
    }

    /**
     * 选择音色面板，删除音色
     */
    fun voiceSelectToneDelete(tone: ToneItem) {
        Tracker(VOICE_SELECT_TONE_DELETE)
            .with(VOICE_ID, tone.title)
            .with(VOICE_KIND, tone.kind)
            .track()
    }

    /**
     * 选择音色面板，编辑音色名称
     */
    fun voiceSelectToneEditTitle(tone: ToneItem) {
        Tracker(VOICE_SELECT_TONE_EDIT_TITLE)
            .with(VOICE_ID, tone.title)
            .with(VOICE_KIND, tone.kind)
            .track()
    }

    /**
     * 进入语音克隆页面
     */
    fun enterVoiceClonePage(recordId: String){
        // The same recordId is sent by the enter, start, cancel and result events, which lets them
        // be joined as one recording session.
        Tracker(VOICE_CLONE_ENTER)
            .with("voice_record_id", recordId)
            .track()
    }

    fun startVoiceCloneRecord(recordId: String){
        Tracker(VOICE_CLONE_START_RECORD)
            .with("voice_record_id", recordId)
            .track()
    }

    fun cancelVoiceCloneRecord(recordId: String){
        Tracker(VOICE_CLONE_CANCEL)
            .with("voice_record_id", recordId)
            .track()
    }

    fun voiceCloneResult(recordId: String, success: Boolean){
        // success goes out as a boolean under msh_is_success, the same key receiveTone uses.
        Tracker(VOICE_CLONE_RESULT)
            .with("voice_record_id", recordId)
            .with("msh_is_success", success)
            .track()
    }

    fun voiceShareOption(tone: ToneItem){
        // enter_from here is "cloned_tone_share", while voiceShare sends "voice_select"; the
        // tone's title and kind identify the shared voice.
        Tracker(VOICE_SHARE_OPTION)
            .with(Tracker.CommonParams.EnterFrom.value, "cloned_tone_share")
            .with("content_type", "voice")
            .with(VOICE_ID, tone.title)
            .with(VOICE_KIND, tone.kind)
            .track()
    }

    fun voiceShare(shareMethod: String, tone: ToneItem){
        // shareMethod is passed through verbatim as share_method.
        Tracker(VOICE_SHARE)
            .with(Tracker.CommonParams.EnterFrom.value, "voice_select")
            .with("content_type", "voice")
            .with("share_method", shareMethod)
            .with(VOICE_ID, tone.title)
            .with(VOICE_KIND, tone.kind)
            .track()
    }

    /**
     * 语音通话页面，设置面板展示
     */
    fun voiceCallSettingMenu(){
        // Sends the chat id plus the full setting snapshot, recording what the settings held when
        // the menu opened.
        appendSettingItem(
            Tracker(VOICE_CALL_SETTING_MENU)
                .with(Tracker.CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
        ).track()
    }

    fun voiceCallSettingMenuSpeedClick(){
        // The four settings-menu click methods send the same two parameters, the stored scene name
        // and the chat id, and differ only in event name.
        Tracker(VOICE_CALL_SETTING_MENU_SPEED_CLICK)
            .with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .with(Tracker.CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .track()
    }

    fun voiceCallSettingMenuToneClick(){
        Tracker(VOICE_CALL_SETTING_MENU_TONE_CLICK)
            .with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .with(Tracker.CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .track()
    }

    fun voiceCallSettingMenuIntroClick(){
        Tracker(VOICE_CALL_SETTING_MENU_INTRO_CLICK)
            .with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .with(Tracker.CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .track()
    }

    fun voiceCallSettingMenuInterruptClick(){
        Tracker(VOICE_CALL_SETTING_MENU_INTERRUPT_CLICK)
            .with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
            .with(Tracker.CommonParams.ConversationId.value, ChatCallContext.callEnvState.value.chatId)
            .track()
    }

    /**
     * 语音通话页面，点击打断
     */
    fun voiceCallInterrupt(){
        Tracker(VOICE_CALL_INTERRUPT)
            .track()
    }

    /**
     * 语音通话页面，点击暂停／继续
     */
    fun voiceCallPause(paused: Boolean){
        // paused = true gives "pause", false gives "resume".
        Tracker(VOICE_CALL_PAUSE)
            .with("pause_action", if (paused) "pause" else "resume")
            .track()
    }

    fun kimiIncomingShow(){
        Tracker(KIMI_INCOMING_SHOW)
            .track()
    }

    fun kimiIncomingResult(action: String){
        // The action string is sent unchanged as incoming_action.
        Tracker(KIMI_INCOMING_RESULT)
            .with("incoming_action", action)
            .track()
    }

    fun voiceCallSubtitleClick(show: Boolean){
        // Uses the same key as appendSettingItem, but here the value is the new state passed in,
        // not the stored setting.
        Tracker(VOICE_CALL_SUBTITLE_CLICK)
            .with(MSH_SUBTITLE_STATUS, if (show) "on" else "off")
            .track()
    }

    fun callFeedbackShow(){
        Tracker(CALL_FEEDBACK_SHOW)
            .track()
    }

    fun callFeedbackSubmit(like: Boolean){
        // like = true gives "like", false gives "dislike".
        Tracker(CALL_FEEDBACK_SUBMIT)
            .with("feedback_action", if (like) "like" else "dislike")
            .track()
    }

    fun callNegativeShow(){
        Tracker(CALL_NEGATIVE_SHOW)
            .track()
    }

    fun callNegativeSubmit(reason: String){
        Tracker(CALL_NEGATIVE_SUBMIT)
            .with("negative_reason",reason)
            .track()
    }

    fun receiveTone(toneId: String, success: Boolean){
        // The literal "voice_id" matches the VOICE_ID key, so this lines up with other tone
        // events; toneId is sent as given.
        Tracker(RECEIVE_TONE)
            .with("voice_id",toneId)
            .with("msh_is_success",success)
            .track()
    }

    //邀请机器人入房成功
    fun inviteBotSuccess(roomId:String,botId:String,taskId:String){
        // The room, bot and task ids are sent verbatim with no checks for empty values.
        Tracker("msh_enter_room_success")
            .with("room_id",roomId)
            .with("bot_id",botId)
            .with("task_id",taskId)
            .track()

    }

    //统计信息
    fun onStatistics(
        upLoss: Int,
        downLoss: Int,
        rtt: Int,
        roomId: String,
        taskId: String,
    ){
        // Loss and round-trip values are sent as the integers given, with the room and task ids,
        // so the two events can be joined by those ids.
        Tracker("msh_call_tencent_statistics")
            .with("up_loss",upLoss)
            .with("down_loss",downLoss)
            .with("rtt",rtt)
            .with("room_id",roomId)
            .with("task_id",taskId)
            .track()
    }

}

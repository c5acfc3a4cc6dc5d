/*
 * CallTracker sends analytics events for the voice call feature. Each public method builds a
 * Tracker named after an event, chains key/value properties onto it with with, and ends with
 * track(). Many methods read ChatCallContext.callSetting.value and callEnvState.value at the
 * moment they run, so the reported settings and chat id are whatever is current when the event
 * fires. The appendSettingItem extension adds a shared block of settings properties to the events
 * that need a full snapshot. The object keeps no state of its own beyond constant strings, so its
 * methods can be called in any order.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.chat.call.model.CallEngineMessage
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.track.Tracker

object CallTracker {

  /**
   * The constants from here to KEYBOARD_STATUS are property keys attached to events. The groups
   * below them are event names passed to the Tracker constructor.
   */
  private const val MSH_SCENE_ID = "msh_scene_id"
  private const val ROUND_ID = "round_id"
  /**
   * Holds the same key string that voiceCallSubtitleClick writes as a literal, so both events
   * report subtitle state under one key.
   */
  private const val MSH_SUBTITLE_STATUS = "subtitle_status"
  private const val INTRO_STATUS = "intro_status"
  private const val INTERRUPT_STATUS = "interrupt_status"
  private const val DARK_THEME_STATUS = "dark_theme_status"
  private const val KEYBOARD_STATUS = "keyboard_status"

  /**
   * Event names for the entry point, the call page and in-call controls.
   */
  private const val VOICE_CALL_BUTTON_SHOW = "msh_voicecall_button_show"
  private const val VOICE_CALL_BUTTON_CLICK = "msh_voicecall_button_click"

  private const val VOICE_CALL_PAGE_SHOW = "msh_enter_voicecall_page"
  private const val VOICE_CALL_TOPIC_PANEL_SHOW = "msh_enter_voicecall_scene_select"
  private const val VOICE_CALL_TOPIC_CLICK = "msh_scene_click"
  private const val VOICE_CALL_HANGUP = "msh_exit_voicecall_click"
  private const val VOICE_CALL_INTERRUPT = "msh_call_click_interrupt"
  private const val VOICE_CALL_PAUSE = "msh_call_click_pause"

  /**
   * Events for the tone list, for voice cloning, for sharing and for the settings menu follow.
   */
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
  private const val KIMI_INCOMING_RESULT = "msh_kimi_incoming_result"
  private const val CALL_FEEDBACK_SHOW = "msh_call_feedback_show"
  private const val CALL_FEEDBACK_SUBMIT = "msh_call_feedback_submit"
  private const val CALL_NEGATIVE_SUBMIT = "msh_call_negative_submit"
  private const val RECEIVE_TONE = "msh_receive_tone"

  /**
   * Adds nine properties that describe the current call settings, reading callSetting.value anew
   * for each one. Each boolean is sent as the string "on" or "off". For example, subtitles shown
   * and welcome off give subtitle_status "on" and intro_status "off". The speed goes out through
   * toString(), and the tone goes out as its title and kind. The receiver is returned so the call
   * can sit in the middle of a builder chain.
   */
  private fun Tracker.appendSettingItem(): Tracker {
    with(MSH_SCENE_ID, ChatCallContext.callSetting.value.topicItem.name)
    with(MSH_SUBTITLE_STATUS, if (ChatCallContext.callSetting.value.showCallSubtitle) "on" else "off")
    with(INTRO_STATUS, if (ChatCallContext.callSetting.value.withWelcome) "on" else "off")
    with(INTERRUPT_STATUS, if (ChatCallContext.callSetting.value.autoInterrupt) "on" else "off")
    with(DARK_THEME_STATUS, if (ChatCallContext.callSetting.value.isDarkTheme) "on" else "off")
    with("speech_rate", ChatCallContext.callSetting.value.userSelectedSpeed.toString())
    with("voice_id", ChatCallContext.callSetting.value.toneItem.title)
    with("voice_kind", ChatCallContext.callSetting.value.toneItem.kind)
    with(KEYBOARD_STATUS, if (ChatCallContext.callSetting.value.keyboardInputEnable) "on" else "off")
    return this
  }

  /**
   * The event name comes from the payload's metric, so a blank metric (empty or only whitespace)
   * sends nothing. Round id and code are sent as their own properties, and the whole tag is also
   * sent JSON-encoded. The voice properties come from the current setting, not from the message.
   */
  fun trackCallMetric(message: CallEngineMessage) {
    if (message.payload.metric.isBlank()) {
      return
    }

    Tracker(message.payload.metric)
      .with("msh_metric_value", message.payload.value)
      .with("msh_metric_roundid", message.payload.tag.roundId)
      .with("msh_metric_code", message.payload.tag.code)
      .with("msh_metric_tags", KimiJson.encode(message.payload.tag))
      .with("voice_id", ChatCallContext.callSetting.value.toneItem.title)
      .with("voice_kind", ChatCallContext.callSetting.value.toneItem.kind)
      .track()
  }

  /**
   * Unlike most methods here, this one reports the conversation id passed in by the caller, not
   * the id held in ChatCallContext.
   */
  fun callEntranceShow(conversationId: String, enterMethod: String) {
    Tracker("msh_voice_call_entrance_show")
      .with("msh_conversation_id", conversationId)
      .with("enter_method", enterMethod)
      .track()
  }

  /**
   * msh_conversation_id comes from callEnvState. The conversationId argument only picks call_from:
   * "abc" gives "chat_detail" and an empty string gives "homepage". The message type and file
   * count are fixed at "text" and 0.
   */
  fun sendMessage(conversationId: String, roundId: String, inputMode: String, messageId: String) {
    Tracker("msh_sent_message")
      .with("enter_from", "chat_detail")
      .with("msh_conversation_id", ChatCallContext.callEnvState.value.chatId)
      .with("msh_message_id", messageId)
      .with("msh_message_type", "text")
      .with("file_num", 0)
      .with("input_mode", inputMode)
      .with(ROUND_ID, roundId)
      .with("call_from", if (conversationId.isNotEmpty()) "chat_detail" else "homepage")
      .appendSettingItem()
      .track()
  }

  /**
   * Has the same shape as sendMessage, with fixed output_mode "voice" and response type "common".
   * The event name string is used as it stands.
   */
  fun reply(conversationId: String, roundId: String, inputMode: String, messageId: String) {
    Tracker("msh_resove_reply_section")
      .with("enter_from", "chat_detail")
      .with("msh_conversation_id", ChatCallContext.callEnvState.value.chatId)
      .with("msh_message_id", messageId)
      .with("msh_message_type", "text")
      .with("msh_response_type", "common")
      .with("file_num", 0)
      .with("output_mode", "voice")
      .with("input_mode", inputMode)
      .with(ROUND_ID, roundId)
      .with("call_from", if (conversationId.isNotEmpty()) "chat_detail" else "homepage")
      .appendSettingItem()
      .track()
  }

  fun voiceCallButtonShow() {
    Tracker(VOICE_CALL_BUTTON_SHOW).track()
  }

  fun voiceCallButtonClick(enterMethod: String) {
    Tracker(VOICE_CALL_BUTTON_CLICK)
      .with("enter_from", "chat_detail")
      .with("enter_method", enterMethod)
      .track()
  }

  /**
   * The Boolean is sent unchanged as the permission_result value.
   */
  fun voiceCallPermissionResult(permissionResult: Boolean) {
    Tracker("msh_voicecall_permission_result")
      .with("permission_result", permissionResult)
      .track()
  }

  /**
   * color_mode reflects the app-wide appService.isDarkTheme. This is separate from the call's own
   * isDarkTheme setting, which appendSettingItem reports as dark_theme_status.
   */
  fun enterVoiceCallPage(enterMethod: String) {
    Tracker(VOICE_CALL_PAGE_SHOW)
      .with("enter_method", enterMethod)
      .with("msh_conversation_id", ChatCallContext.callEnvState.value.chatId)
      .with("color_mode", if (appService.isDarkTheme) "dark" else "light")
      .track()
  }

  /**
   * Reports the currently selected topic's name as the scene, with enter_from fixed to
   * "voice_call".
   */
  fun voiceCallTopicPanelShow() {
    Tracker(VOICE_CALL_TOPIC_PANEL_SHOW)
      .with("msh_conversation_id", ChatCallContext.callEnvState.value.chatId)
      .with("enter_from", "voice_call")
      .with("msh_scene_id", ChatCallContext.callSetting.value.topicItem.name)
      .track()
  }

  /**
   * Reports the clicked topic, which may differ from the one in callSetting, together with the
   * select flag as given.
   */
  fun voiceCallTopicClick(
    topic: KimiPlusInfo,
    select: Boolean,
  ) {
    Tracker(VOICE_CALL_TOPIC_CLICK)
      .with("msh_scene_id", topic.name)
      .with("select", select)
      .track()
  }

  /**
   * Attaches the settings snapshot before the two duration fields. Both durations are read
   * directly from the CallDuration passed in.
   */
  fun voiceCallHangup(enterMethod: String, duration: CallDuration) {
    Tracker(VOICE_CALL_HANGUP)
      .with("msh_conversation_id", ChatCallContext.callEnvState.value.chatId)
      .with("enter_method", enterMethod)
      .appendSettingItem()
      .with("total_duration", duration.totalDuration)
      .with("background_duration", duration.backgroundDuration)
      .track()
  }

  /**
   * The tone comes from the argument rather than from the current setting, so the event names the
   * tone acted on. The delete and edit-title events below follow the same rule.
   */
  fun voiceSelectToneClick(toneItem: ToneItem) {
    Tracker(VOICE_SELECT_TONE_CLICK)
      .with("voice_id", toneItem.title)
      .with("voice_kind", toneItem.kind)
      .track()
  }

  fun voiceSelectToneDelete(toneItem: ToneItem) {
    Tracker(VOICE_SELECT_TONE_DELETE)
      .with("voice_id", toneItem.title)
      .with("voice_kind", toneItem.kind)
      .track()
  }

  fun voiceSelectToneEditTitle(toneItem: ToneItem) {
    Tracker(VOICE_SELECT_TONE_EDIT_TITLE)
      .with("voice_id", toneItem.title)
      .with("voice_kind", toneItem.kind)
      .track()
  }

  /**
   * The same voiceRecordId is sent with enter, start, cancel and result, which lets these four
   * events be matched to one recording session.
   */
  fun enterVoiceClonePage(voiceRecordId: String) {
    Tracker(VOICE_CLONE_ENTER)
      .with("voice_record_id", voiceRecordId)
      .track()
  }

  fun startVoiceCloneRecord(voiceRecordId: String) {
    Tracker(VOICE_CLONE_START_RECORD)
      .with("voice_record_id", voiceRecordId)
      .track()
  }

  fun cancelVoiceCloneRecord(voiceRecordId: String) {
    Tracker(VOICE_CLONE_CANCEL)
      .with("voice_record_id", voiceRecordId)
      .track()
  }

  /**
   * msh_is_success carries the Boolean as given. receiveTone uses the same key.
   */
  fun voiceCloneResult(voiceRecordId: String, success: Boolean) {
    Tracker(VOICE_CLONE_RESULT)
      .with("voice_record_id", voiceRecordId)
      .with("msh_is_success", success)
      .track()
  }

  /**
   * Uses enter_from "cloned_tone_share", while voiceShare below uses "voice_select". Both send
   * content_type "voice" and the tone's title and kind.
   */
  fun voiceShareOption(toneItem: ToneItem) {
    Tracker(VOICE_SHARE_OPTION)
      .with("enter_from", "cloned_tone_share")
      .with("content_type", "voice")
      .with("voice_id", toneItem.title)
      .with("voice_kind", toneItem.kind)
      .track()
  }

  fun voiceShare(shareMethod: String, toneItem: ToneItem) {
    Tracker(VOICE_SHARE)
      .with("enter_from", "voice_select")
      .with("content_type", "voice")
      .with("share_method", shareMethod)
      .with("voice_id", toneItem.title)
      .with("voice_kind", toneItem.kind)
      .track()
  }

  /**
   * Opening the settings menu sends the full settings snapshot. The per-item click events below
   * send only the scene and conversation.
   */
  fun voiceCallSettingMenu() {
    Tracker(VOICE_CALL_SETTING_MENU)
      .with("msh_conversation_id", ChatCallContext.callEnvState.value.chatId)
      .appendSettingItem()
      .track()
  }

  /**
   * The speed, tone, intro, interrupt and dark-theme clicks, and onCallSettingKeyboardClick, all
   * share this shape. They record which item was clicked but not its new value.
   */
  fun voiceCallSettingMenuSpeedClick() {
    Tracker(VOICE_CALL_SETTING_MENU_SPEED_CLICK)
      .with("msh_scene_id", ChatCallContext.callSetting.value.topicItem.name)
      .with("msh_conversation_id", ChatCallContext.callEnvState.value.chatId)
      .track()
  }

  fun voiceCallSettingMenuToneClick() {
    Tracker(VOICE_CALL_SETTING_MENU_TONE_CLICK)
      .with("msh_scene_id", ChatCallContext.callSetting.value.topicItem.name)
      .with("msh_conversation_id", ChatCallContext.callEnvState.value.chatId)
      .track()
  }

  fun voiceCallSettingMenuIntroClick() {
    Tracker(VOICE_CALL_SETTING_MENU_INTRO_CLICK)
      .with("msh_scene_id", ChatCallContext.callSetting.value.topicItem.name)
      .with("msh_conversation_id", ChatCallContext.callEnvState.value.chatId)
      .track()
  }

  fun voiceCallSettingMenuInterruptClick() {
    Tracker(VOICE_CALL_SETTING_MENU_INTERRUPT_CLICK)
      .with("msh_scene_id", ChatCallContext.callSetting.value.topicItem.name)
      .with("msh_conversation_id", ChatCallContext.callEnvState.value.chatId)
      .track()
  }

  fun voiceCallSettingMenuDarkThemeClick() {
    Tracker(VOICE_CALL_SETTING_MENU_DARK_THEME_CLICK)
      .with("msh_scene_id", ChatCallContext.callSetting.value.topicItem.name)
      .with("msh_conversation_id", ChatCallContext.callEnvState.value.chatId)
      .track()
  }

  fun voiceCallInterrupt() {
    Tracker(VOICE_CALL_INTERRUPT).track()
  }

  /**
   * true is sent as "pause" and false as "resume".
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
   * Sends the subtitle state the caller passes in. true becomes "on" and false becomes "off".
   */
  fun voiceCallSubtitleClick(on: Boolean) {
    Tracker(VOICE_CALL_SUBTITLE_CLICK)
      .with("subtitle_status", if (on) "on" else "off")
      .track()
  }

  fun callFeedbackShow() {
    Tracker(CALL_FEEDBACK_SHOW).track()
  }

  /**
   * true is sent as "like" and false as "dislike".
   */
  fun callFeedbackSubmit(like: Boolean) {
    Tracker(CALL_FEEDBACK_SUBMIT)
      .with("feedback_action", if (like) "like" else "dislike")
      .track()
  }

  fun callNegativeSubmit(negativeReason: String) {
    Tracker(CALL_NEGATIVE_SUBMIT)
      .with("negative_reason", negativeReason)
      .track()
  }

  /**
   * voiceId is sent as a plain string here, whereas the tone events above take it from a ToneItem
   * title.
   */
  fun receiveTone(voiceId: String, success: Boolean) {
    Tracker(RECEIVE_TONE)
      .with("voice_id", voiceId)
      .with("msh_is_success", success)
      .track()
  }

  /**
   * Sends the three ids exactly as the caller passes them.
   */
  fun inviteBotSuccess(roomId: String, botId: String, taskId: String) {
    Tracker("msh_enter_room_success")
      .with("room_id", roomId)
      .with("bot_id", botId)
      .with("task_id", taskId)
      .track()
  }

  /**
   * The loss and round-trip values are passed through unchanged as integers, together with the
   * room and task ids.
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

  /**
   * The keyboard and input-bar events from here down to onContinueBtnClick carry no properties,
   * only the event name.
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

  fun onContinueBtnClick() {
    Tracker("msh_voicecall_continue_button_click").track()
  }

  /**
   * Reports the keyboard item in the settings menu with the same scene and conversation pair as
   * the other settings clicks.
   */
  fun onCallSettingKeyboardClick() {
    Tracker("msh_call_setting_keyboard_click")
      .with("msh_scene_id", ChatCallContext.callSetting.value.topicItem.name)
      .with("msh_conversation_id", ChatCallContext.callEnvState.value.chatId)
      .track()
  }
}

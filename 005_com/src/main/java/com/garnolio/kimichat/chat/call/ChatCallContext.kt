/*
 * Holds the process-wide state of a voice call: whether a call is active and for which chat, the
 * user's call preferences, and a list of debug log entries. Preferences are read from KimiKV once,
 * when the object initializes. Most toggles and setters then write the new value into callSetting
 * and persist it. Changes the server must know about go through updateBot, which sends the whole
 * setting on a background dispatcher and commits it to callSetting only when the response is
 * successful. onCallStart, onCallChatIdReady and onCallHangup drive callEnvState and mirror the
 * in-call flag into KimiDataCenter.
 */
package com.garnolio.kimichat.chat.call

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf

import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.audio_intercept_tip
import kimi.shared.generated.resources.caption
import kimi.shared.generated.resources.closed
import kimi.shared.generated.resources.fastest
import kimi.shared.generated.resources.normal
import kimi.shared.generated.resources.opened
import kimi.shared.generated.resources.quickly
import kimi.shared.generated.resources.slow
import kimi.shared.generated.resources.update_voice_speed
import kimi.shared.generated.resources.welcome

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ChatCallContext {
    private const val TAG = "ChatCallContext"

    /**
     * Snapshot state list, so composables reading debugItems2 recompose when entries are added or
     * cleared. Being private, it is changed only through appendDebugSdkItem, appendDebugItem and
     * clearDebugItems.
     */
    private val debugItemStore = mutableStateListOf<DebugItem>()
    val debugItems2: List<DebugItem>
        get() = debugItemStore

    fun clearDebugItems() {
        debugItemStore.clear()
    }

    /**
     * onCallStart sets this flag to true, onCallHangup sets it to false, and the visibility
     * collector below recomputes it.
     */
    private val needKeepScreenOnState = KimiMutableState(false)
    var needKeepScreenOn: Boolean
        get() = needKeepScreenOnState.value
        set(value) {
            needKeepScreenOnState.value = value
        }

    init {
        // When the app becomes visible, the flag is on only if a call is active. Going invisible
        // turns it off even during a call, and the next visible event or onCallStart turns it back
        // on.
        KimiEventBusCore.collect(mainScope, KimiEventKeys.APP_VISIBLE_CHANGE, true) { visible ->
            needKeepScreenOn = visible && isInCall()
        }
    }

    /**
     * Built once from persisted values. topicItem starts as an empty KimiPlusInfo and smartModel
     * is fixed to true, so neither is read from storage. The voice comes from
     * VoiceManager.selectedVoice.
     */
    val callSetting: KimiMutableState<ChatCallSetting> = KimiMutableState(
        ChatCallSetting(
            autoInterrupt = isAutoInterrupt(),
            withWelcome = needWelcome(),
            userSelectedSpeed = getUserSelectedSpeed(),
            showCallSubtitle = isKimiSubtitleShow(),
            voice = VoiceManager.selectedVoice,
            topicItem = KimiPlusInfo(),
            smartModel = true,
            isDarkTheme = isDarkTheme(),
            keyboardInputEnable = isKeyboardInputEnable()
        )
    )
    /**
     * CallEnvState.empty marks the idle state, and isInCall reads inCall from here.
     */
    val callEnvState: MutableState<CallEnvState> = KimiMutableState(CallEnvState.empty)
    /**
     * Assigned outside this object; onCallHangup resets it to null.
     */
    var callEngine: ICallEngine? = null
    var continueEnable: MutableState<Boolean> = KimiMutableState(false)

    /**
     * Every key below except KEY_CALL_SHOWN is stored in KimiKV.default; KEY_CALL_SHOWN goes to
     * KimiKV.user.
     */
    private const val KEY_AUTO_INTERRUPT = "CALL_KEY_AUTO_INTERRUPT"
    private const val KEY_KIMI_SUBTITLE_SHOW = "CALL_KEY_KIMI_SUBTITLE_SHOW"
    private const val KEY_USER_SELECTED_SPEED = "CALL_KEY_USER_SELECTED_SPEED"
    private const val KEY_CALL_WELCOME = "CALL_KEY_CALL_WELCOME"
    private const val KEY_TOPIC_LIST = "CALL_KEY_TOPIC_LIST"
    private const val KEY_IS_DARK_THEME = "CALL_KEY_DARK_THEME"
    private const val KEY_IS_KEYBOARD_INPUT_ENABLE = "CALL_KEY_KEYBOARD_INPUT_ENABLE"
    private const val KEY_CALL_SHOWN = "CALL_KIMI_CALL_SHOWN"

    /**
     * Replaces the environment wholesale, so any earlier chat id is dropped. The id can be
     * replaced later through onCallChatIdReady.
     */
    fun onCallStart(chatId: String) {
        callEnvState.value = CallEnvState(
            inCall = true,
            chatId = chatId
        )
        // KimiDataCenter keeps its own copy of the in-call flag, so each of the three lifecycle
        // methods re-syncs it after changing callEnvState.
        KimiDataCenter.isInCall = isInCall()
        // Records in per-user storage that a call has been shown; this object never reads the key
        // back.
        KimiKV.user.putBoolean(KEY_CALL_SHOWN, true)
        needKeepScreenOn = true
    }

    fun onCallChatIdReady(chatId: String) {
        // copy keeps inCall as onCallStart set it and swaps only the chat id.
        callEnvState.value = callEnvState.value.copy(chatId = chatId)
        KimiDataCenter.isInCall = isInCall()
    }

    fun onCallHangup() {
        callEnvState.value = CallEnvState.empty
        KimiDataCenter.isInCall = isInCall()
        callEngine = null
        // Only the topic is reset on hangup, so settings such as speed and voice carry over to the
        // next call.
        callSetting.value = callSetting.value.copy(topicItem = KimiPlusInfo())
        needKeepScreenOn = false
    }

    fun isInCall(): Boolean {
        return callEnvState.value.inCall
    }

    fun getTopicList(): KimiPlusList {
        // Falls back to an empty KimiPlusList whenever decoding yields null.
        return KimiJson.decode<KimiPlusList>(KimiKV.default.getString(KEY_TOPIC_LIST))
            ?: KimiPlusList()
    }

    fun saveTopicList(list: KimiPlusList) {
        KimiKV.default.putString(KEY_TOPIC_LIST, KimiJson.encode(list))
    }

    fun getSpeedList(): List<KimiCallSpeedItem> {
        // Rebuilt on every call, so each title pairs its multiplier with the current localized
        // label, e.g. 1.2 becomes "1.2x" plus the quickly string.
        val list = listOf(
            KimiCallSpeedItem(speed = 0.8f, title = "0.8x ${getStringResource(Res.string.slow)}"),
            KimiCallSpeedItem(speed = 1.0f, title = "1.0x ${getStringResource(Res.string.normal)}"),
            KimiCallSpeedItem(speed = 1.2f, title = "1.2x ${getStringResource(Res.string.quickly)}"),
            KimiCallSpeedItem(speed = 1.5f, title = "1.5x ${getStringResource(Res.string.fastest)}")
        )
        return list
    }

    /**
     * Defaults when a key is absent: dark theme, keyboard input, welcome and subtitles are on,
     * auto interrupt is off, and speed is 1.0.
     */
    private fun isDarkTheme(): Boolean {
        return KimiKV.default.getBoolean(KEY_IS_DARK_THEME, true)
    }

    private fun isKeyboardInputEnable(): Boolean {
        return KimiKV.default.getBoolean(KEY_IS_KEYBOARD_INPUT_ENABLE, true)
    }

    private fun isAutoInterrupt(): Boolean {
        return KimiKV.default.getBoolean(KEY_AUTO_INTERRUPT, false)
    }

    private fun needWelcome(): Boolean {
        return KimiKV.default.getBoolean(KEY_CALL_WELCOME, true)
    }

    private fun isKimiSubtitleShow(): Boolean {
        return KimiKV.default.getBoolean(KEY_KIMI_SUBTITLE_SHOW, true)
    }

    private fun getUserSelectedSpeed(): Float {
        return KimiKV.default.getFloat(KEY_USER_SELECTED_SPEED, 1.0f)
    }

    fun toggleAutoInterrupt() {
        // The flip and its stored value are applied before the server is told. They are not
        // reverted if the request fails, because updateBot writes callSetting only on success.
        callSetting.value = callSetting.value.copy(
            autoInterrupt = !callSetting.value.autoInterrupt
        )
        KimiKV.default.putBoolean(KEY_AUTO_INTERRUPT, callSetting.value.autoInterrupt)
        // The result of updateBot is ignored and the toast does not wait for it. The launched
        // block reads callSetting.value when it runs, not at launch time.
        mainScope.launch {
            updateBot(callSetting.value)
        }

        // 打开/关闭音频拦截功能
        val msg = getStringResource(
            Res.string.audio_intercept_tip,
            if (callSetting.value.autoInterrupt) getStringResource(Res.string.opened) else getStringResource(
                Res.string.closed
            )
        )
        showToast(msg)
    }

    /**
     * Changes only local and stored state; unlike toggleAutoInterrupt, it sends no server request.
     * The same holds for the welcome, keyboard and subtitle toggles.
     */
    fun toggleDarkTheme() {
        callSetting.value = callSetting.value.copy(
            isDarkTheme = !callSetting.value.isDarkTheme
        )
        KimiKV.default.putBoolean(KEY_IS_DARK_THEME, callSetting.value.isDarkTheme)
    }

    fun toggleWelcome() {
        callSetting.value = callSetting.value.copy(
            withWelcome = !callSetting.value.withWelcome
        )
        KimiKV.default.putBoolean(KEY_CALL_WELCOME, callSetting.value.withWelcome)
        val msg = getStringResource(
            Res.string.welcome,
            if (callSetting.value.withWelcome) getStringResource(Res.string.opened) else getStringResource(
                Res.string.closed
            )
        )
        showToast(msg)
    }

    fun toggleKeyboardInputEnable() {
        callSetting.value = callSetting.value.copy(
            keyboardInputEnable = !callSetting.value.keyboardInputEnable
        )
        KimiKV.default.putBoolean(KEY_IS_KEYBOARD_INPUT_ENABLE, callSetting.value.keyboardInputEnable)
    }

    fun toggleKimiSubtitleShow() {
        callSetting.value =
            callSetting.value.copy(showCallSubtitle = !callSetting.value.showCallSubtitle)
        KimiKV.default.putBoolean(KEY_KIMI_SUBTITLE_SHOW, callSetting.value.showCallSubtitle)
        val msg = getStringResource(
            Res.string.caption,
            if (callSetting.value.showCallSubtitle) getStringResource(Res.string.opened) else getStringResource(
                Res.string.closed
            )
        )
        showToast(msg)
    }

    suspend fun setSpeed(speed: Float): Boolean {
        // The speed is committed and persisted before the request, so a failed updateBot returns
        // false but leaves the new speed in place.
        callSetting.value = callSetting.value.copy(userSelectedSpeed = speed)
        KimiKV.default.putFloat(KEY_USER_SELECTED_SPEED, speed)

        // 设置语速
        val msg = getStringResource(Res.string.update_voice_speed, speed)
        showToast(msg)

        // Returns whether the server accepted the full setting, not only the speed.
        return updateBot(callSetting.value)
    }

    /**
     * Local only: the voice is neither persisted nor sent. updateToneItem is the path through
     * updateBot.
     */
    fun setToneItem(voice: Voice) {
        callSetting.value = callSetting.value.copy(voice = voice)
    }

    private suspend fun updateBot(
        newCallSetting: ChatCallSetting,
        isUpdateTopic: Boolean = false
    ): Boolean {
        // The request runs on Dispatchers.Default rather than on the caller's dispatcher, which
        // for toggleAutoInterrupt is mainScope.
        val resp = withContext(Dispatchers.Default) {
            updateBotRequest(newCallSetting, isUpdateTopic)
        }

        // A null response counts as failure.
        val result = resp?.successful ?: false
        if (result) {
            // On success the whole snapshot replaces callSetting. Fields that other calls changed
            // while the request was in flight are set back in memory to the snapshot's values,
            // while their stored values stay.
            callSetting.value = newCallSetting
        }

        Log.d("KimiLog") { "updateBot resp: $result, newSetting: $newCallSetting" }
        appendDebugSdkItem {
            "updateBot，$result"
        }
        return result
    }

    suspend fun updateBotTopic(topicItem: KimiPlusInfo): Boolean {
        // Passes isUpdateTopic, so an empty topic id is sent as the audio bot id. The topic
        // reaches callSetting only if the server accepts it.
        return updateBot(callSetting.value.copy(topicItem = topicItem), isUpdateTopic = true)
    }

    suspend fun updateToneItem(voice: Voice): Boolean {
        // If the request fails, callSetting keeps the previous voice and false is returned.
        return updateBot(callSetting.value.copy(voice = voice))
    }

    fun appendDebugSdkItem(log: () -> String) {
        // The log lambda is evaluated only when AppEnv.isDebug() is true, so otherwise neither the
        // timestamp nor the message string is built.
        if (!AppEnv.isDebug())
            return

        // Each entry is the current time formatted as HH_MM_SS, then " : ", then the log text.
        val data = appService.getDateUtilByPlatform().convertISO8601ToDateString(
            currentTimeMillis(),
            IDateUtil.DateStyle.HH_MM_SS
        )
        debugItemStore.add(DebugItem(DebugItem.Type.Sdk, "$data : ${log()}"))
    }

    /**
     * Same as appendDebugSdkItem, except the caller chooses the entry type.
     */
    fun appendDebugItem(type: DebugItem.Type, log: () -> String) {
        if (!AppEnv.isDebug())
            return

        val data = appService.getDateUtilByPlatform().convertISO8601ToDateString(
            currentTimeMillis(),
            IDateUtil.DateStyle.HH_MM_SS
        )
        debugItemStore.add(DebugItem(type, "$data : ${log()}"))
    }
}

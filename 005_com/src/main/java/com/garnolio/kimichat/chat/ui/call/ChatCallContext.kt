/*
 * Keeps process-wide voice-call state for the chat UI. It loads the persisted call preferences
 * from KimiKV into one Compose state, and it tracks the current call's environment, the engine and
 * the keep-screen-on flag. Calls move through onCallStart, optionally onCallChatIdReady, then
 * onCallHangup. Toggles flip one setting field, save it where a key exists and show a toast.
 * Speed, topic and tone changes go through updateBot, which sends the setting to the server on the
 * IO dispatcher. The object also gates a one-time Kimi incoming-call prompt and collects
 * timestamped debug lines.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.startupConfig
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.api.ChatCallApiService
import com.garnolio.kimichat.chat.call.model.ToneConfig
import com.garnolio.kimichat.chat.call.model.UpdateBot
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.chat.ui.call.audio.ICallEngine
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.utils.CommonDateUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

object ChatCallContext {
    private const val TAG = "ChatCallContext"
    /**
     * Parsed once, when the object is first touched, from the current AB config value; later
     * config changes are not seen.
     */
    val callABTest: CallABTest = CallABTest.parse(KimiABConfigs.kimiCall().value)

    /**
     * A snapshot state list, so Compose readers recompose on each append from appendDebugSdkItem
     * or appendDebugItem.
     */
    val debugItems2: MutableList<DebugItem> = mutableStateListOf()
    /**
     * Set true by onCallStart and false by onCallHangup; app visibility changes recompute it.
     */
    val needKeepScreenOn = mutableStateOf(false)

    // -- 核心状态 --
    val callSetting: MutableState<ChatCallSetting>
    /**
     * Holds inCall plus the chat id, and is CallEnvState.empty whenever no call is active.
     */
    val callEnvState: MutableState<CallEnvState>
    /**
     * Cleared on hangup; nothing in this object assigns a non-null engine.
     */
    var callEngine: ICallEngine? = null
    // -- 核心状态 --

    // - 持久化
    private const val KEY_AUTO_INTERRUPT = "CALL_KEY_AUTO_INTERRUPT"
    private const val KEY_KIMI_SUBTITLE_SHOW = "CALL_KEY_KIMI_SUBTITLE_SHOW"
    private const val KEY_USER_SELECTED_SPEED = "CALL_KEY_USER_SELECTED_SPEED"
    private const val KEY_CALL_WELCOME = "CALL_KEY_CALL_WELCOME"
    private const val KEY_TOPIC_LIST = "CALL_KEY_TOPIC_LIST"
    // - 持久化

    // - kimi打来电话
    private const val KEY_CALL_SHOWN = "CALL_KIMI_CALL_SHOWN"
    private const val KEY_KIMI_CALL_SHOWN = "CALL_KEY_KIMI_CALL_SHOWN"
    // - kimi打来电话

    val speedList = listOf(
        KimiCallSpeedItem(0.8F, "0.8x 较慢"),
        KimiCallSpeedItem(1.0F, "1.0x 正常"),
        KimiCallSpeedItem(1.2F, "1.2x 较快"),
        KimiCallSpeedItem(1.5F, "1.5x 最快")
    )


    init {
        Log.d(TAG) { "abtest: $callABTest" }
        // When the app becomes visible, the screen stays on only during a call; when it is hidden,
        // the flag always turns off.
        KimiEventBusCore.collect<Boolean>(kimiScope, KimiEventKeys.APP_VISIBLE_CHANGE, true) { visible ->
            needKeepScreenOn.value = visible && isInCall()
        }
        // Starts from the stored preferences, the voice currently selected in VoiceManager and an
        // empty topic.
        callSetting = mutableStateOf(
            ChatCallSetting(
                isAutoInterrupt(),
                needWelcome(),
                getUserSelectedSpeed(),
                isKimiSubtitleShow(),
                VoiceManager.userSelectVoice.value,
                KimiPlusInfo(),
                true
            )
        )
        callEnvState = mutableStateOf(CallEnvState.empty)
    }

    /**
     * Writing KEY_CALL_SHOWN here makes checkKimiCallCanShow return false from then on.
     */
    fun onCallStart(chatId: String) {
        callEnvState.value = CallEnvState(true, chatId)
        KimiKV.user.putBoolean(KEY_CALL_SHOWN, true)
        needKeepScreenOn.value = true
    }

    /**
     * Keeps inCall as it is and only replaces the chat id.
     */
    fun onCallChatIdReady(chatId: String) {
        callEnvState.value = callEnvState.value.copy(chatId = chatId)
    }

    /**
     * Only the topic is reset, so the next call starts without a topic; the other settings carry
     * over.
     */
    fun onCallHangup() {
        callEnvState.value = CallEnvState.empty
        callEngine = null
        callSetting.value = callSetting.value.copy(topicItem = KimiPlusInfo())
        needKeepScreenOn.value = false
    }

    fun isInCall() = callEnvState.value.inCall

    /**
     * The stored topic list, read afresh on each access.
     */
    @get:JvmName("storedTopicList")
    val topicList: KimiPlusList
        get() = getTopicList()

    fun isKimiCallShown(): Boolean {
        return KimiKV.user.getBoolean(KEY_KIMI_CALL_SHOWN, false)
    }

    // 仅在未展示过kimi来电且未发起过通话时才展示kimi来电
    fun checkKimiCallCanShow(): Boolean {
        // The checks run in order, and the first failing one returns false without recording
        // anything.
        if (!callABTest.hasKimiCallYou()) {
            Log.d(TAG) { "checkKimiCallCanShow: 不在通话实验组" }
            return false
        }
        if (isKimiCallShown() || KimiKV.user.getBoolean(KEY_CALL_SHOWN, false)) {
            Log.d(TAG) { "checkKimiCallCanShow: 已经展现过kimi来电或者已经展现过连续通话" }
            return false
        }
        val preference = startupConfig.config.preference
        val audioTts = preference.audioTts
        if (!audioTts.valid()) {
            Log.d(TAG) { "startup 格式不可用" }
            return false
        }
        if (!audioTts.couldCall) {
            Log.d(TAG) { "checkKimiCallCanShow: 未开启通话功能" }
            return false
        }
        // This is a side effect of a successful check: the first true result marks the prompt as
        // shown, so any later call returns false.
        KimiKV.user.putBoolean(KEY_KIMI_CALL_SHOWN, true)
        return true
    }

    /**
     * An absent, empty or undecodable value yields an empty KimiPlusList; decode errors are logged
     * and swallowed.
     */
    fun getTopicList(): KimiPlusList {
        val str = KimiKV.default.getString(KEY_TOPIC_LIST)
        val topicList = try {
            if (str.isNullOrEmpty()) null
            else KimiJson.json.decodeFromString(KimiPlusList.serializer().nullable, str)
        } catch (e: Throwable) {
            Log.e("KimiJson") { "decode failed, str: $str - ${e.message}" }
            null
        }
        return topicList ?: KimiPlusList()
    }

    /**
     * If encoding fails, an empty string is stored, and getTopicList reads that back as an empty
     * list.
     */
    fun saveTopicList(topicList: KimiPlusList) {
        val json = try {
            KimiJson.json.encodeToJsonElement(KimiPlusList.serializer(), topicList).toString()
        } catch (e: Throwable) {
            Log.e("KimiJson") { "encode failed, ${e.message}" }
            ""
        }
        KimiKV.default.putString(
            KEY_TOPIC_LIST,
            json
        )
    }

    /**
     * Defaults are as follows: auto interrupt off, welcome on, subtitles per the AB test and speed
     * 1.0.
     */
    private fun isAutoInterrupt(): Boolean {
        return KimiKV.default.getBoolean(KEY_AUTO_INTERRUPT, false)
    }

    private fun needWelcome(): Boolean {
        return KimiKV.default.getBoolean(KEY_CALL_WELCOME, true)
    }

    private fun isKimiSubtitleShow(): Boolean {
        return KimiKV.default.getBoolean(KEY_KIMI_SUBTITLE_SHOW, callABTest.subtitleDefaultOpen())
    }

    private fun getUserSelectedSpeed(): Float {
        return KimiKV.default.getFloat(KEY_USER_SELECTED_SPEED, 1F);
    }

    /**
     * State and storage change first, then the server sync is launched in the background. The
     * toast appears at once and does not wait for the server's result.
     */
    fun toggleAutoInterrupt() {
        callSetting.value = callSetting.value.copy(autoInterrupt = !callSetting.value.autoInterrupt)
        KimiKV.default.putBoolean(KEY_AUTO_INTERRUPT, callSetting.value.autoInterrupt)
        kimiScope.launch {
            updateBot(callSetting.value)
        }
        showToast("已${if (callSetting.value.autoInterrupt) "开启" else "关闭" }语音打断功能，下轮对话生效")
    }

    fun toggleWelcome() {
        callSetting.value = callSetting.value.copy(withWelcome = !callSetting.value.withWelcome)
        KimiKV.default.putBoolean(KEY_CALL_WELCOME, callSetting.value.withWelcome)
        showToast("已${if (callSetting.value.withWelcome) "开启" else "关闭"}开场白")
    }

    /**
     * This value is not persisted, so it returns to its initial value after the process restarts.
     */
    fun toggleSmartModel() {
        callSetting.value = callSetting.value.copy(smartModel = !callSetting.value.smartModel)
        showToast("已${if (callSetting.value.smartModel) "开启" else "关闭"}聪明模型")
    }

    fun toggleKimiSubtitleShow() {
        callSetting.value = callSetting.value.copy(showCallSubtitle = !callSetting.value.showCallSubtitle)
        KimiKV.default.putBoolean(KEY_KIMI_SUBTITLE_SHOW, callSetting.value.showCallSubtitle)
        showToast("字幕已${if(callSetting.value.showCallSubtitle) "开启" else "关闭"}")
    }

    /**
     * Local state and storage change before the request; the return value reports only whether the
     * server accepted the change.
     */
    suspend fun setSpeed(speed: Float): Boolean {
        callSetting.value = callSetting.value.copy(userSelectedSpeed = speed)
        KimiKV.default.putFloat(KEY_USER_SELECTED_SPEED, speed)
        showToast("已切换 ${speed} 倍速，下轮对话生效")
        return updateBot(callSetting.value)
    }

    /**
     * Local only, with no server request, unlike updateToneItem; an equivalent tone leaves the
     * state untouched.
     */
    fun setToneItem(toneItem: ToneItem) {
        if (toneItem.isSameAs(callSetting.value.toneItem)) return
        callSetting.value = callSetting.value.copy(toneItem = toneItem)
    }

    private suspend fun updateBot(setting: ChatCallSetting, isTopic: Boolean = false): Boolean {
        val resp = withContext(Dispatchers.IO) {
            // A topic update with no topic id names the audio bot itself.
            val req = UpdateBot.Req(
                autoInterrupt = setting.autoInterrupt,
                topicId = setting.topicItem.id.ifEmpty { if (isTopic) "@rtc_audio" else "" },
                playTopicMsg = isTopic,
                toneConfig = ToneConfig(
                    timbre = setting.toneItem.id,
                    tts_speed = setting.userSelectedSpeed
                )
            )
            ChatCallApiService.updateBot(req)
        }
        // A null response counts as a failure.
        val ret = resp?.successful ?: false
        if (ret) {
            // Only on success does the passed snapshot become current; on failure callSetting
            // keeps its previous value.
            callSetting.value = setting
        }
        Log.d(TAG) { "updateBot resp: $ret, newSetting: $setting" }
        appendDebugSdkItem("updateBot，$ret")
        return ret
    }

    /**
     * The new topic appears in callSetting only if the server accepts it, and playTopicMsg is sent
     * as true.
     */
    suspend fun updateBotTopic(kimiPlusInfo: KimiPlusInfo): Boolean {
        return updateBot(callSetting.value.copy(topicItem = kimiPlusInfo), true)
    }

    suspend fun updateToneItem(toneItem: ToneItem): Boolean {
        return updateBot(callSetting.value.copy(toneItem = toneItem))
    }

    /**
     * Prefixes an HH:mm:ss timestamp of the current time; this matches appendDebugItem with
     * Type.Sdk.
     */
    fun appendDebugSdkItem(data: String) {
        debugItems2.add(
            DebugItem(
            DebugItem.Type.Sdk,
            CommonDateUtils.convertISO8601ToDateString(
                currentTimeMillis(),
                IDateUtil.DateStyle.HH_MM_SS
            ) + " : $data"
        )
        )
    }

    fun appendDebugItem(type: DebugItem.Type, data: String) {
        debugItems2.add(
            DebugItem(
            type,
            CommonDateUtils.convertISO8601ToDateString(
                currentTimeMillis(),
                IDateUtil.DateStyle.HH_MM_SS
            ) + " : $data"
        )
        )
    }
}

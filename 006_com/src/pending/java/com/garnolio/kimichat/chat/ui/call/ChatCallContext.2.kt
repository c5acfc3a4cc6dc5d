/*
 * Keeps process-wide state for the voice call screen: the current call, the user's call settings,
 * the screen-keep-on flag and a debug log, all as Compose state. Settings are read from KimiKV
 * once, when the object initializes. Each setter or toggle replaces the whole ChatCallSetting with
 * a copy and writes the changed field back to storage. Settings the server must know about go
 * through updateBot, which writes callSetting only when the request succeeds. A call runs through
 * onCallStart, then onCallChatIdReady, then onCallHangup, which resets the call, drops the engine
 * and clears the topic.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.api.ChatCallApiService
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.chat.ui.call.audio.ICallEngine
import com.garnolio.kimichat.chat.ui.call.model.ToneConfig
import com.garnolio.kimichat.chat.ui.call.model.UpdateBot
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonElement
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.dateUtil
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.startupConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.builtins.nullable

object ChatCallContext {

    private const val TAG = "ChatCallContext"

    /**
     * Setting keys are stored in KimiKV.default. The two "shown" flags, KEY_CALL_SHOWN and
     * KEY_KIMI_CALL_SHOWN, are stored per user in KimiKV.user.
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
     * Timestamped debug lines appended by appendDebugSdkItem and appendDebugItem. As a snapshot
     * list, each add updates any Compose readers.
     */
    val debugItems2 = mutableStateListOf<DebugItem>()

    /**
     * 是否需要保持屏幕常亮，通话中且应用可见时保持亮屏
     */
    val needKeepScreenOn = mutableStateOf(false)

    /**
     * On each app visibility change, the screen stays on only if the app is visible and a call is
     * active. Hiding the app mid-call turns it off, and showing it again turns it back on.
     */
    init {
        KimiEventBusCore.collect(kimiScope, KimiEventKeys.APP_VISIBLE_CHANGE, true) { isVisible: Boolean ->
            needKeepScreenOn.value = isVisible && isInCall()
        }
    }

    //设置项
    val callSetting = mutableStateOf(
        ChatCallSetting(
            autoInterrupt = isAutoInterrupt(),
            withWelcome = needWelcome(),
            userSelectedSpeed = getUserSelectedSpeed(),
            showCallSubtitle = isKimiSubtitleShow(),
            toneItem = VoiceManager.userSelectVoice.value,
            topicItem = KimiPlusInfo(),
            true,
            isDarkTheme = isDarkTheme(),
            keyboardInputEnable = isKeyboardInputEnable(),
        )
    )

    /**
     * A/B value read by supportKeyboardInput.
     */
    val keyboardInputExp: MutableState<Int> = KimiABConfigs.kimiCallKeyboardInput()

    private const val KEY_KIMI_CALL_SHOWN = "CALL_KEY_KIMI_CALL_SHOWN"

    /**
     * CallEnvState.empty while idle. It is replaced on call start and gets its chatId later.
     */
    val callEnvState = mutableStateOf(CallEnvState.empty)

    /**
     * Set outside this object, and cleared on hangup so the finished call's engine is not kept.
     */
    var callEngine: ICallEngine? = null

    var continueEnable = mutableStateOf(false)

    /**
     * The float is the multiplier that setSpeed stores and sends. The label is display text only.
     */
    val speedList = listOf(
        KimiCallSpeedItem(0.8f, "0.8x 较慢"),
        KimiCallSpeedItem(1.0f, "1.0x 正常"),
        KimiCallSpeedItem(1.2f, "1.2x 较快"),
        KimiCallSpeedItem(1.5f, "1.5x 最快"),
    )

    /**
     * Only A/B values 1 and 2 enable keyboard input. For example, 0 gives false and 2 gives true.
     */
    fun supportKeyboardInput(): Boolean {
        return keyboardInputExp.value == 1 || keyboardInputExp.value == 2
    }

    /**
     * Marks the call active for the destination chat. It also records KEY_CALL_SHOWN, which from
     * then on makes checkKimiCallCanShow return false for this user.
     */
    fun onCallStart(destChatId: String) {
        callEnvState.value = CallEnvState(
            true,
            destChatId
        )

        KimiKV.user.putBoolean(KEY_CALL_SHOWN, true)

        needKeepScreenOn.value = true
    }

    /**
     * copy keeps inCall as it is and replaces only the chatId.
     */
    fun onCallChatIdReady(chatId: String) {
        callEnvState.value = callEnvState.value.copy(chatId = chatId)
    }

    /**
     * Also resets the topic to an empty KimiPlusInfo, so the next call starts without a topic.
     * Other settings are kept.
     */
    fun onCallHangup() {
        callEnvState.value = CallEnvState.empty
        callEngine = null
        callSetting.value = callSetting.value.copy(topicItem = KimiPlusInfo())

        needKeepScreenOn.value = false
    }

    fun isInCall() = callEnvState.value.inCall

    fun isKimiCallShown() = KimiKV.user.getBoolean(KEY_KIMI_CALL_SHOWN, false)

    /**
     * Checks run in order: experiment group, the already-shown flags, a valid startup audioTts
     * config, then couldCall. Returning true writes KEY_KIMI_CALL_SHOWN, so this returns true at
     * most once per user. Call it only when the prompt is actually about to be shown.
     */
    fun checkKimiCallCanShow(): Boolean {
        if (!hasKimiCallYou()) {
            Log.debug("checkKimiCallCanShow: 不在通话实验组")
            return false
        }

        if (isKimiCallShown() || KimiKV.user.getBoolean(KEY_CALL_SHOWN, false)) {
            //已经展现过kimi来电或者已经展现过连续通话
            Log.debug("checkKimiCallCanShow: 已经展现过kimi来电或者已经展现过连续通话")
            return false
        }

        val config = startupConfig.config.preference.audioTts
        if (!config.valid()) {
            Log.debug("startup 格式不可用")
            return false
        }
        if (!config.couldCall) {
            Log.debug("checkKimiCallCanShow: 未开启通话功能")
            return false
        }

        KimiKV.user.putBoolean(KEY_KIMI_CALL_SHOWN, true)
        return true
    }

    /**
     * A missing, empty or undecodable stored string gives an empty KimiPlusList. Decode errors are
     * logged and not thrown.
     */
    fun getTopicList(): KimiPlusList {
        val str = KimiKV.default.getString(KEY_TOPIC_LIST)
        val topicList = try {
            if (str.isNullOrEmpty()) {
                null
            } else {
                KimiJson.json.decodeFromString(KimiPlusList.serializer().nullable, str)
            }
        } catch (e: Throwable) {
            Log.e("KimiJson", "decode failed, str: $str - ${e.message}")
            null
        }
        return topicList ?: KimiPlusList()
    }

    /**
     * If KimiPlusList is a KimiJsonElement, its own encodeString is used. Otherwise the kotlinx
     * serializer is used. On an encode failure an empty string is stored, which getTopicList reads
     * back as an empty list.
     */
    fun saveTopicList(topicList: KimiPlusList) {
        val value: Any = topicList
        val str = try {
            if (value is KimiJsonElement) {
                value.encodeString()
            } else {
                KimiJson.json.encodeToJsonElement(KimiPlusList.serializer(), topicList).toString()
            }
        } catch (e: Throwable) {
            Log.e("KimiJson", "encode failed, ${e.message}")
            ""
        }
        KimiKV.default.putString(KEY_TOPIC_LIST, str)
    }

    /**
     * Defaults when nothing is stored: dark theme on, keyboard input on, auto interrupt off,
     * welcome on, subtitles on, speed 1.0.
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

    /**
     * The flag is flipped and saved locally first. The server update then runs in the background,
     * and the toast shows right away whatever the server returns. If the update fails, the local
     * flag stays flipped, because updateBot only writes on success.
     */
    fun toggleAutoInterrupt() {
        callSetting.value = callSetting.value.copy(autoInterrupt = !callSetting.value.autoInterrupt)
        KimiKV.default.putBoolean(KEY_AUTO_INTERRUPT, callSetting.value.autoInterrupt)
        kimiScope.launch {
            updateBot(callSetting.value)
        }
        showToast("已${if (callSetting.value.autoInterrupt) "开启" else "关闭"}语音打断功能，下轮对话生效")
    }

    /**
     * Local only: unlike auto interrupt, the server is not told.
     */
    fun toggleDarkTheme() {
        callSetting.value = callSetting.value.copy(isDarkTheme = !callSetting.value.isDarkTheme)
        KimiKV.default.putBoolean(KEY_IS_DARK_THEME, callSetting.value.isDarkTheme)
    }

    fun toggleWelcome() {
        callSetting.value = callSetting.value.copy(withWelcome = !callSetting.value.withWelcome)
        KimiKV.default.putBoolean(KEY_CALL_WELCOME, callSetting.value.withWelcome)
        showToast("已${if (callSetting.value.withWelcome) "开启" else "关闭"}开场白")
    }

    fun toggleKeyboardInputEnable() {
        callSetting.value =
            callSetting.value.copy(keyboardInputEnable = !callSetting.value.keyboardInputEnable)
        KimiKV.default.putBoolean(KEY_IS_KEYBOARD_INPUT_ENABLE, callSetting.value.keyboardInputEnable)
    }

    fun toggleKimiSubtitleShow() {
        callSetting.value = callSetting.value.copy(showCallSubtitle = !callSetting.value.showCallSubtitle)
        KimiKV.default.putBoolean(KEY_KIMI_SUBTITLE_SHOW, callSetting.value.showCallSubtitle)
        showToast("字幕已${if (callSetting.value.showCallSubtitle) "开启" else "关闭"}")
    }

    fun setKimiSubtitleShow(show: Boolean) {
        callSetting.value = callSetting.value.copy(showCallSubtitle = show)
        KimiKV.default.putBoolean(KEY_KIMI_SUBTITLE_SHOW, show)
    }

    /**
     * Saves the speed and shows the toast before the server call. Returns updateBot's result, so a
     * false here means the local speed changed but the server did not confirm it.
     */
    suspend fun setSpeed(speed: Float): Boolean {
        callSetting.value = callSetting.value.copy(userSelectedSpeed = speed)
        KimiKV.default.putFloat(KEY_USER_SELECTED_SPEED, speed)
        showToast("已切换 $speed 倍速，下轮对话生效")
        return updateBot(callSetting.value)
    }

    /**
     * Skips the state write when isSameAs matches, which avoids a needless recomposition. This
     * neither saves nor notifies the server; updateToneItem does that.
     */
    fun setToneItem(toneItem: ToneItem) {
        if (toneItem.isSameAs(callSetting.value.toneItem)) {
            return
        }
        callSetting.value = callSetting.value.copy(toneItem = toneItem)
    }

    private suspend fun updateBot(newSetting: ChatCallSetting, isUpdateTopic: Boolean = false): Boolean {
        val resp = withContext(Dispatchers.IO) {
            withTimeoutOrNull(5000L) {
                val req = UpdateBot.Req(
                    autoInterrupt = newSetting.autoInterrupt,
                    topicSessionId = newSetting.topicItem.id.ifEmpty {
                        if (isUpdateTopic) {
                            "@rtc_audio"
                        } else {
                            ""
                        }
                    },
                    updateTopic = isUpdateTopic,
                    toneConfig = ToneConfig(
                        userSelectedSpeed = newSetting.userSelectedSpeed,
                        toneId = newSetting.toneItem.id,
                        toneKind = newSetting.toneItem.kind
                    )
                )
                ChatCallApiService.updateBot(req)
            }
        }
        // A timeout (null) and an unsuccessful response both count as failure.
        val result = resp?.successful ?: false

        // The new settings are committed only on success. A failure leaves callSetting unchanged,
        // including a topic or tone that was only requested.
        if (result) {
            callSetting.value = newSetting
        }

        Log.debug("updateBot resp: $result, newSetting: $newSetting")
        appendDebugSdkItem("updateBot，$result")
        return result
    }

    /**
     * callSetting gets the new topic only if the server accepts it.
     */
    suspend fun updateBotTopic(topicInfo: KimiPlusInfo): Boolean {
        return updateBot(callSetting.value.copy(topicItem = topicInfo), true)
    }

    /**
     * The tone is committed only if the server accepts it. setToneItem, by contrast, changes it
     * locally without a request.
     */
    suspend fun updateToneItem(toneItem: ToneItem): Boolean {
        return updateBot(callSetting.value.copy(toneItem = toneItem))
    }

    /**
     * Prefixes the text with the current time as HH_MM_SS and tags the line as Sdk.
     * appendDebugItem below does the same with a caller-chosen type.
     */
    fun appendDebugSdkItem(text: String) {
        val time =
            dateUtil.convertISO8601ToDateString(currentTimeMillis(), IDateUtil.DateStyle.HH_MM_SS)
        debugItems2.add(DebugItem(DebugItem.Type.Sdk, "$time : $text"))
    }

    fun appendDebugItem(type: DebugItem.Type, text: String) {
        val time =
            dateUtil.convertISO8601ToDateString(currentTimeMillis(), IDateUtil.DateStyle.HH_MM_SS)
        debugItems2.add(DebugItem(type, "$time : $text"))
    }
}

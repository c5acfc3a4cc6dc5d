/*
 * Holds app-wide settings and startup state in one singleton, using two key-value stores,
 * KimiKV.default and KimiKV.user, for persistence. Values are exposed as Compose state or
 * StateFlow so that UI reading them updates on change. Each toggle or setter first changes the
 * in-memory value and then writes it to storage. Most flags load from storage when the object
 * initializes. Launch info is restored only when it is first read, and hot keys only once
 * restoreGlobalHotKey is called.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.nativeKeyCode

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.model.AppLaunchInfo
import com.garnolio.kimichat.model.FeedbackLabel
import com.garnolio.kimichat.model.StartupConfig

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object KimiDataCenter {
    private const val KEY_IS_VIBRATION_ENABLE = "is_vibration_enable"
    private const val KEY_USE_SEND_BTN_ON_KEYBOARD = "useSendBtnOnKeyboard"
    private const val KEY_DESKTOP_AUTO_LAUNCH = "key_desktop_auto_launch"
    private const val DEBUG_KEY_IMG = "key_DebugScreen_img"
    private const val STARTUP_WELCOME_TEXT = "startup_welcome_text"
    private const val GLOBAL_HOT_KEY = "global_hot_key_1"

    //start up 配置 初始化
    const val STARTUP_CONFIG_TAG = "StartupConfig"
    const val GREATINGS_TEXT_TAG = "greating_text_tag"
    const val HOMECASES_TAG = "homecases_tag"
    const val CHAT_POPUP_DIALOG_TAG = "chat_popup_dialog_tag"
    const val FEEDBACK_LABELS = "FeedbackLabels"

    val STARTUP_CONFIG_REMOTE_FETCHED = LiveEventKey<StartupConfig>("STARTUP_CONFIG_REMOTE_FETCHED")

    private var appLaunchInfo: AppLaunchInfo = AppLaunchInfo()
    private var startupConfig: StartupConfig = StartupConfig()
    val globalWelcomeText: MutableState<String> = mutableStateOf("")
    /**
     * Read once when the object initializes, so later changes to the AB config value are not
     * reflected here.
     */
    val voiceButtonSwitch = KimiABConfigs.voiceButtonSwitch().value.toInt()
    /**
     * Starts at 0x0 until initGlobalWindowSize supplies the real size.
     */
    var globalWindowSize: KimiWindowSizePx by mutableStateOf(KimiWindowSizePx(0, 0))
    // 反馈标签
    val feedbackLabels: MutableState<FeedbackLabel> = mutableStateOf(FeedbackLabel())

    /**
     * Falls back to default when the key is absent; if the resulting text is still empty,
     * saveWelcomeText writes default into both the state and storage.
     */
    fun initGlobalWelcomeText(default: String) {
        globalWelcomeText.value = KimiKV.default.getString(STARTUP_WELCOME_TEXT, default)
        if (globalWelcomeText.value.isEmpty()) {
            saveWelcomeText(default)
        }
    }

    fun initGlobalWindowSize(value: KimiWindowSizePx) {
        globalWindowSize = value
    }

    var pushEnable by mutableStateOf(false)

    fun saveWelcomeText(text: String) {
        globalWelcomeText.value = text
        KimiKV.default.putString(STARTUP_WELCOME_TEXT, text)
    }

    var isVibrationEnable = mutableStateOf(KimiKV.user.getBoolean(KEY_IS_VIBRATION_ENABLE, true))
    var useSendBtnOnKeyboard = mutableStateOf(KimiKV.user.getBoolean(KEY_USE_SEND_BTN_ON_KEYBOARD, false))
    var desktopAutoStartUp = mutableStateOf(isUserToggleDesktop())
    var activeWindowType by mutableStateOf<WindowType>(WindowType.Main)
    val mainWindowToBackground = MutableStateFlow(false)
    var inLauncherShortSelectMode by mutableStateOf(false)
    val appForegroundFlow = MutableStateFlow(true)

    //全局快捷键
    var globalHotKeySet: MutableSet<String> = mutableSetOf()
    /**
     * Clears and refills the existing set in place, so holders of the current reference see the
     * new keys, then stores the set as a JSON string array.
     */
    fun saveGlobalHotKey(value: Set<String>) {
        globalHotKeySet.clear()
        for (item in value) {
            globalHotKeySet.add(item)
        }
        println("准备存储的快捷键 code :" + globalHotKeySet.toString())
        KimiKV.default.putString(GLOBAL_HOT_KEY, KimiJson.encodeToString(globalHotKeySet))
    }

    /**
     * The fallback is a JSON array holding the key texts for left Alt and Spacebar. If decoding
     * fails, the field becomes an empty set. The previous set is cleared and then replaced by a
     * new instance.
     */
    fun restoreGlobalHotKey() {
        globalHotKeySet.clear()
        val json = KimiKV.default.getString(
            GLOBAL_HOT_KEY,
            "[\"" + kimiGetKeyText(Key.AltLeft.nativeKeyCode) + "\",\"" + kimiGetKeyText(Key.Spacebar.nativeKeyCode) + "\"]"
        )
        globalHotKeySet =
            KimiJson.decodeFromStringOrNull<MutableSet<String>>(json) ?: mutableSetOf()
    }

    /**
     * Runs the first time the object is accessed; pushEnable is re-queried only when the
     * visibility event carries true, and false events leave it unchanged.
     */
    init {
        kimiScope.launch {
            KimiEventBusCore.collect(KimiEventKeys.APP_VISIBLE_CHANGE) { changed ->
                if (changed) {
                    pushEnable = com.garnolio.kimichat.isNotificationEnabled()
                }
            }
        }
    }

    /**
     * Initial value comes from storage at object initialization; setMarkdownImgState persists
     * before emitting to collectors.
     */
    private val _markdownImg =
        MutableStateFlow(KimiKV.default.getBoolean(DEBUG_KEY_IMG))
    val markdownImg: StateFlow<Boolean> = _markdownImg.asStateFlow()

    fun setMarkdownImgState(value: Boolean) {
        KimiKV.default.putBoolean(DEBUG_KEY_IMG, value)
        _markdownImg.value = value
    }

    /**
     * Kept only in memory, so each process starts from a default StartupConfig until this is
     * called.
     */
    fun setStartupConfig(config: StartupConfig) {
        startupConfig = config
    }

    /**
     * Persisted under key_user_launch_info so that getAppLaunchInfo can restore it after a
     * restart.
     */
    fun setAppLaunchInfo(info: AppLaunchInfo) {
        appLaunchInfo = info
        KimiKV.default.putString("key_user_launch_info", KimiJson.encodeToString(info))

    }

    fun getStartupConfig(): StartupConfig {
        return startupConfig
    }

    /**
     * Restores lazily only while the cached info is empty. An absent stored string keeps the
     * current empty instance, and undecodable JSON yields a fresh AppLaunchInfo.
     */
    fun getAppLaunchInfo(): AppLaunchInfo {
        if (appLaunchInfo.isEmpty()) {
            val info = KimiKV.default.getString("key_user_launch_info", "")
            if (info.isNotEmpty()) {
                appLaunchInfo = KimiJson.decodeFromStringOrNull<AppLaunchInfo>(info) ?: AppLaunchInfo()
            }
            return appLaunchInfo
        } else {
            return appLaunchInfo
        }
    }

    fun chatRecommendPromptEnable(): Boolean {
        val state = KimiABConfigs.recommendPrompt().value
        // Any positive AB value enables it, e.g. 1 gives true while 0 or a negative value gives
        // false.
        return state > 0
    }

    /**
     * Stored in the user-scoped store, unlike the desktop auto-launch flag, which uses the default
     * store.
     */
    fun toggleVibrationEnable() {
        isVibrationEnable.value = !isVibrationEnable.value
        KimiKV.user.putBoolean(KEY_IS_VIBRATION_ENABLE, isVibrationEnable.value)
    }

    fun toggleUseSendBtnOnKeyboard() {
        useSendBtnOnKeyboard.value = !useSendBtnOnKeyboard.value
        KimiKV.user.putBoolean(
            KEY_USE_SEND_BTN_ON_KEYBOARD,
            useSendBtnOnKeyboard.value
        )
    }

    fun toggleDesktopAutoStartUp() {
        desktopAutoStartUp.value = !desktopAutoStartUp.value
        KimiKV.default.putBoolean(KEY_DESKTOP_AUTO_LAUNCH, desktopAutoStartUp.value)
    }

    /**
     * Returns true when the user has never toggled the setting.
     */
    private fun isUserToggleDesktop(): Boolean {
        return KimiKV.default.getBoolean(KEY_DESKTOP_AUTO_LAUNCH, true)
    }

}

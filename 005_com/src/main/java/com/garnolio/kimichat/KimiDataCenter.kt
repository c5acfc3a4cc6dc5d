/*
 * Keeps app-wide settings in one singleton. The launch info, the welcome text and two boolean
 * switches are kept in memory and also persisted in KimiKV; the remote startup config lives only
 * in memory. Setters update the in-memory value and write KV in the same call, and the two
 * switches are mirrored into StateFlows for observers. getAppLaunchInfo reloads from KV whenever
 * its cached value is empty. The top-level startupConfig property forwards to getStartupConfig.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.abconfig.KimiABVariable
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.model.AppLaunchInfo
import com.garnolio.kimichat.model.StartupConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object KimiDataCenter {

    /** 新的 kimi 数据中心，记录 kimi 中跟应用有关的配置数据 **/
    private const val DEBUG_KEY = "key_DebugScreen"
    /**
     * The image switch gets its own key by appending "_img" to the debug key, which gives
     * "key_DebugScreen_img".
     */
    private const val DEBUG_KEY_IMG = "${DEBUG_KEY}_img"

    /**
     * 远程下发启动配置
     */
    const val STARTUP_CONFIG_TAG = "StartupConfig"
    val STARTUP_CONFIG_REMOTE_FETCHED = LiveEventKey<StartupConfig>()

    /**
     * app 的启动信息，以 JSON 形式持久化在 KV 中
     */
    private var appLaunchInfo = AppLaunchInfo()
    fun setAppLaunchInfo(info: AppLaunchInfo) {
        this.appLaunchInfo = info
        KimiKV.default.putString("key_user_launch_info", KimiJson.encode(info))
    }
    fun getAppLaunchInfo(): AppLaunchInfo {
        // Nothing changes when KV holds no string. A failed decode also leaves an empty
        // AppLaunchInfo, so the next call reads KV again for as long as the cache stays empty.
        if (appLaunchInfo.isEmpty()) {
            KimiKV.default.getString("key_user_launch_info", "").takeIf { it.isNotEmpty() }?.let {
                appLaunchInfo = KimiJson.decode<AppLaunchInfo>(it) ?: AppLaunchInfo()
            }
        }
        return appLaunchInfo
    }

    /**
     * 远程下发配置
     */
    internal var startupConfig = StartupConfig()
        /**
         * The value is readable within the module, but only setStartupConfig can replace it.
         */
        private set
    fun getStartupConfig(): StartupConfig {
        return startupConfig
    }
    fun setStartupConfig(config: StartupConfig) {
        startupConfig = config
    }

    /**
     * 欢迎语：优先读取本地缓存，没有缓存时使用并保存默认值
     */
    private const val STARTUP_WELCOME_TEXT = "startup_welcome_text"
    val globalWelcomeText: MutableState<String> = mutableStateOf("")
    /**
     * A stored KV value wins over defText. Only when the value read is empty is defText written to
     * both the state and KV.
     */
    fun initGlobalWelcomeText(defText: String) {
        globalWelcomeText.value = KimiKV.default.getString(STARTUP_WELCOME_TEXT, defText)
        if (globalWelcomeText.value.isEmpty()) {
            saveWelcomeText(defText)
        }
    }
    fun saveWelcomeText(text: String) {
        globalWelcomeText.value = text
        KimiKV.default.putString(STARTUP_WELCOME_TEXT, text)
    }

    /**
     * Both flows read their initial value from KV once, when the object initializes. After that,
     * only the setters below change them.
     */
    private val _debugFlow = MutableStateFlow(KimiKV.default.getBoolean(DEBUG_KEY))

    private val _markdownImg = MutableStateFlow(KimiKV.default.getBoolean(DEBUG_KEY_IMG))

    fun setDebugState(debug: Boolean) {
        KimiKV.default.putBoolean(DEBUG_KEY, debug)
        _debugFlow.value = debug
    }

    // 新的 markdown 版本开关，由 AB 实验配置决定
    val newMarkdownFlow: StateFlow<Boolean> =
        MutableStateFlow(KimiABVariable.NewMarkdown.asState().value == 1)

    /**
     * Like setDebugState, this writes KV first and then updates the flow, so the persisted value
     * and the observed value stay in step.
     */
    fun setMarkdownImgState(debug: Boolean) {
        KimiKV.default.putBoolean(DEBUG_KEY_IMG, debug)
        _markdownImg.value = debug
    }

    val markdownImg: StateFlow<Boolean> = _markdownImg.asStateFlow()

    /**
     * Initializers run in declaration order, so newMarkdownFlow already holds its value when this
     * logs.
     */
    init {
        Log.e("KimiDataCenter") { "init, newMarkdownFlow: ${newMarkdownFlow.value}" }
    }
}

/** The startup configuration currently held by [KimiDataCenter]. */
val startupConfig: StartupConfig
    get() = KimiDataCenter.getStartupConfig()

/*
 * Holds app-wide state in a single object: Compose-observable values for toasts, in-page pushes,
 * window size and menus, persisted preferences and hint counters, a stack of page routes, launch
 * statistics, and per-key manifest flows. Most preferences are read from KimiKV once, when the
 * object initializes, and are then kept in KimiMutableState. The toggle and counter methods change
 * that state and then write the new value back under the same key, so memory and storage agree.
 * Coroutine work such as manifest fetches, push timers and the visibility listener runs on
 * mainScope. Region changes are stored and broadcast on KimiEventBusCore, and
 * runOnUserRegionChanged subscribes to that broadcast.
 */
package com.garnolio.kimichat.data

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetDeploymentByChatShareRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetManifestRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.Manifest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.OKCService
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.bus.PushItem
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.dateUtil
import com.garnolio.kimichat.common.isNotificationEnabled
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.config.KimiWindowSizePx
import com.garnolio.kimichat.data.config.ConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

object KimiDataCenter {
    private val okcService: OKCService = OKCService()
    var toastJob: Job? = null
    /**
     * Pairs with toastJob. The value is observable, so setting it to null is enough for observers
     * to see the toast cleared.
     */
    var toast: BaseModel.ToastInfo? by KimiMutableState<BaseModel.ToastInfo?>(null)
    var pushJob: Job? = null
    /**
     * Replaced wholesale by showPagePush. Visibility is carried in PushItem.isShow, and pushJob
     * holds the timer that hides it.
     */
    var push: PushItem by KimiMutableState(PushItem())
    var menuShowState: Boolean by KimiMutableState(false)
    var globalWindowSize: KimiWindowSizePx by KimiMutableState(KimiWindowSizePx(0, 0, 0, 0))

    /**
     * Keyed by a String, with an inner map from each membership level to its order-side
     * membership. It is created through kimiMutableStateMapOf, like containHtmlMap and
     * okcManifests.
     */
    val streamingMessageMembershipsSnapshotMap: MutableMap<String, MutableMap<Membership.Level, com.garnolio.kimi.proto.kimi.order.v1.Membership>> =
        kimiMutableStateMapOf()

    const val GLOBAL_HOT_KEY = "global_hot_key_1"
    const val HOMECASES_TAG = "homecases_tag"
    const val COMMUNITY_PUBLISH_DRAFT = "community_publish_draft"

    const val KEY_USER_LAUNCH_INFO = "key_user_launch_info" // 用于存储用户启动信息
    private const val KEY_IS_VIBRATION_ENABLE = "is_vibration_enable"
    private const val KEY_USE_SEND_BTN_ON_KEYBOARD = "useSendBtnOnKeyboard"
    private const val KEY_DESKTOP_AUTO_LAUNCH = "key_desktop_auto_launch"
    private const val KEY_DESKTOP_AUTO_ASR = "key_desktop_auto_asr"
    private const val KEY_AT_KIMI_HINT = "user_at_kimi_hint_count"
    private const val KEY_SHOW_INTEREST_DIALOG = "key_show_interest_dialog"
    private const val KEY_SHOW_AT_BOTS_HINT = "key_show_at_bots_hint"
    private const val KEY_USER_REGION = "key_user_region"
    private const val KEY_APP_LOG_DEV_TOOLS_ENABLE = "key_app_log_dev_tools_enable"


    private val TAG = "KimiDataCenter"
    /**
     * A plain field rather than observable state, so changing it does not notify Compose readers.
     */
    var isInCall = false
    /**
     * Refreshed by the init block each time the app becomes visible, so it follows the system
     * notification setting instead of a stored key.
     */
    var pushEnable by KimiMutableState(false)

    // 是否开启震动
    var isVibrationEnable = KimiMutableState(KimiKV.user.getBoolean(KEY_IS_VIBRATION_ENABLE, true))

    // 是否开启 发送 按钮的展示
    var useSendBtnOnKeyboard = KimiMutableState(
        KimiKV.user.getBoolean(
            KEY_USE_SEND_BTN_ON_KEYBOARD, false
        )
    )

    /**
     * Defaults to true when nothing is stored yet, so desktop auto-launch starts enabled.
     */
    var desktopAutoStartUp = KimiMutableState(isUserToggleDesktop())

    /**
     * Also defaults to true; it is stored in the default store, not the user store.
     */
    var desktopAutoAsr = KimiMutableState(isAutoAsrOnDesktop())

    // 当前活跃的窗口类型
    var activeWindowType by KimiMutableState<WindowType>(WindowType.Main)

    // 新手引导已显示次数
    var atKimiHintCount = KimiMutableState(getUserAtKimiHintCount())
    private const val KEY_SHOW_SHARE_TO_COMMUNITY_HINT = "key_show_share_to_community_hint"

    // Kimi+ 下线弹框
    private const val KEY_SHOW_KIMI_PLUS_OFFLINE_DIALOG_COUNT =
        "key_show_kimi_plus_offline_dialog_count"
    private const val KEY_KIMI_PLUS_OFFLINE_DIALOG_LAST_SHOW_TIME =
        "key_kimi_plus_offline_dialog_last_show_time"

    var showKimiPlusOfflineDialogCount = KimiMutableState(loadShowKimiPlusOfflineDialogCount())
    /**
     * 0L means the dialog was never shown, which makes the 24-hour gap in
     * showKimiPlusOfflineDialog pass at once.
     */
    var lastShowKimiPlusOfflineDialogTimeMs = KimiMutableState(
        KimiKV.user.getLong(KEY_KIMI_PLUS_OFFLINE_DIALOG_LAST_SHOW_TIME, 0L)
    )


    var hasShownInterestDialog =
        KimiMutableState(KimiKV.user.getBoolean(KEY_SHOW_INTEREST_DIALOG, false))
    var hasShownAtBotHint = KimiMutableState(KimiKV.user.getBoolean(KEY_SHOW_AT_BOTS_HINT, false))
    var hasShownShareToCommunityHint =
        KimiMutableState(KimiKV.user.getBoolean(KEY_SHOW_SHARE_TO_COMMUNITY_HINT, false))
    private const val KEY_THUMB_UP_SHARE_HINT_COUNT = "key_thumb_up_share_hint_count"
    var thumbUpShareHintCount =
        KimiMutableState(KimiKV.user.getInt(KEY_THUMB_UP_SHARE_HINT_COUNT, 0))


    private const val DEBUG_KEY_IMG = "key_DebugScreen_img"

    /** 页面路由及其参数，按打开顺序保存 */
    private val navigationPageArgs: MutableList<Pair<String, String>> = mutableListOf()

    /**保存页面路由信息*/
    fun saveNavigationPageArgs(page: String, args: String) {
        // Empty page names are ignored, so they never enter the route stack and can never be
        // matched for removal.
        if (page.isNotEmpty()) {
            navigationPageArgs.add(Pair(page, args))
        }
    }

    /**删除页面路由信息*/
    fun removeNavigationPageArgs(page: String) {
        if (page.isNotEmpty()) {
            // Searches from the end so that, when the same page is open more than once, only the
            // newest entry is removed. With [A, B, A], removing A leaves [A, B]. If there is no
            // match the index is -1, and takeIf turns that into a no-op.
            navigationPageArgs.indexOfLast { pair ->
                pair.first == page
            }.takeIf { it >= 0 }?.let {
                navigationPageArgs.removeAt(it)
            }
        }
    }

    /**
     * 获取最后一个页面路由参数
     */
    fun getLastNavigationPageArgs(): String {
        // An empty list yields an empty string rather than null, so callers can test isEmpty().
        return navigationPageArgs.lastOrNull()?.second ?: ""
    }

    /**获取最后一个页面名称*/
    fun getLastNavigationPage(): String {
        return navigationPageArgs.lastOrNull()?.first ?: ""
    }


    /**
     * 初始化全局窗口尺寸
     */
    fun initGlobalWindowSize(size: KimiWindowSizePx) {
        globalWindowSize = size
    }

    /**
     * 全局快捷键 入参存储
     */
    var globalHotKeyList = mutableListOf<String>()

    /** Right Alt is being held (set by the global key listener; read from its timer thread too). */
    @Volatile
    var isAltKeyHeld: Boolean = false

    /** When the current right-Alt hold started, in epoch milliseconds. */
    @Volatile
    var altKeyPressTime: Long = 0L

    /** A right-Alt long press has opened the launcher and voice input is running. */
    @Volatile
    var isLauncherAltMode: Boolean = false

    /**
     * Replaces the whole list instead of appending, then stores it as JSON in the default store
     * under GLOBAL_HOT_KEY.
     */
    fun saveGlobalHotKey(code: Collection<String>){
        globalHotKeyList.clear()
        globalHotKeyList.addAll(code)
        println("准备存储的快捷键 code :$globalHotKeyList")
        KimiKV.default.putString(
            GLOBAL_HOT_KEY, KimiJson.encode(globalHotKeyList)
        )
    }

    private var appLaunchInfo: AppLaunchInfo = AppLaunchInfo()

    /**
     * Updates the cache and the stored JSON together, so a later getAppLaunchInfo returns this
     * value without decoding.
     */
    fun setAppLaunchInfo(launchInfo: AppLaunchInfo) {
        appLaunchInfo = launchInfo
        KimiKV.default.putString(KEY_USER_LAUNCH_INFO, KimiJson.encode(launchInfo))
    }

    fun getAppLaunchInfo(): AppLaunchInfo {
        // Storage is read only while the cached info is empty. A JSON string that fails to decode
        // falls back to a fresh AppLaunchInfo.
        if (appLaunchInfo.isEmpty) {
            val info = KimiKV.default.getString(KEY_USER_LAUNCH_INFO, "")
            if (info.isNotEmpty()) {
                appLaunchInfo = KimiJson.decode<AppLaunchInfo>(info) ?: AppLaunchInfo()
            }
        }
        return appLaunchInfo
    }

    /**
     * Computed once, at initialization, from the stored region. After that, only updateUserRegion
     * changes it, and the comparison ignores case.
     */
    private val isUserRegionOverseaHolder = KimiMutableState(
        getUserRegion().equals("REGION_OVERSEA", ignoreCase = true)
    )
    var isUserRegionOversea by isUserRegionOverseaHolder

    val containHtmlMap: MutableMap<String, Boolean> = kimiMutableStateMapOf()

    /** 是否显示APP 开发者弹窗 */
    private val appLogDevToolsEnableHolder =
        KimiMutableState(KimiKV.default.getBoolean(KEY_APP_LOG_DEV_TOOLS_ENABLE, false))
    /**
     * The setter is private, so toggleAppLogDevToolsEnable is the only path that changes it, and
     * that path also persists it.
     */
    var appLogDevToolsEnable by appLogDevToolsEnableHolder
        private set

    /** 切换震动开关 */
    fun toggleVibrationEnable() {
        // Flips the in-memory state first, then persists the new value. The other toggles below
        // follow the same order.
        isVibrationEnable.value = !isVibrationEnable.value
        KimiKV.user.putBoolean(KEY_IS_VIBRATION_ENABLE, isVibrationEnable.value)
    }

    fun toggleUseSendBtnOnKeyboard() {
        useSendBtnOnKeyboard.value = !useSendBtnOnKeyboard.value
        KimiKV.user.putBoolean(KEY_USE_SEND_BTN_ON_KEYBOARD, useSendBtnOnKeyboard.value)
    }

    fun toggleDesktopAutoStartUp() {
        desktopAutoStartUp.value = !desktopAutoStartUp.value
        KimiKV.default.putBoolean(KEY_DESKTOP_AUTO_LAUNCH, desktopAutoStartUp.value)
    }

    fun toggleDesktopAutoAsr() {
        desktopAutoAsr.value = !desktopAutoAsr.value
        KimiKV.default.putBoolean(KEY_DESKTOP_AUTO_ASR, desktopAutoAsr.value)
    }

    private fun isUserToggleDesktop() = KimiKV.default.getBoolean(KEY_DESKTOP_AUTO_LAUNCH, true)

    private fun isAutoAsrOnDesktop() = KimiKV.default.getBoolean(KEY_DESKTOP_AUTO_ASR, true)

    /**
     * 是否显示新手引导，不超过3次时显示
     */
    fun showAtKimiHint(): Boolean {
        // Uses <=, so counts 0, 1, 2 and 3 all return true. Once addUserAtKimiHintCount has raised
        // the count to 4, the hint is no longer shown.
        return atKimiHintCount.value <= 3
    }

    /**
     * 新手引导已显示次数
     */
    private fun getUserAtKimiHintCount(): Int {
        return KimiKV.user.getInt(KEY_AT_KIMI_HINT, 0)
    }

    /**Kimi+ 下线弹框已显示次数*/
    private fun loadShowKimiPlusOfflineDialogCount(): Int {
        return KimiKV.user.getInt(KEY_SHOW_KIMI_PLUS_OFFLINE_DIALOG_COUNT, 0)
    }

    fun showKimiPlusOfflineDialog(): Boolean {
        // Both conditions must hold: more than 86,400,000 ms (24 × 60 × 60 × 1000) since the last
        // show, and fewer than 3 shows so far. With a count of 2, last shown 25 hours ago, it
        // returns true; with a count of 3, it returns false at any time.
        return currentTimeMillis() - lastShowKimiPlusOfflineDialogTimeMs.value > 24 * 60 * 60 * 1000 &&
                showKimiPlusOfflineDialogCount.value < 3
    }

    /**显示次数+1*/
    fun addShowKimiPlusOfflineDialogCount() {
        // Callers use this together with updateLastShowKimiPlusOfflineDialogTimeMs; the two
        // together drive the show limit and the 24-hour gap.
        showKimiPlusOfflineDialogCount.value += 1
        KimiKV.user.putInt(
            KEY_SHOW_KIMI_PLUS_OFFLINE_DIALOG_COUNT, showKimiPlusOfflineDialogCount.value
        )
    }

    /**记录最后一次显示时间*/
    fun updateLastShowKimiPlusOfflineDialogTimeMs() {
        lastShowKimiPlusOfflineDialogTimeMs.value = currentTimeMillis()
        KimiKV.user.putLong(
            KEY_KIMI_PLUS_OFFLINE_DIALOG_LAST_SHOW_TIME, lastShowKimiPlusOfflineDialogTimeMs.value
        )
    }


    /**
     * 是否展示Kimi广场
     */
    fun showKimiSquare(): Boolean {
        // Reads the current snapshot of ConfigManager's config flow, so the answer can change
        // after a config update without this object being told.
        return ConfigManager.configFlow.value.config.system.kimiplusPlaza.enabled
    }

    /**
     * 新手引导，显示次数+1
     */
    fun addUserAtKimiHintCount() {
        atKimiHintCount.value = atKimiHintCount.value + 1
        KimiKV.user.putInt(KEY_AT_KIMI_HINT, atKimiHintCount.value)
    }

    fun markShowInterestDialog() {
        hasShownInterestDialog.value = true
        KimiKV.user.putBoolean(KEY_SHOW_INTEREST_DIALOG, hasShownInterestDialog.value)
    }

    fun markShowAtBotHint() {
        // Writes storage only; hasShownAtBotHint stays at the value it was initialized with.
        KimiKV.user.putBoolean(KEY_SHOW_AT_BOTS_HINT, true)
    }

    fun markShowShareToCommunityHint() {
        hasShownShareToCommunityHint.value = true
        KimiKV.user.putBoolean(KEY_SHOW_SHARE_TO_COMMUNITY_HINT, true)
    }

    fun addThumbUpShareHint() {
        thumbUpShareHintCount.value += 1
        KimiKV.user.putInt(KEY_THUMB_UP_SHARE_HINT_COUNT, thumbUpShareHintCount.value)
    }

    /**
     * 切换 APP 日志开发者工具开关
     */
    fun toggleAppLogDevToolsEnable() {
        appLogDevToolsEnable = !appLogDevToolsEnable
        KimiKV.default.putBoolean(KEY_APP_LOG_DEV_TOOLS_ENABLE, appLogDevToolsEnable)
    }

    init {
        // Listens for the app's lifetime. Only a true event (app became visible) re-reads the
        // notification permission; false events are ignored.
        mainScope.launch {
            KimiEventBusCore.collect<Boolean>(KimiEventKeys.APP_VISIBLE_CHANGE) {
                if (it) pushEnable = isNotificationEnabled()
            }
        }
    }

    fun updateUserRegion(region: String) {
        Log.i(TAG) { "updateUserRegion: $region" }
        // Storage is written and the change broadcast only when the region differs, so repeating
        // the same region emits nothing. The oversea flag is set in every case.
        if (getUserRegion() != region) {
            KimiKV.default.putString(KEY_USER_REGION, region)
            KimiEventBusCore.emit(KimiEventKeys.UPDATE_USER_REGION, region)
        }
        isUserRegionOversea =
            region.equals("REGION_OVERSEA", ignoreCase = true)
    }

    fun getUserRegion(): String {
        // Reads with no explicit default, so the result before any region is saved depends on
        // KimiKV's default for getString.
        return KimiKV.default.getString(KEY_USER_REGION)
    }


    /**
     * 获取自定义活动弹窗周期
     *
     * @return 自定义活动弹窗周期
     */
    fun getActivityPopCycleDays(): Int {
        // 获取自定义弹窗的周期天数
        Log.d(TAG) { "getActivityPopCycleDays: ${KimiABConfigs.activityPopupConfig.customPopupCycleDays}" }
        return KimiABConfigs.activityPopupConfig.customPopupCycleDays
    }


    /**
     * 获取活动弹窗间隔天数
     *
     * @return 活动弹窗间隔天数
     */
    fun getActivityPopIntervalDays(): Int {
        Log.d(TAG) { "getActivityPopIntervalDays: ${KimiABConfigs.activityPopupConfig.intervalDays}" }
        // 获取弹窗间隔周期天数
        return KimiABConfigs.activityPopupConfig.intervalDays
    }

    /**
     * 应用启动，存储启动信息
     */
    fun recordAppLaunch() {
        // Always reloads from storage, replacing any cached info, so the count starts from the
        // last saved state.
        val launchInfo = KimiKV.default.getString(KEY_USER_LAUNCH_INFO, "")
        if (launchInfo.isNotEmpty()) {
            appLaunchInfo = KimiJson.decode<AppLaunchInfo>(launchInfo) ?: AppLaunchInfo()
        }
        // On the first launch there is no previous date, so "now" is used as the previous launch.
        // That makes the today check pass, giving todayLaunchTimes 0 + 1 = 1.
        val currentLastLaunchDate = if (appLaunchInfo.lastLaunchDate.isEmpty()) {
            dateUtil.currentDateISO8601String()
        } else {
            appLaunchInfo.lastLaunchDate
        }

        // The previous date has already been captured in currentLastLaunchDate, so it can be
        // overwritten here before the today comparison.
        appLaunchInfo.lastLaunchDate = dateUtil.currentDateISO8601String()
        Log.d(TAG) { "app launch lastLaunchDate: ${appLaunchInfo.lastLaunchDate}" }

        appLaunchInfo.totalLaunchTimes += 1L

        var todayTimes = appLaunchInfo.todayLaunchTimes
        val lastLaunch = dateUtil.convertDateTypeToDate(
            currentLastLaunchDate, IDateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS
        )
        // The count continues only if the previous launch parses and falls today. For example, a
        // previous launch earlier today with a count of 2 becomes 3, while a launch yesterday
        // resets the count to 1. A date that fails to parse also resets it to 1.
        todayTimes = if (lastLaunch != null && dateUtil.isDateToday(lastLaunch)) {
            todayTimes + 1L
        } else {
            1L
        }
        appLaunchInfo.todayLaunchTimes = todayTimes
        Log.d(TAG) { "app launch info: $appLaunchInfo" }
        // Persisted on every launch, so the next recordAppLaunch or getAppLaunchInfo sees these
        // counts.
        KimiKV.default.putString(KEY_USER_LAUNCH_INFO, KimiJson.encode(appLaunchInfo))
    }

    /** 主窗口是否切到后台 */
    val mainWindowToBackground = MutableStateFlow(false)
    var inLauncherShortSelectMode by KimiMutableState(false)

    val appForegroundFlow = MutableStateFlow(true)


    private fun getOkcManifestMutableStateFlow(
        key: String,
        defaultManifest: Manifest,
    ): MutableStateFlow<Manifest> {
        // Get-or-create: the first caller for a key creates the flow seeded with defaultManifest,
        // and later callers share that same flow instance.
        val existing = okcManifests[key]
        if (existing == null) {
            val flow = MutableStateFlow(defaultManifest)
            okcManifests[key] = flow
            return flow
        }
        return existing
    }

    fun getOkcManifestStateFlow(key: String): StateFlow<Manifest> {
        // Lets UI subscribe before any fetch. A later updateOkcManifests with the same key writes
        // into this flow instead of creating a new one.
        return getOkcManifestMutableStateFlow(key, Manifest())
    }

    private val okcManifests: MutableMap<String, MutableStateFlow<Manifest>> = kimiMutableStateMapOf()

    fun updateOkcManifests(chatId: String, shareId: String = "", version: String = "") {
        // Returns early when there is no chat ID and the share lookup is incomplete. When shareId
        // is set, the share path is taken even if chatId is also given.
        if (chatId.isEmpty() && (shareId.isEmpty() || version.isEmpty())) {
            return
        }
        mainScope.launch {
            Log.d(TAG) { "updateOkcManifests: chatId=$chatId, shareId=$shareId, version=$version" }
            if (shareId.isEmpty()) {
                val response = okcService.getManifest(GetManifestRequest(chatId))
                // A failed response leaves the flow unchanged. A successful response with no data
                // resets the flow to an empty Manifest.
                if (response.successful) {
                    val data = response.data
                    val manifest = data?.manifest ?: Manifest()
                    // The seed and the assigned value are the same manifest, so the flow ends up
                    // holding it whether or not it existed before.
                    getOkcManifestMutableStateFlow(chatId, manifest).value = manifest
                }
            } else {
                val response = okcService.getDeploymentByChatShare(
                    GetDeploymentByChatShareRequest(
                        shareId, version
                    )
                )
                val data = response.data
                // Results are stored under shareId, not chatId, as a one-deployment manifest. A
                // response without data or without a deployment changes nothing.
                if (data != null) {
                    val deployment = data.deployment
                    if (deployment != null) {
                        val manifest = Manifest(deployments = listOf(deployment))
                        getOkcManifestMutableStateFlow(shareId, manifest).value = manifest
                    }
                }
            }
        }
    }

    private val _markdownImg: MutableStateFlow<Boolean> =
        MutableStateFlow(KimiKV.default.getBoolean(DEBUG_KEY_IMG))

    /**
     * 显示页面内推送，duration 毫秒后自动隐藏
     */
    fun showPagePush(pushItem: PushItem, duration: Long = 5000L) {
        mainScope.launch(Dispatchers.Main) {
            // Cancels the previous timer so an older push cannot hide a newer one. Only the latest
            // push controls when the banner disappears.
            pushJob?.cancel()
            pushJob = launch() {
                push = pushItem.copy(isShow = true)
                delay(duration)
                // Hides the push only if it is still showing. The hidden value is built from this
                // pushItem, so observers keep its content with isShow set to false.
                if (push.isShow) {
                    push = pushItem.copy(isShow = false)
                }
            }
        }
    }
}

/**
 * Subscribes in the given scope, mainScope by default. The block runs for each region change that
 * updateUserRegion broadcasts, which excludes repeated identical regions.
 */
fun runOnUserRegionChanged(
    scope: CoroutineScope = mainScope,
    block: suspend (value: String) -> Unit,
) {
    scope.launch {
        KimiEventBusCore.collect<String>(KimiEventKeys.UPDATE_USER_REGION) {
            block(it)
        }
    }
}

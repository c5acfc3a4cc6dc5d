/*
 * Holds the app's A/B switches and feature flags. A per-user disk cache is loaded on init and
 * after login, so variables have values before remote ones arrive. On login the platform is asked
 * to pull remote configs, once right away and once more through KimiThreads.main. updateConfig
 * copies each remote value into its variable and writes the result back to the cache for variables
 * marked diskCache. In test environments the local test config runs last and overrides both.
 */
package com.garnolio.kimichat.abconfig

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.coroutine.KimiThreads
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.setting.i18n.I18NSwitch

object KimiABConfigs {
    /**
     * Set only at the end of updateConfig. It is backed by KimiMutableState, so readers of this
     * state can react when remote values first land.
     */
    var isRemoteAbConfigGetted: Boolean by KimiMutableState(false)
        private set

    fun onLoginSuccess() {
        appService.platformPullAbTestConfigsImpl()
        KimiThreads.main(10000) {
            appService.platformPullAbTestConfigsImpl()
        }
        loadUserDiskCache()
    }

    init {
        loadUserDiskCache()
    }

    private fun loadUserDiskCache() {
        for (variables in KimiABVariables.entries) {
            Log.e(TAG) { "init: ${variables.key}" }
            if (variables.diskCache) {
                // An empty string stands for a missing key. Empty cached values are skipped, so
                // the variable keeps its current value.
                val cacheValue = KimiKV.user.getString(variables.cacheKey(variables.key), "")
                if (cacheValue.isNotEmpty()) {
                    variables.setData(cacheValue, Source.CACHE)
                }
                Log.e(TAG) { "init, ${variables.key} cache: $cacheValue" }
            }
        }
        if (AppEnv.isTest()) {
            KimiABLocalTest.updateConfig()
        }
    }

    fun updateConfig(config: String) {
        Log.e(TAG) { "updateConfig: $config" }
        for (variables in KimiABVariables.entries) {
            // The tracker is read after setData, so the cache stores the state's value as setData
            // left it, not the raw string from the platform.
            val variablesTracker = variables.asState()
            // Each value is fetched by key, with the variable's defaultValue as fallback.
            val ab = appService.getAbConfigImpl(variables.key, variables.defaultValue)
            Log.e(TAG) { "getAbConfigImpl, ${variables.key} ab: $ab" }
            variables.setData(ab.toString(), Source.REMOTE)
            if (variables.diskCache) {
                KimiKV.user.putString(variables.cacheKey(variables.key), variablesTracker.value.toString())
                Log.e(TAG) { "updateConfigDiskCache, ${variables.key} cache: ${variablesTracker.value}" }
            }
        }

        /**
         * 内测环境AB使用本地测试
         */
        if (AppEnv.isTest()) {
            // This runs after the remote loop, so local test values win over remote ones.
            KimiABLocalTest.updateConfig()
        }

        // Stays true after the first successful update.
        isRemoteAbConfigGetted = true
    }

    private const val TAG = "KimiABConfigs"

    /**
     * 返回两类：
     * 0: Off
     * 1: Allow
     */
    /**
     * The guest-mode group as one shared state, built on first use (see getGuestModeGroup).
     */
    @get:JvmName("guestModeGroupState")
    val guestModeGroup: State<Int> by lazy { getGuestModeGroup() }

    fun getGuestModeGroup(): State<Int> {
        // Guest mode can be on only on Android outside the "huawei" channel. Everywhere else the
        // group is a fixed state of 0.
        return if (isAndroid() && appService.getChannelImpl() != "huawei") {
            derivedStateOf {
                // 0不允许游客模式
                // 1允许游客模式
                val r = if (ConfigManager.configFlow.value.config.system.allowAnonymous) {
                    Log.i(TAG) { "getGuestModeGroup: open" }
                    1
                } else {
                    Log.i(TAG) { "getGuestModeGroup: close" }
                    0
                }
                r
            }
        } else {
            KimiMutableState(0)
        }
    }

    /**
     * 是否使用域名屏蔽
     */
    fun enableDomainBlock(): Boolean {
        // Reads the current value once. Callers needing updates must call again.
        return KimiABVariables.DomainBlock.asState().value
    }

    /**
     * 社区栏目是否展示
     */
    fun community(): Boolean {
        // Depends only on platform and language, not on any A/B value.
        return !isDesktop() && I18NSwitch.isChinese()
    }

    fun enablePhotoMath(): Boolean {
        return ConfigManager.configFlow.value.config.system.enablePhotoSolve
    }

    /**
     * The call feature's A/B group (see CallABTest).
     */
    fun kimiCall(): State<Int> {
        // Returns the state itself, so callers can observe group changes.
        return KimiABVariable.KimiCall.asState()
    }

    fun enableAPM(): Boolean {
        return KimiABVariables.APMSwitch.asState().value
    }

    val cameraHint: List<String>
        get() {
            return KimiABVariables.CameraHint.asState().value
        }

    val activityPopupConfig: KimiABVariables.PopupConfig
        get() {
            return KimiABVariables.Cny2026PopupConfig.asState().value
        }

    /**
     * 消息列表是否启用分页功能
     */
    fun listMessagesPagingEnable(): Boolean {
        // Depends only on the platform, not on remote config.
        return isAndroid()
    }
}

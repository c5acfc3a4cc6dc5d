package com.garnolio.kimichat.setting

import com.garnolio.kimi.proto.kimi.usersetting.v1.MemorySetting
import com.garnolio.kimi.proto.kimi.usersetting.v1.UserSetting
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * UserSettingManager 管理用户偏好设置
 * 提供对用户设置的查看和 KV 缓存功能
 */
object UserSettingManager {
    /**
     * Starts as the default setting so reads before loading return memory enabled.
     */
    private var userSetting: UserSetting by KimiMutableState(createDefaultUserSetting())
    private const val KEY_USER_SETTING_CACHE = "kimi_user_setting_cache"

    init {
        // Resets to defaults on logout so the next account never sees the previous user's
        // settings.
        runOnLogout {
            userSetting = createDefaultUserSetting()
        }
    }

    private fun createDefaultUserSetting(): UserSetting {
        return UserSetting(memory = MemorySetting(useSemanticMemory = true))
    }

    /**
     * Updates memory first, then persists the JSON to the per-user cache.
     */
    internal fun saveUserSetting(setting: UserSetting) {
        userSetting = setting
        KimiKV.user.putString(KEY_USER_SETTING_CACHE, KimiJson.encode(setting))
    }

    fun initUserSetting() {
        // Loading runs off the main thread on the default dispatcher.
        mainScope.launch(
            context = Dispatchers.Default
        ) { initUserSettingCoroutine() }
    }

    fun updateMemorySetting(enabled: Boolean) {
        mainScope.launch(context = Dispatchers.Default
        ) { updateMemorySettingCoroutine(enabled) }
    }


    // 查看用户设置的方法
    fun enableMemory(): Boolean {
        return userSetting.memory.useSemanticMemory
    }
}

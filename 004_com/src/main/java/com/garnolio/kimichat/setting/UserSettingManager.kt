/*
 * Keeps the current user setting in a delegated state property, starting from a default with
 * semantic memory turned on. initUserSetting and updateMemorySetting return at once and do their
 * work in coroutines on the default dispatcher. Both send every accepted value through
 * saveUserSetting, which writes the state and a JSON copy in the user KV store together. On
 * logout, the in-memory value goes back to the default. enableMemory reads whatever value was
 * written last.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.usersetting.v1.GetUserSettingRequest
import com.garnolio.kimi.proto.kimi.usersetting.v1.MemorySetting
import com.garnolio.kimi.proto.kimi.usersetting.v1.UpdateUserSettingRequest
import com.garnolio.kimi.proto.kimi.usersetting.v1.UserSettingService
import com.garnolio.kimichat.common.log.Log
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
     * Every read and write goes through the KimiMutableState delegate, which the imported
     * getValue/setValue operators support.
     */
    private var userSetting: UserSetting by KimiMutableState(createDefaultUserSetting())
    private const val KEY_USER_SETTING_CACHE = "kimi_user_setting_cache"

    init {
        // Registered once, when the object is first touched, so the next account does not keep the
        // previous account's in-memory setting.
        runOnLogout {
            userSetting = createDefaultUserSetting()
        }
    }

    private fun createDefaultUserSetting(): UserSetting {
        return UserSetting(_memory = MemorySetting(useSemanticMemory = true))
    }

    /**
     * The only path that writes the cache, so the cached JSON always matches the last saved
     * setting.
     */
    internal fun saveUserSetting(setting: UserSetting) {
        userSetting = setting
        KimiKV.user.putString(KEY_USER_SETTING_CACHE, KimiJson.encode(setting))
    }

    fun initUserSetting() {
        // Callers get no result; the setting changes later, and repeated calls can overlap on the
        // default dispatcher.
        mainScope.launch(
            context = Dispatchers.Default
        ) { initUserSettingCoroutine() }
    }

    fun updateMemorySetting(enabled: Boolean) {
        mainScope.launch(context = Dispatchers.Default
        ) { updateMemorySettingCoroutine(enabled) }
    }


    private const val TAG = "UserSettingManager"

    private val userSettingService by lazy { UserSettingService() }

    /**
     * Shows the cached setting at once, then replaces it with the server's copy when that arrives;
     * a failed request keeps the cached (or default) setting.
     */
    private suspend fun initUserSettingCoroutine() {
        // If decoding returns null, the current value (the default at startup) stays.
        KimiJson.decode<UserSetting>(KimiKV.user.getString(KEY_USER_SETTING_CACHE, ""))?.let {
            userSetting = it
        }
        val response = userSettingService.getUserSetting(GetUserSettingRequest())
        val remote = response.data
        // A successful reply that has no user setting is treated as a failure and is only logged.
        if (response.successful && remote != null && remote.hasUserSetting) {
            saveUserSetting(remote.userSetting)
        } else {
            Log.e(TAG) { "initUserSetting failed: ${response.message}" }
        }
    }

    /**
     * Sends the semantic-memory switch to the server and keeps it locally once the server accepts
     * it; the previous setting stays when the request fails.
     */
    private suspend fun updateMemorySettingCoroutine(enabled: Boolean) {
        // userConfigured is set to true on every update, whether enabled is true or false.
        val memory = userSetting.memory.copy(useSemanticMemory = enabled, userConfigured = true)
        val setting = userSetting.copy(_memory = memory)
        // The mask names only memory, and the other fields are sent as they currently are.
        val response = userSettingService.updateUserSetting(
            UpdateUserSettingRequest(
                _userSetting = setting,
                _updateMask = "memory",
            )
        )
        if (response.successful) {
            saveUserSetting(setting)
        } else {
            Log.e(TAG) { "updateMemorySetting failed: ${response.message}" }
        }
    }

    // 查看用户设置的方法
    fun enableMemory(): Boolean {
        // Returns true before any cache or server value arrives, because of the default.
        return userSetting.memory.useSemanticMemory
    }
}

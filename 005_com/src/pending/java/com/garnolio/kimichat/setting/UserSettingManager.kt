/*
 * Keeps the user's settings in observable state, starting with semantic memory on and going back
 * to that default on logout. initUserSetting shows a JSON copy cached in per-user storage first,
 * then fetches from the API and, on success, replaces both state and cache through
 * saveUserSetting. updateMemorySetting sends only the memory flag; on success it stores the
 * setting the server returns and records the toggle, otherwise it shows a network error toast.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.usersetting.v1.MemorySetting
import com.garnolio.kimi.proto.kimi.usersetting.v1.UpdateUserSettingRequest
import com.garnolio.kimi.proto.kimi.usersetting.v1.UserSetting
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.api.SettingApiService
import com.garnolio.kimichat.chat.memory.MemoryTracker
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.network_error_1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 1)
object UserSettingManager {
    // 用户设置缓存
    private const val KEY_USER_SETTING_CACHE = "kimi_user_setting_cache"
    // 用户设置
    private var userSetting by KimiMutableState(createDefaultUserSetting())

    init {
        // Only the in-memory state is reset here; the cached JSON under the key is not touched.
        runOnLogout {
            userSetting = createDefaultUserSetting()
        }
    }

    private fun createDefaultUserSetting(): UserSetting {
        return UserSetting(
            memory = MemorySetting(useSemanticMemory = true)
        )
    }

    /**
     * State and cache change together, so the next initUserSetting starts from the latest server
     * value.
     */
    private fun saveUserSetting(userSetting: UserSetting) {
        this.userSetting = userSetting
        KimiKV.user.putString(KEY_USER_SETTING_CACHE, KimiJson.encode(userSetting))
    }

    /**
     * 初始化用户设置
     */
    fun initUserSetting() {
        mainScope.launch(Dispatchers.Default) {
            // 缓存
            val cacheData = KimiKV.user.getString(KEY_USER_SETTING_CACHE)
            val cacheSetting = KimiJson.decode<UserSetting?>(cacheData)
            // If decoding gives null, the default or current value stays until the API answers.
            if (cacheSetting != null) {
                // 优先采用缓存
                userSetting = cacheSetting
            }

            // 拉取api
            val apiResponse = SettingApiService.getUserSetting()
            val data = apiResponse.data
            // If data is null, the cached or default setting stays and nothing is shown.
            if (data != null) {
                saveUserSetting(data.userSetting)
            }
        }
    }

    fun updateMemorySetting(enable: Boolean) {
        mainScope.launch(Dispatchers.Default) {
            // The mask limits the server change to that one field.
            val apiResponse = SettingApiService.updateUserSetting(
                UpdateUserSettingRequest(
                    userSetting = UserSetting(
                        memory = MemorySetting(useSemanticMemory = enable)
                    ),
                    updateMask = "memory.useSemanticMemory",
                )
            )
            val data = apiResponse.data
            if (data != null) {
                // State changes only after the server replies, so enableMemory reflects the
                // returned value, not the requested one.
                saveUserSetting(data.userSetting)
                MemoryTracker.onToggle(if (enable)"on" else "off")
            } else {
                showToast(Res.string.network_error_1)
            }
        }
    }

    /**
     * 是否开启Memory
     */
    fun enableMemory(): Boolean {
        // Before any load finishes this returns true from the default.
        return userSetting.memory.useSemanticMemory
    }
}

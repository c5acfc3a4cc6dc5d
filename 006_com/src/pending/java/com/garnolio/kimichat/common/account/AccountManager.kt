/*
 * Holds the signed-in account as Compose state, backed by a JSON copy in the key-value store under
 * "kimi_cache_user_info", and renews its tokens over HTTP. Most getters go through
 * getCurrentUserInfo, which reloads from the store whenever the in-memory info is not valid. A
 * refresh sends the stored refresh token as a bearer header. A valid reply replaces both tokens,
 * saves them and asks the app service to reload the user. Refreshes come from a self-rescheduling
 * runnable, from direct callers, or from checkRefreshTokenTimeValid once 14 minutes have passed
 * since the last one.
 */
package com.garnolio.kimichat.common.account

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.account.model.RefreshToken
import com.garnolio.kimichat.common.account.model.UserInfo
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.currentTimeZone
import com.garnolio.kimichat.common.executor.KimiThreads
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.KimiJson.decode
import com.garnolio.kimichat.common.json.KimiJson.encodeString
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.platform
import com.garnolio.kimichat.common.service.ServiceManager

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.util.StringValues

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AccountManager {
    private var TAG = "AccountManager"
    /**
     * Read by the auto-refresh runnable after each refresh; clearing it stops further rescheduling
     * but not a run already queued.
     */
    internal var needAutoRefresh = false
    /**
     * Set on every stored refresh and by checkRefreshTokenTimeValid; it starts at 0, so the first
     * timed check in a logged-in process always refreshes.
     */
    internal var lastRefreshTokenTime: Long = 0

    private const val AUTO_REFRESH_DURATION = 5 * 60 * 1000L
    private const val TOKEN_VALID_TIME_INTERVAL = 14 * 60 * 1000L

    /**
     * Mirrors currentUserInfo.user; within this object it is set only in getCurrentUserInfo, so it
     * can lag until the next call.
     */
    var currentUser = mutableStateOf(UserInfo.User())

    private var currentUserInfo = mutableStateOf(UserInfo())

    /**
     * Loads the cached account as soon as the object is first used.
     */
    init {
        getCurrentUserInfo()
    }

    /**
     * A valid in-memory value returns at once; otherwise the store is read on every call, so a
     * logged-out app rereads it each time. An empty cache leaves the current value as it is, and
     * an undecodable one resets it to an empty UserInfo.
     */
    fun getCurrentUserInfo(): MutableState<UserInfo> {
        // 优先使用内存中已存在的数据
        if (currentUserInfo.value.valid()) {
            currentUser.value = currentUserInfo.value.user
            return currentUserInfo
        }
        val str = KimiKV.default.getString("kimi_cache_user_info", "")
        Log.d(TAG, "getCurrentUserInfo: cached=${str.isNotEmpty()}")
        if (str.isNotEmpty()) {
            currentUserInfo.value = str.decode<UserInfo>() ?: UserInfo()
        }
        currentUser.value = currentUserInfo.value.user
        Log.d(TAG, "getCurrentUserInfo: valid=${currentUserInfo.value.valid()}")
        return currentUserInfo
    }

    fun saveToDisk() {
        val str = getCurrentUserInfo().value.encodeString()
        Log.d(TAG, "saveToDisk: length=${str.length}")
        KimiKV.default.putString("kimi_cache_user_info", str)
    }

    // 自动刷新token
    private val refreshRunnable = object : Runnable {
        override fun run() {
            Log.e(TAG, "refreshRunnable run")
            // The callback runs whether or not the refresh succeeded, so the five-minute cycle
            // continues after failures.
            refreshToken {
                if (needAutoRefresh) {
                    Log.d(TAG, "5 分钟后再次执行自动刷新 token")
                    // Inside this lambda, this is the enclosing Runnable object, so the same
                    // runnable is queued again.
                    KimiThreads.main(AUTO_REFRESH_DURATION, this)
                }
            }
        }
    }

    fun startAutoRefresh() {
        needAutoRefresh = true
        Log.d(TAG, "开始自动刷新 token，5 分钟后执行")
        KimiThreads.main(refreshRunnable)
    }

    /**
     * Only clears the flag; a run already queued still refreshes once but does not reschedule.
     */
    fun stopAutoRefresh() {
        needAutoRefresh = false
    }

    fun getAccessToken(): String {
        return getCurrentUserInfo().value.accessToken
    }

    fun getUserId(): String {
        return getCurrentUserInfo().value.user.id
    }

    fun getRefreshToken(): String {
        return getCurrentUserInfo().value.refreshToken
    }

    /**
     * Prefers the in-memory user and falls back to the stored info only when its WeChat id is
     * empty; getWxUserName below has no such fallback.
     */
    fun getWxUserId(): String {
        val inMemory = currentUser.value.wxUser.id
        return inMemory.ifEmpty {
            getCurrentUserInfo().value.wxUser.id
        }
    }

    fun getWxUserName(): String {
        return currentUser.value.wxUser.nickname
    }

    fun isLogin(): Boolean {
        return getCurrentUserInfo().value.valid()
    }

    fun isLoginState(): State<Boolean> {
        // The derived state reads currentUserInfo, so it recomputes whenever that state is
        // replaced; each call builds a new instance.
        return derivedStateOf { getCurrentUserInfo().value.valid() }
    }

    fun needBindPhone(): Boolean {
        return getCurrentUserInfo().value.needPhone && getCurrentUserInfo().value.wxUser.valid()
    }

    fun refreshToken(callback: (success: Boolean) -> Unit) {
        kimiScope.launch {
            callback(refreshUserTokenSync())
        }
    }

    suspend fun refreshUserTokenSync(): Boolean {
        // Exceptions from the request or from decoding are logged and reach callers as false.
        return withContext(Dispatchers.Default) {
            runCatching {
                refreshToken(KimiNet2.kimiTokenKtor).valid()
            }.recoverCatching { err ->
                Log.e(TAG, "refreshTokenSync: $err")
                false
            }.getOrDefault(false)
        }
    }

    suspend fun refreshToken(
        client: HttpClient,
        block: (HttpRequestBuilder.() -> Unit)? = null,
        needEmit: Boolean = false
    ): RefreshToken {
        val startTime = currentTimeMillis()
        val response = client.get("${KimiNet2.apiBaseUrl(Host.Kimi)}/api/auth/token/refresh") {
            // The caller's block runs first, and the fixed headers are appended after it.
            block?.invoke(this)
            headers {
                append("Content-Type", ContentType.Application.Json.toString())
                append("R-Timezone", currentTimeZone())
                append(
                    "x-msh-platform",
                    platform.name
                )
                append("x-msh-version", AppEnv.versionName)
                // Authenticates with the refresh token, not the access token.
                append(
                    "Authorization", "Bearer ${getCurrentUserInfo().value.refreshToken}"
                )
                getTokenExpireConfigHeaderMap().forEach { key, values ->
                    appendAll(key, values)
                }
            }
        }
        // Built after the response but before any token update, so the old_ entries hold the
        // tokens that were sent.
        val map = mutableMapOf<String, String>(
            "need_emit" to needEmit.toString(),
            "start_time" to startTime.toString(),
            "end_time" to currentTimeMillis().toString(),
            "old_refresh_token" to getRefreshToken(),
            "old_access_token" to getAccessToken(),
            "resp_code" to response.status.value.toString()
        )
        // The 401 shortcut applies only with needEmit; without it, a 401 reply still goes through
        // RefreshToken decoding below.
        if (needEmit) {
            if (response.status == HttpStatusCode.Unauthorized) {
                Log.d("invalid_auth","emit ACCOUNT_INVALID_AUTH")
                KimiEventBusCore.emit(
                    KimiEventKeys.ACCOUNT_INVALID_AUTH,
                    runCatching {
                        response.body<ErrorResponse>().message
                    }.getOrDefault("")
                )
                ServiceManager.appService.tracker(
                    "android_tech_refresh_token",
                ) {
                    map
                }
                // Returns a default RefreshToken and leaves the stored tokens untouched.
                return RefreshToken()
            }
        }
        // Only a valid body changes state: tokens are stored and saved, then the user is reloaded.
        // In either case the result is tracked with the returned tokens.
        return response.body<RefreshToken>().apply {
            if (valid()) {
                Log.e(TAG, "refreshToken onSuccess")
                refreshToken(accessToken, refreshToken)
                refreshUserInfo()
            }
        }.also {
            map.put("new_refresh_token", it.refreshToken)
            map.put("new_access_token", it.accessToken)
            ServiceManager.appService.tracker(
                "android_tech_refresh_token",
            ) {
                map
            }
        }
    }

    private const val TOKEN_EXPIRE_DURATION_HEADER_KEY = "x-msh-ac-expire-duration"
    private const val REFRESH_TOKEN_EXPIRE_DURATION_HEADER_KEY = "x-msh-rf-expire-duration"
    /**
     * Adds the expiry override headers only in debug builds; other builds send an empty set.
     */
    fun getTokenExpireConfigHeaderMap(): StringValues {
        if (!AppEnv.isDebug) return StringValues.Empty
        return StringValues.build {
            append(TOKEN_EXPIRE_DURATION_HEADER_KEY, "300")
            append(REFRESH_TOKEN_EXPIRE_DURATION_HEADER_KEY, "2592000")
        }
    }

    private fun refreshToken(accessToken: String, refreshToken: String) {
        lastRefreshTokenTime = currentTimeMillis()
        // Assigns a copy instead of mutating the object, so observers of the state see the change;
        // saveToDisk then writes it out.
        getCurrentUserInfo().value = getCurrentUserInfo().value.copy(
            accessToken = accessToken,
            refreshToken = refreshToken
        )
        saveToDisk()
    }

    /**
     * 距上次刷新 token 超过 14 分钟时，立即刷新 token 并上报
     */
    suspend fun checkRefreshTokenTimeValid() {
        withContext(Dispatchers.Default) {
            val currentTime = currentTimeMillis()
            // Example: a last refresh at 1,000,000 ms and now 1,900,000 ms gives 900,000, above
            // 840,000, so a refresh runs. At 1,500,000 the gap is 500,000 and nothing happens.
            if (isLogin() && (currentTime - lastRefreshTokenTime) > TOKEN_VALID_TIME_INTERVAL) {
                val accessToken = getAccessToken()
                val refreshToken = getRefreshToken()
                val refreshTokenResult = refreshUserTokenSync()
                ServiceManager.appService.tracker("refresh_token_timeout") {
                    mapOf(
                        "time" to (currentTime - lastRefreshTokenTime).toString(),
                        "current_time" to currentTime.toString(),
                        "refresh_result" to refreshTokenResult.toString(),
                        "last_refresh_token_time" to lastRefreshTokenTime.toString(),
                        "before_access_token" to tokenFingerprint(accessToken),
                        "before_refresh_token" to tokenFingerprint(refreshToken),
                        "after_access_token" to tokenFingerprint(getAccessToken()),
                        "after_refresh_token" to tokenFingerprint(getRefreshToken()),
                    )
                }
                // Set even when the refresh failed, so this check does not retry for another 14
                // minutes.
                lastRefreshTokenTime = currentTime
            }
        }
    }

    /**
     * A short digest of the token, only for telling whether it changed across a refresh; an empty
     * token stays "".
     */
    private fun tokenFingerprint(token: String): String =
        if (token.isEmpty()) "" else token.hashCode().toUInt().toString(16)

    fun refreshUserInfo(callback: (UserInfo.User) -> Unit = {}) {
        ServiceManager.appService.refreshUserInfo(callback)
    }

    fun needRefreshUserInfo(): Boolean {
        return !getCurrentUserInfo().value.user.valid() && isLogin()
    }

    fun clearTokenForTest() {
        // Changes the field on the current object without assigning a new value to the state, then
        // writes the result to the store.
        getCurrentUserInfo().value.accessToken = ""
        saveToDisk()
    }

    fun logout() {
        // currentUser is not reset here; it picks up the empty user on the next getCurrentUserInfo
        // call, which finds the cache removed.
        getCurrentUserInfo().value = UserInfo()
        KimiKV.default.remove("kimi_cache_user_info")
        ServiceManager.appService.dbLogout()
        KimiEventBusCore.emit(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE, false)
    }
}

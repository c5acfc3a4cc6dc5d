/*
 * Keeps the signed-in account (user plus access and refresh tokens) in Compose state, backed by a
 * JSON copy in the default key-value store under "kimi_cache_user_info". getCurrentUserInfo is the
 * entry point for every read. When the in-memory info is not valid, it reloads from the cache and
 * also copies the user into currentUser. Token refreshes call the refresh endpoint and store the
 * new tokens. After a successful refresh, the user profile is fetched and stored as well. Each
 * change that is stored goes through saveToDisk, while logout clears both the memory copy and the
 * cache.
 */
package com.garnolio.kimichat.common.account

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.account.model.RefreshToken
import com.garnolio.kimichat.account.model.UserInfo
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.currentTimeZone
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.executor.KimiThreads
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.platform
import com.garnolio.kimichat.account.AccountUtils

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.util.StringValues

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AccountManager {

    private var TAG = "AccountManager"

    //自动刷新 token 的间隔，5 分钟
    private const val AUTO_REFRESH_DURATION = 5 * 60 * 1000L

    /**
     * Each run refreshes once. When the result arrives, it hands itself back to KimiThreads.main
     * with a 300000 ms delay (5 * 60 * 1000), but only while needAutoRefresh is still true.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            //执行刷新 token 的逻辑
            Log.e(TAG) { "refreshRunnable run" }
            refreshToken { _ ->
                if (needAutoRefresh) {
                    Log.d(TAG) { "${AUTO_REFRESH_DURATION / 1000 / 60} 分钟后再次执行自动刷新 token" }
                    //5分钟后再次执行
                    KimiThreads.main(AUTO_REFRESH_DURATION, this)
                }
            }
        }
    }

    /**
     * Compose-observable copy of the user. It is updated when getCurrentUserInfo reads the info
     * and when refreshUserInfo succeeds.
     */
    var currentUser: MutableState<UserInfo.User> = mutableStateOf(UserInfo.User())

    private var currentUserInfo: MutableState<UserInfo> = mutableStateOf(UserInfo())

    init {
        //启动时从缓存加载用户信息
        getCurrentUserInfo()
    }

    /**
     * Returns the state object itself, so callers that assign to .value replace the stored info
     * and notify observers. When the in-memory info is invalid, every call goes back to the cache
     * again.
     */
    fun getCurrentUserInfo(): MutableState<UserInfo> {
        if (currentUserInfo.value.valid()) {
            currentUser.value = currentUserInfo.value.user
            return currentUserInfo
        }

        val cacheUserInfo = KimiKV.default.getString("kimi_cache_user_info", "")
        Log.d(TAG) { "getCurrentUserInfo: cached=${cacheUserInfo.isNotEmpty()}" }
        if (cacheUserInfo.isNotEmpty()) {
            // A cached string that fails to decode resets to an empty UserInfo. An empty cache
            // leaves the current in-memory value as it is.
            currentUserInfo.value = KimiJson.decode<UserInfo>(cacheUserInfo) ?: UserInfo()
        }
        currentUser.value = currentUserInfo.value.user
        Log.d(TAG) { "getCurrentUserInfo: valid=${currentUserInfo.value.valid()}" }
        return currentUserInfo
    }

    fun saveToDisk() {
        val jsonStr = KimiJson.encode(getCurrentUserInfo().value)
        Log.d(TAG) { "saveToDisk: length=${jsonStr.length}" }
        KimiKV.default.putString("kimi_cache_user_info", jsonStr)
    }

    /**
     * 开始自动刷新
     */
    private var needAutoRefresh = false
    /**
     * The first refresh is handed over with no delay, and later runs follow every 300000 ms.
     */
    fun startAutoRefresh() {
        needAutoRefresh = true
        Log.d(TAG) { "开始自动刷新 token，${AUTO_REFRESH_DURATION / 1000 / 60} 分钟后执行" }
        KimiThreads.main(refreshRunnable)
    }

    /**
     * Only clears the flag and cancels nothing. A run that is already pending still refreshes
     * once, but it does not schedule another run.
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
     * Falls back to the stored info's own wxUser. For example, if currentUser.wxUser.id is "" and
     * the stored wxUser.id is "w1", it returns "w1".
     */
    fun getWxUserId(): String {
        val useId = currentUser.value.wxUser.id
        return useId.ifEmpty {
            getCurrentUserInfo().value.wxUser.id
        }
    }

    fun getWxUserName(): String = currentUser.value.wxUser.name

    fun isLogin(): Boolean {
        return getCurrentUserInfo().value.valid()
    }

    /**
     * The derived value reads the currentUserInfo state, so it is recomputed whenever that state
     * object gets a new value.
     */
    fun isLoginState(): State<Boolean> {
        return derivedStateOf {
            getCurrentUserInfo().value.valid()
        }
    }

    fun needBindPhone(): Boolean { // 微信登录但还需要绑定手机号
        return getCurrentUserInfo().value.needPhone && getCurrentUserInfo().value.wxUser.valid()
    }

    /**
     * The callback receives false both when the token is invalid and when any exception is caught
     * in refreshUserTokenSync.
     */
    fun refreshToken(onResult: (Boolean) -> Unit) {
        kimiScope.launch {
            onResult(refreshUserTokenSync())
        }
    }

    /**
     * Runs on the IO dispatcher with the token client and no extra configuration. The 401 event is
     * not emitted from here, since emitInvalidAuth keeps its default of false.
     */
    suspend fun refreshUserTokenSync(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                refreshToken(KimiNet2.kimiTokenKtor).valid()
            } catch (e: Throwable) {
                Log.e(TAG) { "refreshTokenSync: $e" }
                false
            }
        }
    }

    /**
     * Performs one refresh request. When the result is valid, it stores the new tokens before
     * onResult runs and before the result is returned.
     */
    suspend fun refreshToken(
        client: HttpClient,
        configure: (HttpRequestBuilder.() -> Unit)? = null,
        onResult: ((Boolean, HttpResponse, RefreshToken) -> Unit)? = null,
        emitInvalidAuth: Boolean = false,
    ): RefreshToken {
        val url = KimiNet2.apiBaseUrl(Host.Kimi) + "/api/auth/token/refresh"
        val response = client.get(url) {
            configure?.invoke(this)
            headers {
                append("Content-Type", ContentType.Application.Json.toString())
                append(
                    "R-Timezone",
                    currentTimeZone()
                )
                append("x-msh-platform", platform.name)
                append("x-msh-version", AppEnv.getVersionName())
                // The stored refresh token is sent as the bearer credential, not the access token.
                append("Authorization", "Bearer ${getCurrentUserInfo().value.refreshToken}")
                //附加 token 过期配置请求头
                getTokenExpireConfigHeaderMap().forEach { headerName, headerValues ->
                    appendAll(headerName, headerValues)
                }
            }
        }
        //401 时发出登录失效事件
        if (emitInvalidAuth && response.status == HttpStatusCode.Unauthorized) {
            // Sends the server's error message with the event. If the body cannot be read as an
            // ErrorResponse, an empty message is sent instead.
            Log.d("invalid_auth") { "emit ACCOUNT_INVALID_AUTH" }
            try {
                KimiEventBusCore.emit(KimiEventKeys.ACCOUNT_INVALID_AUTH, response.body<ErrorResponse>().message)
            } catch (e: Throwable) {
                KimiEventBusCore.emit(KimiEventKeys.ACCOUNT_INVALID_AUTH, "")
            }
        }
        val result: RefreshToken = response.body()
        if (result.valid()) {
            Log.e(TAG) { "refreshToken onSuccess" }
            // The tokens are stored first, so the profile fetch that follows already sees the new
            // access token in memory.
            refreshToken(result.accessToken, result.refreshToken)
            refreshUserInfo()
        }
        onResult?.invoke(result.valid(), response, result)
        return result
    }

    /**
     * Returns an empty set, so the header loop in the refresh request adds nothing.
     */
    fun getTokenExpireConfigHeaderMap(): StringValues {
        return StringValues.Empty
    }

    /**
     * Replaces the state value with a copy rather than changing fields in place, so Compose
     * observers are notified. The copy is then persisted.
     */
    fun refreshToken(access_token: String, refresh_token: String) {
        getCurrentUserInfo().value = getCurrentUserInfo().value.copy(accessToken = access_token, refreshToken = refresh_token)
        saveToDisk()
    }

    /**
     * True when the tokens count as logged in but the stored user record is not valid.
     */
    fun needRefreshUserInfo() = !getCurrentUserInfo().value.user.valid() && isLogin()
    fun refreshUserInfo(onResult: (UserInfo.User) -> Unit = {}) {
        // The user is fetched through the account service; the fresh user replaces the stored one
        // before onResult runs. A failed fetch calls nothing.
        AccountUtils.refreshUserInfo { user ->
            getCurrentUserInfo().value = getCurrentUserInfo().value.copy(user = user)
            // getCurrentUserInfo only syncs currentUser when it reads, so it is set here directly.
            currentUser.value = user
            saveToDisk()
            onResult(user)
        }
    }

    fun clearTokenForTest() {
        getCurrentUserInfo().value.accessToken = ""
        saveToDisk()
    }

    /**
     * The cache key is removed, so the next getCurrentUserInfo finds nothing to reload. That call
     * then resets currentUser to the empty user.
     */
    fun logout() {
        getCurrentUserInfo().value = UserInfo()
        KimiKV.default.remove("kimi_cache_user_info")
        // The state and cache are cleared before the event is emitted, so listeners that call
        // isLogin already see false.
        KimiDatabase.logout()
        KimiEventBusCore.emit(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE, false)
    }
}

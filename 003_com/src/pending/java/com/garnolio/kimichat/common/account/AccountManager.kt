/*
 * Keeps the signed-in account for the app. User and token data live in two observable state
 * holders, are loaded lazily from the "kimi_cache_user_info" key-value entry, and are written back
 * to it as JSON. Most getters go through getCurrentUserInfo, which returns the in-memory record
 * when it is valid and otherwise re-reads the cache. Token refresh sends the refresh token as the
 * bearer credential to the refresh endpoint; a valid answer replaces both tokens, persists them
 * and starts a profile reload. A main-thread runnable repeats the refresh while the auto-refresh
 * flag is set, and checkRefreshTokenTimeValid forces a refresh once too much time has passed since
 * the last one.
 */
package com.garnolio.kimichat.common.account

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf

import com.garnolio.kimichat.account.AccountUtils
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.currentTimeZone
import com.garnolio.kimichat.common.getPlatform
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.account.model.RefreshToken
import com.garnolio.kimichat.common.account.model.UserInfo
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.KimiThreads
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.track.Tracker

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

/**
 * The init block loads the cached account when the object is first accessed, so currentUser is
 * filled before any member returns.
 */
object AccountManager {

    private const val TAG = "AccountManager"

    /**
     * Profile mirror that getCurrentUserInfo overwrites with storedUserInfo.user on each call;
     * getWxUserId, getWxUserName and getGoogleName read it directly.
     */
    private val currentUserState = KimiMutableState(UserInfo.User())

    var currentUser: UserInfo.User
        get() = currentUserState.value
        set(value) {
            currentUserState.value = value
        }

    /**
     * Full record holding the tokens plus the user. It starts empty, so the first
     * getCurrentUserInfo call falls through to the cache.
     */
    private val storedUserInfoState = KimiMutableState(UserInfo())

    private var storedUserInfo: UserInfo
        get() = storedUserInfoState.value
        set(value) {
            storedUserInfoState.value = value
        }

    private val refreshRunnable = RefreshRunnable()
    /**
     * Delay between repeated auto-refresh runs: 5 * 60 * 1000 = 300000 ms.
     */
    private const val AUTO_REFRESH_DURATION = 5 * 60 * 1000L

    /**
     * Checked only after a refresh completes. Clearing it does not cancel a run that is already
     * posted; that run still refreshes once but does not reschedule.
     */
    private var needAutoRefresh = false

    /**
     * Set when new tokens are stored and again by checkRefreshTokenTimeValid. It starts at 0, so
     * the first check while logged in always refreshes.
     */
    private var lastRefreshTokenTime: Long = 0

    /**
     * 14 * 60 * 1000 = 840000 ms. For example, a check 10 minutes (600000 ms) after the last
     * refresh does nothing.
     */
    private const val TOKEN_VALID_TIME_INTERVAL = 14 * 60 * 1000L

    init {
        getCurrentUserInfo()
    }

    /**
     * A valid in-memory record short-circuits. Otherwise each call reads the key-value store
     * again, so while logged out every getter hits the cache.
     */
    fun getCurrentUserInfo(): UserInfo {
        if (storedUserInfo.valid()) {
            currentUser = storedUserInfo.user
            return storedUserInfo
        }
        val userInfoStr = KimiKV.default.getString("kimi_cache_user_info", "")
        Log.d(TAG) { "getCurrentUserInfo: cached=${userInfoStr.isNotEmpty()}" }
        if (userInfoStr.isNotEmpty()) {
            // A decode that yields null resets the record to an empty UserInfo instead of keeping
            // the old one.
            storedUserInfo = KimiJson.decode<UserInfo>(userInfoStr) ?: UserInfo()
        }
        // This runs on every fall-through path, so after logout with an empty cache currentUser
        // becomes the empty user.
        currentUser = storedUserInfo.user
        Log.d(TAG) { "getCurrentUserInfo: valid=${storedUserInfo.valid()}" }
        return storedUserInfo
    }

    fun setCurrentUserInfo(userInfo: UserInfo) {
        // Changes memory only; nothing reaches the cache until saveToDisk runs.
        storedUserInfo = userInfo
    }

    fun saveToDisk() {
        // When the in-memory record is invalid and the cache is non-empty, the cached value
        // replaces it first, and that value is what gets written back.
        val userInfo = getCurrentUserInfo()
        val userInfoStr = KimiJson.encode(userInfo)
        Log.d(TAG) { "saveToDisk: length=${userInfoStr.length}" }
        KimiKV.default.putString("kimi_cache_user_info", userInfoStr)
    }

    fun startAutoRefresh() {
        needAutoRefresh = true
        Log.d(TAG){"开始自动刷新 token，5 分钟后执行"}
        // Posts the runnable with no delay argument. Every later run is rescheduled by the
        // runnable itself with AUTO_REFRESH_DURATION.
        KimiThreads.main(refreshRunnable)
    }

    fun stopAutoRefresh() {
        needAutoRefresh = false
    }

    fun getAccessToken(): String = getCurrentUserInfo().accessToken

    fun getUserId(): String = getCurrentUserInfo().user.id

    fun getRefreshToken(): String = getCurrentUserInfo().refreshToken

    fun getPhoneNumber(): String = getCurrentUserInfo().user.phone

    fun getCountryCode(): String = getCurrentUserInfo().user.countryCode

    // 是否是海外用户
    fun isUserOversea(): Boolean = getCurrentUserInfo().user.region == "overseas"

    // 是否允许用户修改手机号
    fun canEditUserPhone(): Boolean = getCurrentUserInfo().user.enableModifyPhone

    // 是否允许用户编辑信息
    fun canEditUserInfo(): Boolean = getCurrentUserInfo().user.enableModify

    fun getWxUserId(): String {
        // Prefers the id on currentUser and falls back to the wxUser of the stored record when
        // that id is empty.
        return if (currentUser.wxUser.id.isEmpty()) {
            getCurrentUserInfo().wxUser.id
        } else {
            currentUser.wxUser.id
        }
    }

    fun getWxUserName(): String {
        // Nickname of the first linked account whose thirdParty matches, or "" when none matches.
        // getGoogleName uses the same lookup for Google.
        return currentUser.thirdAccounts.firstOrNull { account ->
            account.thirdParty == UserInfo.ThirdParty.WECHAT.value
        }?.nickName ?: ""
    }

    fun getGoogleName(): String {
        return currentUser.thirdAccounts.firstOrNull { account ->
            account.thirdParty == UserInfo.ThirdParty.GOOGLE.value
        }?.nickName ?: ""
    }

    fun isLogin(): Boolean = getCurrentUserInfo().valid()

    /**
     * Wraps the same validity check as isLogin in a Compose derived state.
     */
    fun isLoginState(): State<Boolean> = derivedStateOf { getCurrentUserInfo().valid() }

    /**
     * True only when the server asked for a phone number and a valid WeChat user is attached.
     */
    fun needBindPhone(): Boolean = getCurrentUserInfo().needPhone && getCurrentUserInfo().wxUser.valid()

    fun refreshToken(onComplete: (Boolean) -> Unit) {
        // The network work runs on Dispatchers.Default; onComplete is called from mainScope once
        // it finishes.
        mainScope.launch {
            onComplete(refreshUserTokenSync())
        }
    }

    suspend fun refreshUserTokenSync(): Boolean {
        // Any exception, including a failed body decode, is logged and reported as false.
        // emitInvalidAuth keeps its false default here, so a 401 never posts the global
        // invalid-auth event from this path.
        val result = withContext(Dispatchers.Default) {
            try {
                refreshToken(KimiNet2.kimiTokenKtor).valid()
            } catch (e: Throwable) {
                Log.e(TAG) { "refreshTokenSync: $e" }
                false
            }
        }
        return result
    }

    suspend fun refreshToken(
        httpClient: HttpClient,
        requestBlock: ((HttpRequestBuilder) -> Unit)? = null,
        emitInvalidAuth: Boolean = false
    ): RefreshToken {

        val begin = currentTimeMillis()
        var result = RefreshToken()
        val url = KimiNet2.apiBaseUrl(Host.Kimi) + "/api/auth/token/refresh"

        val httpResp = httpClient.get(url) {
            requestBlock?.invoke(this)
            headers {
                append("Content-Type", ContentType.Application.Json.toString())
                append("R-Timezone", currentTimeZone())
                append("x-msh-platform", getPlatform().name)
                append("x-msh-version", AppEnv.versionName)

                // The refresh token, not the access token, is the bearer credential.
                append("Authorization", "Bearer ${getCurrentUserInfo().refreshToken}")
                append("X-Language", I18NSwitch.language)
                // Adds expiry headers in debug builds only; release builds append nothing.
                getTokenExpireConfigHeaderMap().forEach { t, u -> appendAll(t, u) }
            }
        }

        val map = mutableEfficientMap<String, String>()
        map["need_emit"] = emitInvalidAuth.toString()
        map["start_time"] = begin.toString()
        // end_time is taken once the response arrives, before its body is decoded.
        map["end_time"] = currentTimeMillis().toString()
        map["resp_code"] = httpResp.status.value.toString()

        // On a 401 with emitInvalidAuth set, ACCOUNT_INVALID_AUTH carries the server message, or
        // "" if the error body cannot be parsed. In that case result stays the default
        // RefreshToken.
        if (emitInvalidAuth && httpResp.status == HttpStatusCode.Unauthorized) {
            // 抛出全局未授权事件
            Log.d("invalid_auth") { "emit ACCOUNT_INVALID_AUTH" }
            try {
                val info = httpResp.body<ErrorResponse>()
                KimiEventBusCore.emit(KimiEventKeys.ACCOUNT_INVALID_AUTH, info.message)
            } catch (e: Throwable) {
                KimiEventBusCore.emit(KimiEventKeys.ACCOUNT_INVALID_AUTH, "")
            }
        } else {
            // Every other status is decoded as a RefreshToken. A decode failure throws out of this
            // method before the tracking call.
            result = httpResp.call.body()
            if (result.valid()) {
                Log.e(TAG) { "refreshToken onSuccess" }
                // The new pair is stored and persisted before the profile reload starts.
                refreshToken(result.accessToken, result.refreshToken)
                refreshUserInfo()
            }
        }

        Tracker("android_tech_refresh_token").withMap(map).track()
        return result
    }

    fun getTokenExpireConfigHeaderMap(): StringValues {
        // For example, a release build returns StringValues.Empty, so the refresh request carries
        // no expiry override headers.
        if (!AppEnv.isDebug) {
            return StringValues.Empty
        }

        return StringValues.build {
            append("x-msh-ac-expire-duration", "300")
            append("x-msh-rf-expire-duration", "2592000")
        }
    }

    private fun refreshToken(accessToken: String, refreshToken: String) {
        // Copies the record with the new tokens rather than mutating it, so the state setter sees
        // a new value, then writes it to the cache.
        lastRefreshTokenTime = currentTimeMillis()
        storedUserInfo =
            getCurrentUserInfo().copy(accessToken = accessToken, refreshToken = refreshToken)
        saveToDisk()
    }

    suspend fun checkRefreshTokenTimeValid() = withContext(Dispatchers.Default) {
        val currentTime = currentTimeMillis()
        // The interval is measured from lastRefreshTokenTime. Before-and-after token fingerprints
        // let the tracking event show whether the tokens changed.
        if (isLogin() && (currentTime - lastRefreshTokenTime > TOKEN_VALID_TIME_INTERVAL)) {
            val beforeAccessToken = getAccessToken()
            val beforeRefreshToken = getRefreshToken()
            val refreshResult = refreshUserTokenSync()
            Tracker("refresh_token_timeout").withMap(
                mapOf(
                    "time" to (currentTime - lastRefreshTokenTime).toString(),
                    "current_time" to currentTime.toString(),
                    "refresh_result" to refreshResult.toString(),
                    "last_refresh_token_time" to lastRefreshTokenTime.toString(),
                    "before_access_token" to tokenFingerprint(beforeAccessToken),
                    "before_refresh_token" to tokenFingerprint(beforeRefreshToken),
                    "after_access_token" to tokenFingerprint(getAccessToken()),
                    "after_refresh_token" to tokenFingerprint(getRefreshToken())
                )
            ).track()
            // This overwrites the stamp from a successful refresh with the earlier start time. It
            // also stamps after a failed refresh, so the next attempt waits another 840000 ms.
            lastRefreshTokenTime = currentTime
        }
    }

    /**
     * A short digest of the token, only for telling whether it changed across a refresh; an empty
     * token stays "".
     */
    private fun tokenFingerprint(token: String): String =
        if (token.isEmpty()) "" else token.hashCode().toUInt().toString(16)

    fun needRefreshUserInfo(): Boolean {
        // True when tokens are valid but the user part of the record is not.
        return !getCurrentUserInfo().user.valid() && isLogin()
    }

    fun refreshUserInfo(onComplete: (UserInfo.User) -> Unit = {}) {
        AccountUtils.refreshUserInfo(onComplete)
    }

    fun clearTokenForTest() {
        // Mutates the held record in place instead of assigning through the state setter, then
        // persists it.
        getCurrentUserInfo().accessToken = ""
        saveToDisk()
    }

    fun logout() {
        // The in-memory record and the cache entry are both cleared here; currentUser catches up
        // on the next getCurrentUserInfo call.
        UserApiService.logout()
        storedUserInfo = UserInfo()
        KimiKV.default.remove("kimi_cache_user_info")
        appService.onLogout()
        KimiEventBusCore.emit(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE, false)
    }

    fun onWechatMiniProProcess(data: String, onComplete: (Boolean, String) -> Unit) {
        // The payload must decode to a valid UserInfo before the profile is fetched; otherwise it
        // fails at once with the "invalid data" message.
        val userInfo = KimiJson.decode<UserInfo>(data)
        if (userInfo != null && userInfo.valid()) {
            AccountUtils.refreshUserInfo(userInfo) {
                if (it.valid()) {
                    // The fetched profile is attached so the record handed to onLoginSuccess
                    // carries it.
                    userInfo.user = it
                    AccountUtils.onLoginSuccess(userInfo)
                    KimiEventBusCore.emit(KimiEventKeys.LOGIN_EVENT_KEY, LoginResult.LOGIN_SUCCESS)
                    onComplete(true, "")
                } else {
                    val message = "微信小程序登返回数据异常"
                    AccountUtils.onLoginFailure("Some unexpected error occur!", "mini_pro", message)
                    KimiEventBusCore.emit(KimiEventKeys.LOGIN_EVENT_KEY, LoginResult.LOGIN_FAILED)
                    onComplete(false, message)
                }
            }

        } else {
            val message = "微信小程序登返回数据非法"
            AccountUtils.onLoginFailure("Some unexpected error occur!", "mini_pro", message)
            KimiEventBusCore.emit(KimiEventKeys.LOGIN_EVENT_KEY, LoginResult.LOGIN_FAILED)
            onComplete(false, message)
        }
    }

    /**
     * Each run calls the callback overload and reschedules only after that refresh finishes,
     * whatever its result, so runs in one chain never overlap.
     */
    private class RefreshRunnable : Runnable {
        override fun run() {
            Log.e(TAG) { "refreshRunnable run" }
            refreshToken {
                if (needAutoRefresh) {
                    Log.d(TAG) { "5 分钟后再次执行自动刷新 token" }
                    KimiThreads.main(AUTO_REFRESH_DURATION, this)
                }
            }
        }
    }

}

/*
 * Holds the signed-in account in memory and mirrors it as JSON in the default key-value store
 * under "kimi_cache_user_info". getCurrentUserInfo reloads that cache whenever the in-memory value
 * is not valid, and on every call it copies the user into the observable currentUser. Token
 * refresh sends a GET with the refresh token as bearer, then stores the new token pair, persists
 * it and refreshes the user profile. A self-rescheduling runnable repeats the refresh while
 * needAutoRefresh is set, and logout clears memory, disk and dependent services.
 */
package com.garnolio.kimichat.account

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.account.model.RefreshToken
import com.garnolio.kimichat.account.model.UserInfo
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.currentTimeZone
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.platform
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.volcanoDeviceId
import com.garnolio.kimichat.common.volcanoSsid
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.KimiThreads
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.track.Tracker
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 用户账号管理其
 *
 * 每次应用打开，需要调用 getCurrentUserInfo 来初始化 _currentUserInfo 变量，可以看看 AccountManager.init{}
 *
 */
object AccountManager {

    private const val TAG = "AccountManager"

    /**
     * 每 5 分钟刷新一次 token
     */
    private const val AUTO_REFRESH_DURATION = 5 * 60 * 1000L

    /**
     * 距离上次刷新 token 超过 14 分钟时需要重新刷新
     */
    private const val TOKEN_VALID_TIME_INTERVAL = 14 * 60 * 1000L

    /**
     * 用户信息
     */
    var currentUser by KimiMutableState(UserInfo.User())

    /**
     * Read by refreshRunnable only after a refresh finishes, so stopAutoRefresh ends the chain
     * without cancelling a run that is already scheduled; that run still refreshes once and then
     * does not reschedule.
     */
    private var needAutoRefresh = false

    /**
     * 上一次 token 刷新的时间
     */
    private var lastRefreshTokenTime = 0L

    /**
     * Both branches assign currentUser, so each getter here also pushes the user into observable
     * state. An empty cache string leaves the invalid in-memory value as it is, and undecodable
     * JSON falls back to an empty UserInfo. While logged out, every call re-reads the store.
     */
    fun getCurrentUserInfo(): UserInfo {
        if (!_currentUserInfo.valid()) {

            val str = KimiKV.default.getString("kimi_cache_user_info", "")
            Log.d(TAG) { "getCurrentUserInfo: cached=${str.isNotEmpty()}" }

            if(str.isNotEmpty()) {
                _currentUserInfo = KimiJson.decode<UserInfo>(str) ?: UserInfo()
            }

            currentUser = _currentUserInfo.user
            Log.d(TAG) { "getCurrentUserInfo: valid=${_currentUserInfo.valid()}" }
        } else {
            currentUser = _currentUserInfo.user
        }
        return _currentUserInfo
    }

    /**
     * Replaces only the in-memory value; it neither persists nor updates currentUser, so callers
     * follow it with saveToDisk or a getCurrentUserInfo call.
     */
    fun setCurrentUserInfo(userInfo: UserInfo) {
        _currentUserInfo = userInfo
    }

    /**
     * 存储用户当前信息
     */
    fun saveToDisk() {

        // Goes through getCurrentUserInfo, so if memory holds an invalid value, the cached copy is
        // reloaded and written back rather than the invalid one.
        val userInfo = getCurrentUserInfo()
        val jsonStr = KimiJson.encode(userInfo)
        Log.d(TAG) { "saveToDisk: ${jsonStr.length}" }

        KimiKV.default.putString("kimi_cache_user_info", jsonStr)

    }

    /**
     * 用户当前信息
     */
    private var _currentUserInfo by KimiMutableState(UserInfo())

    /**
     * Kotlin runs initializers in textual order, so this block must stay below the
     * _currentUserInfo declaration it reads.
     */
    init {
        getCurrentUserInfo()
    }

    /**
     * Reschedules itself after every refresh, whatever the result; inside the callback `this` is
     * this Runnable because the lambda has no receiver.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            Log.e(TAG) { "refreshRunnable run" }

            refreshToken {
                if (needAutoRefresh) {
                    // 5 分钟后再次执行自动刷新
                    Log.d(TAG) { "5 分钟后再次执行自动刷新 token" }
                    KimiThreads.main(AUTO_REFRESH_DURATION, this)
                }

            }
        }
    }

    fun startAutoRefresh() {
        needAutoRefresh = true
        Log.d(TAG) { "开始自动刷新 token，5 分钟后执行" }
        // The first run is posted with no delay argument; only the follow-up runs pass
        // AUTO_REFRESH_DURATION.
        KimiThreads.main(refreshRunnable)
    }

    fun stopAutoRefresh() {
        needAutoRefresh = false
    }

    fun getAccessToken(): String {
        return getCurrentUserInfo().accessToken
    }

    fun getUserId(): String {
        return getCurrentUserInfo().user.id
    }

    /** The signed-in user's id, same as [getUserId]. */
    val userId: String
        /**
         * The JvmName keeps this getter from clashing on the JVM with the getUserId() function,
         * which has the same signature.
         */
        @JvmName("userIdProperty") get() = getUserId()

    fun getRefreshToken(): String {
        return getCurrentUserInfo().refreshToken
    }

    fun getPhoneNumber(): String {
        return getCurrentUserInfo().user.phone
    }

    fun getCountryCode(): String {
        return getCurrentUserInfo().user.countryCode
    }

    fun isUserOversea(): Boolean {
        return getCurrentUserInfo().user.region == "overseas"
    }

    fun canEditUserPhone(): Boolean {
        return getCurrentUserInfo().user.enableModifyPhone
    }

    fun canEditUserInfo(): Boolean {
        return getCurrentUserInfo().user.enableModify
    }

    /**
     * Prefers the WeChat id on the observable user and falls back to the top-level wxUser id when
     * that is empty.
     */
    fun getWxUserId(): String {
        return currentUser.wxUser.id
            .ifEmpty { getCurrentUserInfo().wxUser.id }
    }

    fun getWxUserName(): String {
        // Takes the first linked account tagged as WeChat; with none, it returns an empty string.
        return currentUser.thirdAccounts.firstOrNull {
            it.thirdParty == UserInfo.ThirdParty.WECHAT.value
        }?.nickName ?: ""
    }

    fun getGoogleName(): String {
        return currentUser.thirdAccounts.firstOrNull {
            it.thirdParty == UserInfo.ThirdParty.GOOGLE.value
        }?.nickName ?: ""
    }

    fun isLogin(): Boolean {
        return AccountManager.getCurrentUserInfo().valid()
    }

    /**
     * 已有微信账号但还需要绑定手机号
     */
    fun needBindPhone(): Boolean {
        // True only when a phone number is flagged as required and a valid WeChat account is
        // already attached.
        return AccountManager.getCurrentUserInfo().needPhone && AccountManager.getCurrentUserInfo().wxUser.valid()
    }

    /**
     * 刷新 token
     */
    fun refreshToken(block: suspend (Boolean) -> Unit) {
        // The callback runs in the same mainScope coroutine after the refresh completes, so it may
        // suspend.
        mainScope.launch {
            val res = refreshUserTokenSync()
            block(res)

        }
    }

    /**
     * Any exception becomes false, including network errors and a body that will not parse.
     * needEmit stays false here, so a 401 never emits ACCOUNT_INVALID_AUTH on this path.
     */
    suspend fun refreshUserTokenSync(): Boolean {
        return withContext(Dispatchers.Default) {
            try {
                refreshToken(client = KimiNet2.kimiTokenKtor).valid()
            } catch (e: Throwable) {
                Log.e(TAG) { "refreshTokenSync: $e" }
                false
            }
        }
    }

    suspend fun refreshToken(
        client: HttpClient,
        block: (HttpRequestBuilder.() -> Unit)? = null,
        needEmit: Boolean = false
    ): RefreshToken {
        val startTime = currentTimeMillis()
        val requestBuilder = HttpRequestBuilder()
        requestBuilder.url(KimiNet2.apiBaseUrl(Host.Kimi) + "/api/auth/token/refresh")

        // The caller's builder runs first; the headers below are appended afterwards, and the
        // method is forced to GET, so the block cannot override either.
        block?.invoke(requestBuilder)


        requestBuilder.headers {
            append("Content-Type", ContentType.Application.Json.toString())
            append("R-Timezone", currentTimeZone())
            append("x-msh-platform", platform.name)
            append("x-msh-os-version", platform.osVersion)
            append("x-msh-device-model", platform.deviceMode)
            append("x-msh-session-id", volcanoSsid)
            append("x-msh-device-id", volcanoDeviceId)
            append("x-msh-version", AppEnv.versionName)
            // This request authenticates with the refresh token, not the access token.
            append("Authorization", "Bearer ${getCurrentUserInfo().refreshToken}")
            append("X-Language", I18NSwitch.getLanguage())
            getTokenExpireConfigHeaderMap().forEach { t, u ->
                appendAll(t, u)
            }
        }
        requestBuilder.method = io.ktor.http.HttpMethod.Get
        val httpClient = HttpStatement(builder = requestBuilder, client = client)

        val response = httpClient.execute()
        // The same timing and status fields are tracked on both the 401 path and the normal path.
        val params = mutableEfficientMap<String, Any>()
        params["need_emit"] = needEmit.toString()
        params["start_time"] = startTime.toString()
        params["end_time"] = currentTimeMillis().toString()
        params["resp_code"] = response.status.value.toString()

        // With needEmit set, a 401 emits the server's error message, or "" if that body cannot be
        // read, and returns an empty RefreshToken without touching stored tokens.
        if (needEmit && response.status == HttpStatusCode.Unauthorized) {
            Log.d("invalid_auth") { "emit ACCOUNT_INVALID_AUTH" }
            try {
                val errorMsg = response.body<ErrorResponse>().message
                KimiEventBusCore.emit(KimiEventKeys.ACCOUNT_INVALID_AUTH, errorMsg)
            } catch (e: Throwable) {
                KimiEventBusCore.emit(KimiEventKeys.ACCOUNT_INVALID_AUTH, "")
            }
            Tracker("android_tech_refresh_token")
                .withMap(params)
                .track()

            return RefreshToken()
        }
            // Every other status is parsed as a RefreshToken; a parse failure propagates to the
            // caller.
            val token = response.body<RefreshToken>()
            // Only a valid token pair is stored; after that the profile is re-fetched through
            // AccountUtils.
            if (token.valid()) {
                Log.e(TAG) { "refreshToken onSuccess" }
                refreshToken(
                    token.accessToken,
                    token.refreshToken,
                )
                refreshUserInfo()
            }
            Tracker("android_tech_refresh_token")
                .withMap(params)
                .track()
            return token


    }

    fun getTokenExpireConfigHeaderMap(): StringValues {
        // Release builds send no expiry override. In debug builds the values are 300 and 3600 × 24
        // × 30 = 2,592,000.
        if (!AppEnv.isDebug()) return StringValues.Empty
        return StringValues.build {
            append("x-msh-ac-expire-duration", "300")
            append("x-msh-rf-expire-duration", "${3600 * 24 * 30}")
        }
    }

    /**
     * 根据最新的 token 刷新
     */
    private fun refreshToken(token: String, refreshToken: String) {
        // This timestamp is what checkRefreshTokenTimeValid measures against.
        lastRefreshTokenTime = currentTimeMillis()

        // The copy keeps the user and other fields and swaps only the two tokens; it is then set
        // in memory and persisted.
        val userInfo = getCurrentUserInfo().copy(
            accessToken = token,
            refreshToken = refreshToken
        )

        setCurrentUserInfo(userInfo)
        saveToDisk()
    }

    /**
     * 判断上次刷新 token 之间是否比 14 分钟还长
     * 如果比 14 分钟还长，需要发一次 刷新 token 的请求，并且需要上报刷新前后 token 的摘要
     */
    suspend fun checkRefreshTokenTimeValid() {
        withContext(Dispatchers.Default) {
            val currentTime = currentTimeMillis()
            // lastRefreshTokenTime starts at 0, so the first check after launch always passes
            // while logged in. For example, with the last refresh at 1,000,000 ms and now at
            // 1,840,001 ms, the gap of 840,001 exceeds 840,000 and a refresh is sent.
            if (isLogin() && currentTime - lastRefreshTokenTime > TOKEN_VALID_TIME_INTERVAL) {
                // 发一次刷新 token 请求
                val beforeAccessToken = AccountManager.getAccessToken()
                val beforeRefreshToken = AccountManager.getRefreshToken()

                val refreshResult = refreshUserTokenSync()

                // 上报
                Tracker("refresh_token_timeout").withMap(
                    mapOf(
                        "time" to (currentTime - lastRefreshTokenTime).toString(),
                        "current_time" to currentTime.toString(),
                        "refresh_result" to refreshResult.toString(),
                        "last_refresh_token_time" to lastRefreshTokenTime.toString(),
                        "before_access_token" to tokenFingerprint(beforeAccessToken),
                        "before_refresh_token" to tokenFingerprint(beforeRefreshToken),
                        "after_access_token" to tokenFingerprint(AccountManager.getAccessToken()),
                        "after_refresh_token" to tokenFingerprint(AccountManager.getRefreshToken()),
                    )
                ).track()
                // Uses the time captured before the request, which replaces the later value a
                // successful refresh wrote. It is set even when the refresh failed, so the next
                // check waits a further 14 minutes either way.
                lastRefreshTokenTime = currentTime
            }
        }
    }

    /**
     * token 摘要，只用于比较刷新前后是否变化
     */
    private fun tokenFingerprint(token: String): String {
        // An empty token stays "" so it is not confused with a real hash. Otherwise the hash is
        // shown as unsigned hex; a hashCode of -1 becomes "ffffffff".
        if (token.isEmpty()) return ""
        return token.hashCode().toUInt().toString(16)
    }

    /**
     * 判断是否需要刷新用户信息
     */
    fun needRefreshUserInfo(): Boolean {
        // True when tokens are valid but the user part is not, for example when a cached token
        // pair has no profile yet.
        return !AccountManager.getCurrentUserInfo().user.valid() && isLogin()
    }

    /**
     * 刷新用户信息
     */
    fun refreshUserInfo(block: (UserInfo.User) -> Unit = {}) {
        AccountUtils.refreshUserInfo(block)
    }

    /**
     * 清除 accessToken，测试专用
     */
    fun clearTokenForTest() {
        // Writes the field on the object getCurrentUserInfo returns, then persists that object.
        getCurrentUserInfo().accessToken = ""
        saveToDisk()
    }

    fun logout() {
        // The server logout only reports through its callbacks; the local clearing below runs
        // regardless of its outcome.
        UserApiService.logout(onSuccess = {
            Log.i(TAG) { "退出登录成功  $it" }
        }, onFailure = {
            Log.e(TAG) { "退出登录失败 error: $it" }
            if (AppEnv.isDebug()) {
                showToast(it.message)
            }
        })

        // Memory is invalidated before the cache key is removed. currentUser is then read from the
        // field directly, so no reload from the store can happen in between.
        setCurrentUserInfo(UserInfo())
        KimiKV.default.remove("kimi_cache_user_info")
        currentUser = _currentUserInfo.user

        appService.onLogout()

        KimiKV.refresh()

        // The event is emitted last, after services and the key-value store have been reset.
        KimiEventBusCore.emit(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE, false)
    }

    /**
     * 微信小程序登录逻辑处理
     */
    fun onWechatMiniProProcess(msgData: String, callback: (Boolean, String) -> Unit) {
        val userInfo = KimiJson.decode<UserInfo>(msgData)
        // A null result from undecodable JSON and an invalid UserInfo both take this failure path.
        if (userInfo?.valid() != true) {
            val message = "微信小程序登返回数据非法"
            AccountUtils.onLoginFailure(
                "Some unexpected error occur!",
                loginType = "mini_pro",
                errorMsgOriginal = message
            )
            KimiEventBusCore.emit(KimiEventKeys.LOGIN_EVENT_KEY, LoginResult.LOGIN_FAILED)
            callback(false, message)
            return
        }
        // Fetches the profile using the tokens from the mini-program data. Only a valid user is
        // attached and passed to onLoginSuccess; otherwise the failure is reported with the
        // returned errorType.
        AccountUtils.refreshUserInfo(userInfo) { it, errorType, _ ->
            if (it.valid()) {
                userInfo.user = it
                AccountUtils.onLoginSuccess(userInfo)
                KimiEventBusCore.emit(
                    KimiEventKeys.LOGIN_EVENT_KEY,
                    LoginResult.LOGIN_SUCCESS
                )
                callback(true, "")
            } else {
                val message = "微信小程序登返回数据异常"
                AccountUtils.onLoginFailure(
                    "Some unexpected error occur: $message",
                    loginType = "mini_pro",
                    errorMsgOriginal = message,
                    errorCode = errorType
                )
                KimiEventBusCore.emit(
                    KimiEventKeys.LOGIN_EVENT_KEY,
                    LoginResult.LOGIN_FAILED
                )
                callback(
                    false,
                    message
                )
            }
        }
    }

}

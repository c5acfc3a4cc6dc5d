/*
 * Keeps an anonymous access token and refresh token in memory for a device with no logged-in
 * account, obtained by posting device details to the device register endpoint. init starts a
 * repeating coroutine on mainScope when no account is logged in, then follows login status events
 * to cancel that timer on login and start a new one on logout. Both the timer and
 * refreshAnonymousTokenSync go through getRemoteResp and store a response through updateToken only
 * when it is valid, so the getters return the last good pair, or empty strings before the first
 * success.
 */
package com.garnolio.kimichat.account

import com.garnolio.kimichat.account.model.AnonymousInfo
import com.garnolio.kimichat.account.model.RefreshToken
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.currentTimeZone
import com.garnolio.kimichat.common.jPushRegistrationID
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.common.platform
import com.garnolio.kimichat.common.volcanoDeviceId
import com.garnolio.kimichat.common.volcanoSsid
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.utils.minute
import com.garnolio.kimichat.setting.i18n.I18NSwitch

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AnonymousAccountManager {
    private val TAG = "AnonymousAccountManager"

    /**
     * Empty until the first valid response, and getAnonymousAccessToken returns it directly, so
     * callers get an empty string rather than null before then.
     */
    private var accessToken: String = ""

    private var refreshToken: String = ""

    /**
     * Holds the Deferred from getTimerTask as a Job so the login handler in init can cancel it.
     */
    private lateinit var timeTask: Job

    /**
     * Read as minutes: the timer waits 10.minute() after each attempt ends, so a request taking 2
     * seconds puts attempts about 10 minutes 2 seconds apart.
     */
    private const val ANONYMOUS_INFO_REFRESH_DURATION = 10 //10分钟

    /**
     * Moves to REFRESHING and then REFRESHED around every getRemoteResp call, whether the request
     * succeeds or falls back to an empty token.
     */
    private var refreshState = RefreshState.IDLE
        set(value) {
            field = value
        }
        get() {
            return field
        }

    /**
     * Starts the timer only when AccountManager reports no login, then keeps a collector running
     * in mainScope for later status changes.
     */
    fun init() {
        if (!AccountManager.isLogin()) {
            timeTask = getTimerTask()
        }

        mainScope.launch {
            KimiEventBusCore.collect<Boolean>(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE) {
                if (it) { //登录成功
                    // timeTask is lateinit and only assigned when not logged in at init or on a
                    // logout event, so it is only cancelled once it has been assigned.
                    if (::timeTask.isInitialized) timeTask.cancel()
                } else {
                    // Each logout event assigns a new timer to timeTask, replacing the reference
                    // to any earlier one.
                    timeTask = getTimerTask()
                }
            }
        }
    }

    fun getAnonymousAccessToken(): String {
        return accessToken
    }

    fun getAnonymousRefreshToken(): String {
        return refreshToken
    }


    /**
     * Runs the refresh on mainScope and hands block true only when a valid token was stored. The
     * default block ignores the result.
     */
    fun refreshToken(block: (success: Boolean) -> Unit = {}) {
        mainScope.launch {
            block(refreshAnonymousTokenSync())
        }
    }

    /**
     * 定时刷新匿名token的协程
     */
    private fun getTimerTask(): Deferred<Unit> {
        return mainScope.async {
            // The first request runs at once, before any delay. The loop stops at its next
            // suspension after the job is cancelled.
            while (isActive) {
                runCatching {
                    val token = getRemoteResp()
                    Log.d(TAG) { "internal data: valid=" + token.valid() }
                    // Like refreshAnonymousTokenSync, the timer stores the token only when
                    // valid() is true, so the empty fallback from getRemoteResp never
                    // overwrites good tokens.
                    if (token.valid()) {
                        updateToken(token)
                    }
                }.onFailure {
                    // Errors thrown in this block are reported, and the loop still reaches the
                    // delay, so one failure does not end the timer.
                    onCatchFailure("AnonymousAccountManager getTimerTask", it)
                }

                delay(ANONYMOUS_INFO_REFRESH_DURATION.minute())
            }
        }
    }

    /**
     * Replaces both tokens from one response, so the stored access token and refresh token always
     * come from the same reply.
     */
    private fun updateToken(tokenRemote: RefreshToken) {
        accessToken = tokenRemote.accessToken
        refreshToken = tokenRemote.refreshToken
    }

    /**
     * 同步刷新匿名信息
     */
    suspend fun refreshAnonymousTokenSync(): Boolean = withContext(Dispatchers.Default)  {
        // getRemoteResp already turns request errors into an empty RefreshToken, so those give
        // false through valid() rather than through getOrElse.
        kotlin.runCatching {
            val token = getRemoteResp()

            Log.d(TAG) { "external data: valid=" + token.valid() }

            if (token.valid()) {
                updateToken(token)
            }
            // Returns out of withContext from inside the inline runCatching lambda, so getOrElse
            // runs only when something here threw.
            return@withContext token.valid()
        }.getOrElse {
            Log.e(TAG) { "refreshAnonymousTokenSync: " +it }
            return@withContext false
        }
    }

    /**
     * Request and parsing failures do not throw from here. They are logged and replaced by a
     * default RefreshToken, which callers reject through valid().
     */
    private suspend fun getRemoteResp(): RefreshToken {
        refreshState = RefreshState.REFRESHING
        val token = withContext(Dispatchers.Default) {

            kotlin.runCatching {
                val client = KimiNet2.kimiTokenKtor
                val url = KimiNet2.apiBaseUrl(Host.Kimi) + "/api/device/register"
                client.post(url) {

                    // Every register call sends the device id, OS version, model, platform, time
                    // zone, app version, session id and language.
                    headers {
                        append("x-msh-device-id", volcanoDeviceId)
                        append("x-msh-os-version", platform.osVersion)
                        append("x-msh-device-model", platform.deviceMode)
                        append("x-msh-platform", platform.name)
                        append("R-Timezone", currentTimeZone())
                        append("x-msh-version", AppEnv.versionName)
                        append("x-msh-session-id", volcanoSsid)
                        append("X-Language", I18NSwitch.getLanguage())
                    }

                    contentType(ContentType.Application.Json)

                    // Sends the JPush registration id together with the channel name "jpush",
                    // serialized as JSON per the content type set above.
                    setBody(
                        AnonymousInfo(
                            jPushRegistrationID,
                            "jpush"
                        )
                    )
                }.body<RefreshToken>()
            }.getOrElse {
                Log.e(TAG) { "getRemoteResp: $it" }
                RefreshToken()
            }
        }
        refreshState = RefreshState.REFRESHED
        return token
    }

    enum class RefreshState(val value: String) {
        IDLE("idle"),
        REFRESHING("refreshing"),
        REFRESHED("refreshed")
    }
}

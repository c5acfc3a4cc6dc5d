/*
 * Keeps the anonymous access and refresh tokens used while no user is logged in. While logged out,
 * a coroutine timer registers the device with the Kimi API and stores the returned pair, then
 * repeats every ten minutes. The timer stops when the login-status event reports a login and
 * restarts when it reports a logout. Callers can also request a refresh at once through
 * refreshToken or refreshAnonymousTokenSync. Both the timer and these calls go through
 * getRemoteResp and updateToken.
 */
package com.garnolio.kimichat.common.account

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.account.model.AnonymousInfo
import com.garnolio.kimichat.common.account.model.RefreshToken
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.utils.minute
import com.garnolio.kimichat.common.platform
import com.garnolio.kimichat.common.volcanoDeviceId
import com.garnolio.kimichat.common.volcanoSsid
import com.garnolio.kimichat.common.jPushRegistrationID
import com.garnolio.kimichat.common.currentTimeZone
import com.garnolio.kimichat.common.onCatchFailure
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 匿名账号 token 管理：未登录时由定时器定期刷新匿名 token，登录后停止定时器。
 */
object AnonymousAccountManager {
    private const val TAG = "AnonymousAccountManager"

    /**
     * Access token from the latest valid registration. It stays empty until one succeeds and can
     * only be changed by updateToken.
     */
    var anonymousAccessToken: String = ""
        private set
    var anonymousRefreshToken: String = ""
        private set

    /**
     * Interval in minutes, turned into a delay by minute().
     */
    private const val ANONYMOUS_INFO_REFRESH_DURATION = 10

    /**
     * Set to REFRESHING when getRemoteResp starts and to REFRESHED when it returns, whether the
     * request succeeded or failed.
     */
    private var refreshState: RefreshState = RefreshState.IDLE

    /**
     * Holds the current timer. It is left uninitialized when the app starts logged in, which is
     * why isInitialized is checked before cancel.
     */
    private lateinit var timeTask: Job

    /**
     * Call once at startup. The launched collector keeps listening for as long as kimiScope runs.
     */
    fun init() {
        if (!AccountManager.isLogin()) {
            timeTask = getTimerTask()
        }
        kimiScope.launch {
            KimiEventBusCore.collect<Boolean>(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE) {
                if (it) {
                    // A true value means the user logged in; false starts a fresh timer. No timer
                    // runs when the app started logged in.
                    if (::timeTask.isInitialized) timeTask.cancel()
                } else {
                    timeTask = getTimerTask()
                }
            }
        }
    }

    /**
     * Fire-and-forget refresh. The callback gets true only when a valid pair was stored.
     */
    fun refreshToken(callback: (Boolean) -> Unit = {}) {
        kimiScope.launch {
            callback(refreshAnonymousTokenSync())
        }
    }

    private fun getTimerTask() = kimiScope.async {
        // The request comes before the delay, so a new timer fetches at once. For example, a
        // logout at t=0 sends requests at 0, 10 and 20 minutes, until cancel interrupts the delay.
        while (this.isActive) {
            try {
                val token = getRemoteResp()
                Log.d(TAG, "internal data: $token")
                // Only a valid result replaces the tokens, so the empty RefreshToken that
                // getRemoteResp falls back to on failure keeps the current pair.
                if (token.valid()) {
                    updateToken(token)
                }
            } catch (e: Throwable) {
                // The error is logged and the loop continues, so one failed round does not end the
                // timer.
                onCatchFailure("AnonymousAccountManager getTimerTask", e)
            }
            // delay语句一定要放在最后
            delay(minute(ANONYMOUS_INFO_REFRESH_DURATION))
        }
    }

    private fun updateToken(res: RefreshToken) {
        anonymousAccessToken = res.accessToken
        anonymousRefreshToken = res.refreshToken
    }

    /**
     * Suspends until one registration request finishes. A failed request inside getRemoteResp
     * comes back as an invalid RefreshToken, so the result is false.
     */
    suspend fun refreshAnonymousTokenSync() = withContext(Dispatchers.Default) {
        return@withContext try {
            val result = getRemoteResp()
            Log.d(TAG, "external data: ${result}")
            if (result.valid()) {
                updateToken(result)
            }
            // Returns whether the pair was accepted, matching the update condition above.
            result.valid()
        } catch (e: Throwable) {
            Log.e(TAG, "refreshAnonymousTokenSync: $e")
            false
        }
    }

    /**
     * Sends device and session headers and a body with the push registration ID. Any exception
     * during the request or body decoding is logged and replaced by an empty RefreshToken, so
     * callers do not get the exception.
     */
    private suspend fun getRemoteResp(): RefreshToken {
        refreshState = RefreshState.REFRESHING
        return withContext(Dispatchers.Default) {
            try {
                KimiNet2.kimiTokenKtor.post(KimiNet2.apiBaseUrl(Host.Kimi) + "/api/device/register") {
                    headers {
                        append("x-msh-device-id", volcanoDeviceId)
                        append("x-msh-os-version", platform.osVersion)
                        append("x-msh-device-model", platform.deviceMode)
                        append("x-msh-platform", platform.name)
                        append("R-Timezone", currentTimeZone())
                        append("x-msh-version", AppEnv.versionName)
                        append("x-msh-session-id", volcanoSsid)
                    }
                    contentType(ContentType.Application.Json)
                    setBody(AnonymousInfo(jPushRegistrationID, "jpush"))
                }.body<RefreshToken>()
            } catch (e: Throwable) {
                Log.e(TAG, "getRemoteResp: $e")
                RefreshToken()
            }
        }.apply {
            // Runs after withContext returns, on the caller's context.
            refreshState = RefreshState.REFRESHED
        }
    }

    enum class RefreshState(val value: String) {
        IDLE("idle"),
        REFRESHING("refreshing"),
        REFRESHED("refreshed")
    }
}

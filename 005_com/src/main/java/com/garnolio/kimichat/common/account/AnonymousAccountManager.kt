/*
 * Keeps an anonymous access and refresh token pair for the device by posting its identity to the
 * device-register endpoint. init starts a repeating registration loop when no user is logged in,
 * and launches a collector that cancels or restarts that loop as the login status changes.
 * refreshToken and refreshAnonymousTokenSync run one registration on demand and report whether the
 * returned pair was valid. Every path goes through getRemoteResp, and the new pair is stored by
 * updateToken, so all callers share the same token fields.
 */
package com.garnolio.kimichat.common.account

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.account.model.AnonymousInfo
import com.garnolio.kimichat.common.account.model.RefreshToken
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.utils.minute
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.common.platform
import com.garnolio.kimichat.common.currentTimeZone
import com.garnolio.kimichat.common.volcanoDeviceId
import com.garnolio.kimichat.common.volcanoSsid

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
import kotlinx.datetime.Clock

object AnonymousAccountManager {

    private const val TAG = "AnonymousAccountManager"

    /**
     * Both fields keep their initial value until updateToken first runs.
     */
    private var accessToken = ""
    private var refreshToken = ""

    /**
     * Handle for the periodic loop, so only the most recent loop is tracked for cancellation.
     */
    private var timeTask: Job? = null

    /**
     * Minutes, converted by minute() into the delay between successful registrations.
     */
    private const val ANONYMOUS_INFO_REFRESH_DURATION = 10

    /**
     * The login-status collector is launched in every case, so a later login or logout takes
     * control of timeTask.
     */
    fun init() {
        if (!AccountManager.isLogin()) {
            timeTask = getTimerTask()
        }
        kimiScope.launch {
            anonymousInitTask()
        }
    }

    fun getAnonymousAccessToken(): String = accessToken

    fun getAnonymousRefreshToken(): String = refreshToken

    /**
     * Returns at once, and the callback runs in kimiScope after the request ends.
     */
    fun refreshToken(callback: (Boolean) -> Unit = {}) {
        kimiScope.launch {
            refreshTokenTask(callback)
        }
    }

    // Re-registers the device periodically; the wait only happens after a successful refresh.
    internal fun getTimerTask() = kimiScope.async {
        // The delay sits inside runCatching, so a failed request skips it and the loop retries
        // straight away. On cancel, delay throws, onCatchFailure receives the exception, and
        // isActive is then false, so the loop ends.
        while (isActive) {
            runCatching {
                val resp = getRemoteResp()
                Log.d(TAG) { "internal data: $resp" }
                // This path stores the pair without the valid() check used by the on-demand
                // refresh.
                updateToken(resp)
                delay(ANONYMOUS_INFO_REFRESH_DURATION.minute())
            }.onFailure { onCatchFailure("", it) }
        }
    }

    /**
     * Both tokens are replaced together so they always come from the same response.
     */
    internal fun updateToken(refreshToken: RefreshToken) {
        this.accessToken = refreshToken.accessToken
        this.refreshToken = refreshToken.refreshToken
    }

    /**
     * Suspends on the IO dispatcher until one registration finishes, and gives true only for a
     * valid pair.
     */
    suspend fun refreshAnonymousTokenSync(): Boolean {
        return withContext(Dispatchers.IO) {
            refreshAnonymousTokenSyncTask()
        }
    }

    /**
     * Epoch seconds of the last response that parsed, set only in getRemoteResp.
     */
    private var lastRefreshTimeStamp = 0L

    /**
     * Set to REFRESHING before the request and REFRESHED after it. If the post throws, it stays
     * REFRESHING.
     */
    private var refreshState = RefreshState.IDLE

    enum class RefreshState(val value: String) {
        IDLE("idle"),
        REFRESHING("refreshing"),
        REFRESHED("refreshed")
    }


    /**
     * Follows the login state for the life of the app: a login stops the periodic
     * re-registration, a logout starts it again (replacing any timer still running).
     */
    private suspend fun anonymousInitTask() {
        KimiEventBusCore.collect(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE) { loggedIn: Boolean ->
            timeTask?.cancel()
            // Cancelling first means a logout that arrives while a loop is still running never
            // leaves two loops active.
            timeTask = if (loggedIn) null else getTimerTask()
        }
    }

    /** One refresh for [refreshToken]; the callback gets whether a valid token pair came back. */
    private suspend fun refreshTokenTask(callback: (Boolean) -> Unit) {
        callback(refreshAnonymousTokenSync())
    }

    /**
     * Registers the device again and keeps the new token pair only when it is valid. Any failure
     * gives false and leaves the current tokens in place.
     */
    private suspend fun refreshAnonymousTokenSyncTask(): Boolean = runCatching {
        val token = getRemoteResp()
        Log.d(TAG) { "external data: valid=${token.valid()}" }
        if (token.valid()) {
            updateToken(token)
        }
        token.valid()
    }.getOrElse {
        Log.e(TAG, it) { "refreshAnonymousTokenSync failed" }
        false
    }

    /**
     * Exceptions from the post or from body parsing are not caught here. The callers handle them.
     */
    internal suspend fun getRemoteResp(): RefreshToken {
        refreshState = RefreshState.REFRESHING
        val resp =
            KimiNet2.kimiTokenKtor.post("${KimiNet2.apiBaseUrl(Host.Kimi)}/api/device/register") {
                headers {
                    append("x-msh-device-id", volcanoDeviceId)
                    append("x-msh-platform", platform.name)
                    append("R-Timezone", currentTimeZone())
                    append("x-msh-version", AppEnv.versionName)
                    append("x-msh-session-id", volcanoSsid)
                }

                contentType(ContentType.Application.Json)
                setBody(
                    AnonymousInfo(
                        volcanoDeviceId,
                        "jpush"
                    )
                )
            }.body<RefreshToken>()
        refreshState = RefreshState.REFRESHED
        // Written only after the body parsed, so a failed request leaves the earlier timestamp.
        lastRefreshTimeStamp = Clock.System.now().epochSeconds
        return resp
    }

}

/*
 * Handles the outcomes of login and Google-binding flows and refreshes the signed-in user's
 * profile from the server. On login success it stores and persists the user info through
 * AccountManager, refetches the user, notifies the app service, records tracking, refreshes KimiKV
 * and emits a login-status event, in that order. Refresh comes in three forms: a suspending fetch
 * that merges the result into the stored info, a fire-and-forget wrapper on mainScope, and an
 * overload that calls an anonymous endpoint with a given token and reports only through its
 * callback.
 */
package com.garnolio.kimichat.account

import com.garnolio.kimichat.account.login.LoginTracker
import com.garnolio.kimichat.account.model.UserInfo
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.currentTimeZone
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platform
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.showToast
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.util.StringValuesBuilderImpl
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.account_service_bind_google_success
import kimi.shared.generated.resources.login_success
import kotlinx.coroutines.launch

object AccountUtils {
    private const val TAG = "AccountUtils"

    fun onLoginFailure(
        errorMsg: String,
        loginType: String,
        errorMsgOriginal: String,
        errorCode: Int = -1,
    ) {
        // An empty message skips the toast, but the failure is still tracked.
        if (errorMsg.isNotEmpty()) {
            showToast(errorMsg)
        }
        LoginTracker.loginResponse(
            loginSuccess = false,
            authType = loginType,
            originalError = errorMsgOriginal,
            errorCode = errorCode,
        )
    }

    suspend fun onLoginSuccess(userInfo: UserInfo) {
        AccountManager.setCurrentUserInfo(userInfo)
        AccountManager.saveToDisk()
        // Runs after saveToDisk, so a fetched user replaces the user stored from login; if the
        // fetch fails, the login's user stays.
        refreshUserInfoSync()
        showToast(getStringResource(Res.string.login_success))
        appService.onLoginSuccess()
        // New users are tracked as a registration and others as a login success; when userInfo is
        // not valid, neither event is recorded.
        val isNewUser = userInfo.valid() && userInfo.newUser
        if (isNewUser) {
            LoginTracker.registerSubmit("")
        } else if (userInfo.valid()) {
            LoginTracker.loginResponse(
                loginSuccess = true,
            )
        }
        KimiKV.refresh()
        KimiEventBusCore.emit(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE, true)
    }

    fun onBindGoogleSuccess() {
        showToast(getStringResource(Res.string.account_service_bind_google_success))
        AccountManager.refreshUserInfo()
    }

    fun onBindGoogleFailure(errorMsg: String) {
        if (errorMsg.isNotEmpty()) {
            showToast(errorMsg)
        }
    }

    fun refreshUserInfo(callback: (UserInfo.User) -> Unit = { }) {
        mainScope.launch {
            val user = refreshUserInfoSync()
            // The callback is skipped when the fetch returns an invalid or empty user, so failures
            // are silent to the caller.
            if (user.valid()) {
                callback(user)
            }
        }
    }

    suspend fun refreshUserInfoSync(): UserInfo.User {
        val resp = UserApiService.getUser()
        // Null or invalid data counts as failure and leaves the stored info untouched.
        if (resp.data?.valid() != true) {
            Log.e(TAG) { "onFailure: $resp" }
        } else {
            AccountManager.setCurrentUserInfo(AccountManager.getCurrentUserInfo().copy(user = resp.data))
            AccountManager.saveToDisk()
            Log.e(TAG) { "onSuccess: $resp" }
        }
        // Non-null data is returned even when invalid; only null becomes an empty User.
        return resp.data ?: UserInfo.User()
    }

    /**
     * Uses the access token of the passed userInfo rather than the stored account and never saves
     * the fetched user.
     */
    fun refreshUserInfo(
        userInfo: UserInfo,
        callback: suspend (user: UserInfo.User, code: Int, errorString: String) -> Unit,
    ) {
        val headers = StringValuesBuilderImpl()
        headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
        headers.append("R-Timezone", currentTimeZone())
        headers.append("x-msh-platform", platform.name)
        headers.append("x-msh-os-version", platform.osVersion)
        headers.append("x-msh-device-model", platform.deviceMode)
        headers.append("x-msh-version", AppEnv.versionName)
        headers.append("Authorization", "Bearer ${userInfo.accessToken}")

        UserApiService.anonymousGetUser(
            anonymousHeaderMap = headers.build(),
            onSuccess = { resp ->
                Log.e(TAG) { "onSuccess: $resp" }
                callback(
                    if (resp.data.valid()) resp.data
                    else UserInfo.User(),
                    resp.code,
                    ""
                )
            },
            onFailure = { resp ->
                Log.e(TAG) { "onFailure: $resp" }
                callback(
                    UserInfo.User(),
                    resp.code,
                    resp.errorString,
                )
            }
        )
    }
}

/*
 * Reports a failed avatar upload by logging the whole failure response at debug level and showing
 * a localized error toast.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.profile_avatar_update_error
import org.jetbrains.compose.resources.getString

internal suspend fun uploadAvatarFailure(response: KimiFailureResponse) {
    Log.d(tag = "AccountProfilePage") { "upload avatar failed, msg: $response" }
    showToast(
        getString(
            Res.string.profile_avatar_update_error,
            response.errData?.detail ?: ""
        )
    )
}

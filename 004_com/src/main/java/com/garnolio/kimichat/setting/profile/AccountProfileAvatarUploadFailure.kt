/*
 * Handles a failed avatar upload by logging the response, toasting an error that includes the
 * server's detail text, and passing false to the callback.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.profile_avatar_update_error

private class AccountProfileAvatarUploadFailure(
    private val callback: (Boolean) -> Unit,
) {
    suspend operator fun invoke(response: KimiFailureResponse) {
        Log.d("AccountProfilePage") { "upload avatar failed, msg: $response" }
        // Missing errData or detail becomes an empty string argument.
        showToast(getStringResource(Res.string.profile_avatar_update_error, response.errData?.detail ?: ""))
        callback.invoke(false)
    }
}

/*
 * Streams an avatar's bytes to the user API. A success response goes to uploadAvatarSuccess along
 * with the model, and a failure response goes to uploadAvatarFailure.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.common.log.Log
import okio.BufferedSource

private suspend fun uploadAvatarStream(
    model: AccountProfileViewModel,
    fileName: String,
    fileType: String,
    bufferedSource: BufferedSource
) {
    // Exceptions thrown by the call itself, as opposed to failure responses, are only logged here
    // and produce no toast.
    runCatching {
        UserApiService.updateUserAvatar(
            name = fileName,
            mimeType = fileType,
            source = bufferedSource,
            onSuccess = {
                uploadAvatarSuccess(
                    response = it,
                    model = model
                )
            },
            onFailure = {
                uploadAvatarFailure(
                    response = it
                )
            }
        )
    }.onFailure {
        Log.e(tag = "AccountProfilePage") { "avatar stream error, msg: $it" }
    }
}

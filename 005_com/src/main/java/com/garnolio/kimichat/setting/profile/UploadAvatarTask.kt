/*
 * Uploads an avatar through UserApiService.updateUserAvatar and reports the result through the
 * Boolean callback: true after a successful upload, false after an API failure or a thrown
 * exception. On success it refreshes the user info; on an API failure it also shows a toast.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.profile_avatar_update_error
import okio.BufferedSource

internal class UploadAvatarTask(
    private val fileName: String,
    private val fileType: String,
    private val bufferedSource: BufferedSource,
    private val callback: (Boolean) -> Unit,
    private val model: AccountProfileViewModel
) {

    suspend fun upload() {
        kotlin.runCatching {
            UserApiService.updateUserAvatar(
                fileName,
                fileType,
                bufferedSource,
                onSuccess = {
                    Log.d("AccountProfilePage") { "upload avatar success, msg: $it" }
                    AccountManager.refreshUserInfo {
                        // This lambda is given to refreshUserInfo, so when it runs depends on that
                        // call, and callback(true) below is invoked either way.
                        model.model.userWechatName.value = it.wxUser.name
                    }
                    callback.invoke(true)
                },
                onFailure = {
                    Log.d("AccountProfilePage") { "upload avatar failed, msg: $it" }
                    val errMsg =
                        getStringResource(
                            Res.string.profile_avatar_update_error,
                            it.errData?.detail ?: "",
                        )
                    showToast(errMsg)
                    callback.invoke(false)
                }
            )
        }.onFailure {
            // Covers exceptions thrown by the call itself rather than failures reported through
            // onFailure.
            Log.e("AccountProfilePage") { "avatar stream error, msg: $it" }
            callback.invoke(false)
        }
    }

}

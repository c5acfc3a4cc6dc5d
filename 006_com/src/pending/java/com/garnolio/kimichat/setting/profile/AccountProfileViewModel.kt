/*
 * Backs the account profile screen. It seeds an editable display name from the signed-in user,
 * turns UI events into API calls for renaming, avatar changes, WeChat binding and account
 * deletion, and exposes read-only getters over the current user. Compose collects events through
 * handleEvents, and results flow back through the shared AccountProfileModel fields that the
 * screen observes. A WeChat login started from either binding or avatar sync answers through the
 * event bus collector set up in init, and the syncAvatar flag tells that collector which of the
 * two started it. The constructor and several getters cast the current user to UserInfo.User, so
 * the view model relies on a logged-in user.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.getImageFromSystem
import com.garnolio.kimichat.getImageFromSystemCamera
import com.garnolio.kimichat.onKimiProfileAvatarCropResult
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.weChatLogin
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.stream.asr.fft.ByteUtils
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.model.UserInfo
import com.garnolio.kimichat.common.account.model.UserName
import com.garnolio.kimichat.common.account.model.UserWechat
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiAccountEvent
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiProfileAvatarEvent
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarCamera
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarCameraPermission
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarLocal
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarUpdate
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarWechat
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiProfileThirdAppsEvent
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiProfileThirdAppsEvent.KimiProfileBindWechat
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiProfileThirdAppsEvent.KimiProfileUnbindWechat
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.cancel
import kimi.composeapp.generated.resources.delete_account_btn
import kimi.composeapp.generated.resources.delete_account_warning
import kimi.composeapp.generated.resources.deleting_account
import kimi.composeapp.generated.resources.profile_name_length_tips
import kimi.composeapp.generated.resources.profile_name_update_empty
import kimi.composeapp.generated.resources.profile_name_update_success
import kimi.composeapp.generated.resources.profile_wechat_unbind
import kimi.composeapp.generated.resources.profile_wechat_unbind_warning
import kimi.composeapp.generated.resources.toast_need_storage_permission
import kimi.composeapp.generated.resources.toast_storage_permission
import kimi.composeapp.generated.resources.wechat_bound_failed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.BufferedSource
import org.jetbrains.compose.resources.getString

class AccountProfileViewModel : BaseViewModel<AccountProfileModel>() {

    companion object {
        /**
         * This limit counts UTF-8 bytes, not characters; init compares the encoded byte length of
         * the display name against it.
         */
        const val KIMI_ACCOUNT_PROFILE_NAME_MAX_LEN = 24
    }

    val model = AccountProfileModel()
    /**
     * Only updateProfileAvatarFromWechat sets this to true, and the WeChat bus collector consumes
     * it: the collector passes it in UserWechat and then resets it, so a later plain bind does not
     * also sync the avatar.
     */
    private var syncAvatar = false

    init {
        // 设置用户的初始显示名称
        val currentUser = AccountManager.currentUser.value as UserInfo.User
        val currentUserName = currentUser.name
        // 检查用户名称的字节长度
        var formattedName = currentUserName
        // Bytes rather than characters are counted. A ten-character Chinese name encodes to 30
        // bytes and exceeds 24, so it gets the toast and is truncated, while a 24-letter ASCII
        // name passes unchanged.
        if (currentUserName.toByteArray(Charsets.UTF_8).size > KIMI_ACCOUNT_PROFILE_NAME_MAX_LEN) {
            showToast(Res.string.profile_name_length_tips)
            formattedName = ByteUtils.truncateToUTF8Bytes(formattedName, KIMI_ACCOUNT_PROFILE_NAME_MAX_LEN)
        }
        model.inputText.value = formattedName

        // The collector lives as long as viewModelScope, so each WeChat login result posted to
        // WECHAT_ID_RESP_STATE while this view model is alive becomes a bind request.
        viewModelScope.launch {
            Log.e("AccountProfilePage", "collect")
            KimiEventBusCore.collect(KimiEventKeys.WECHAT_ID_RESP_STATE) { onWechatObtained ->
                Log.d("AccountProfilePage", "get wechat id: $onWechatObtained")
                val wechatMessage = UserWechat("YOUR_WECHAT_APP_ID", onWechatObtained, syncAvatar)
                // The flag is reset right after it is captured and before the network call, so it
                // applies only to the login that set it.
                syncAvatar = false
                UserApiService.bindUserWechat(wechatMessage, {
                    bindUserWechatSuccess(
                        wechatMessage, this@AccountProfileViewModel
                    )
                }, {
                    bindUserWechatFailure(
                        wechatMessage, this@AccountProfileViewModel

                    )
                })
            }
        }
    }

    @Composable
    override fun handleEvents(events: Flow<Event>): AccountProfileModel {
        // Keyed on Unit, the effect starts once when the composable enters composition and is
        // cancelled when it leaves, so recomposition does not start a second collector.
        LaunchedEffect(Unit) {
            collectEvents(events, this@AccountProfileViewModel)
        }
        return model
    }

    internal suspend fun onKimiAccountProcess(event: KimiAccountEvent.Opt) {
        when (event) {
            is KimiAccountEvent.KimiAccountRevokedAlert -> {
                val title = getString(Res.string.delete_account_btn)
                val context = getString(Res.string.delete_account_warning)
                val okText = getString(Res.string.delete_account_btn)
                val cancelText = getString(Res.string.cancel)
                // The left button carries the delete action and the right one cancels. Back press
                // and outside taps are disabled, so the dialog closes only through a button.
                event.showDialog(KimiDialogOptions(
                    title = title,
                    content = context,
                    leftBtnText = okText,
                    rightBtnText = cancelText,
                    onLeftBtnClick = {
                        viewModelScope.launch {
                            // The click handler is not a suspending context, so the confirmation
                            // step is launched in viewModelScope.
                            onKimiAccountDeleteConfirmed(this@AccountProfileViewModel)
                        }
                    },
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                ))
            }
        }
    }

    internal fun onKimiProfileName(name: String) {
        // Empty names are rejected locally with a toast and never sent; a name made only of spaces
        // is not empty and goes to the server.
        if (name.isEmpty()) {
            showToast(resource = Res.string.profile_name_update_empty)
        } else {
            UserApiService.updateUserName(UserName(name), { userInfo ->
                Log.d("AccountProfilePage", "upload name success, msg: $userInfo")
                showToast(resource = Res.string.profile_name_update_success)
                // On success the user info is refreshed and the WeChat nickname copied into the
                // model. The welcome service is then reinitialised, and backEvent asks the screen
                // to go back.
                AccountManager.refreshUserInfo {
                    model.userWechatName.value = it.wxUser.nickname
                }
                WelcomeServiceManager.init()
                model.backEvent.value = true
            }, {
                onKimiProfileNameFailure()
            })
        }
    }

    internal fun onKimiProfilePhone() {

    }

    internal suspend fun onKimiProfileThirdApps(event: KimiProfileThirdAppsEvent.Opt) {
        when (event) {
            is KimiProfileBindWechat -> {
                weChatLogin {
                    // A false result only means the login could not be started; the actual bind
                    // happens later in the bus collector from init.
                    if (!it) showToast(resource = Res.string.wechat_bound_failed)
                }
            }

            is KimiProfileUnbindWechat -> {
                val title = getString(Res.string.profile_wechat_unbind)
                val content = getString(Res.string.profile_wechat_unbind_warning)
                val okText = getString(Res.string.profile_wechat_unbind)
                val cancelText = getString(Res.string.cancel)
                showDialog {
                    title(title)
                    content(content)
                    leftButtonText(okText)
                    rightButtonText(cancelText)
                    onLeftButtonClick {
                        // Only the left, unbind, button sends the request; the cancel button just
                        // closes the dialog.
                        unbindWechat()
                    }
                    dismissOnBackPress(false)
                    dismissOnClickOutside(false)
                }
            }
        }
    }

    internal fun onKimiProfileAvatar(event: KimiProfileAvatarEvent.Opt) {
        when (event) {
            is KimiProfileAvatarCameraPermission -> getCameraPermission()
            is KimiProfileAvatarCamera -> getImageFromCamera()
            is KimiProfileAvatarLocal -> {
                getImageFromSystem(object : MediaCallback {
                    override fun onPermissionNeverAsk(type: String) {
                        super.onPermissionNeverAsk(type)
                        showToast(Res.string.toast_storage_permission)
                    }

                    override fun onPermissionDenied(type: String) {
                        super.onPermissionDenied(type)
                        showToast(Res.string.toast_need_storage_permission)
                    }

                    override fun onResult(result: List<MediaResult>) {
                        // Only the first picked item is cropped; an empty result does nothing.
                        val selectedImage = result.firstOrNull()
                        if (selectedImage != null) {
                            Log.d("AccountProfilePage", "开始裁剪本地图片，uri:${selectedImage.uri}")
                            onKimiProfileAvatarCrop(selectedImage.uri)
                        }
                    }
                })
            }

            is KimiProfileAvatarWechat -> updateProfileAvatarFromWechat()
            is KimiProfileAvatarUpdate -> updateAccountProfileAvatar(event.bitmap)
        }
    }


    internal fun onKimiProfileAvatarCrop(uri: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The bitmap is assigned before selectImageReady, so anything reacting to the ready
            // flag finds the image already set.
            model.selectImageBitmap.value = onKimiProfileAvatarCropResult(uri)
            model.selectImageReady.value = true
        }
    }

    private fun getCameraPermission() {
        // When permission is refused, nothing further happens here; the camera opens only after
        // authorization.
        checkPermissionWithPopup(permissionType = PermissionType.Camera) { authorized ->
            if (authorized) {
                getImageFromCamera()
            }
        }
    }

    private fun getImageFromCamera() {
        viewModelScope.launch(Dispatchers.IO) {
            // onFailure returns the same Result, so on a failure both handlers run: the shared
            // failure hook first, then the log line.
            runCatching {
                getImageFromSystemCamera(cameraCallback(this@AccountProfileViewModel))
            }.onFailure {
                onCatchFailure("getImageFromCamera", it)
            }.onFailure {
                Log.e("AccountProfilePage", "prepare open camera failed, ${it.message}")
            }
        }
    }


    private fun updateProfileAvatarFromWechat() {
        // This marks the next WeChat login result as an avatar sync, which the init collector
        // forwards in UserWechat.
        syncAvatar = true
        weChatLogin {
            hideLoading()
        }
    }

    private fun updateAccountProfileAvatar(avatarBitmap: ImageBitmap) {
        viewModelScope.launch(Dispatchers.IO) {
            uploadAccountProfileAvatar(avatarBitmap)
        }
    }

    internal suspend fun uploadAvatar(
        path: String, fileInfo: String, name: String, source: BufferedSource

    ) {
        // The local path is placed in the model before the upload starts, so the screen can show
        // the new avatar while the content is sent on the IO dispatcher.
        model.avatarUriLocal.value = path
        withContext(Dispatchers.IO) {
            uploadAvatarContent(fileInfo, name, source)
        }
    }

    suspend fun deleteAccount() {
        val text = getString(Res.string.deleting_account)
        // The loading indicator is shown before the logoff request. Both the success and the
        // failure handler receive this view model to act on the outcome.
        showLoading(text)
        UserApiService.userLogoff({
            onDeleteAccountSuccess(this@AccountProfileViewModel)
        }, {
            onDeleteAccountFailure(this@AccountProfileViewModel)
        })
    }


    private fun unbindWechat() {
        // Loading is shown on the calling thread before the unbind request is launched on the IO
        // dispatcher.
        showLoading()
        kimiScope.launch(Dispatchers.IO) {
            UserApiService.unBindUserWechat({
                onUnbindWechatSuccess(this@AccountProfileViewModel)
            }, {
                onUnbindWechatFailure(this@AccountProfileViewModel)
            })
        }
    }

    fun getPhone(): String {
        val user = AccountManager.currentUser.value as UserInfo.User
        val phone = user.phone
        // Only 11-character numbers are masked, keeping the first three and last four characters,
        // so 13812345678 becomes 138****5678. Any other length is returned unchanged.
        return if (phone.length == 11) {
            val first = phone.substring(0, 3)
            val last = phone.substring(7)
            "$first****$last"
        } else {
            phone
        }
    }

    /**
     * This reads the nickname cached in the model, which is filled after a successful rename
     * refresh, not from the current user directly.
     */
    fun getWechatName() = model.userWechatName.value

    fun getUserName(): String {
        val user = AccountManager.currentUser.value as UserInfo.User
        return user.name
    }

    fun getAvatar(): String {
        val user = AccountManager.currentUser.value as UserInfo.User
        return user.avatar
    }

    fun enableModify(): Boolean {
        val user = AccountManager.currentUser.value as UserInfo.User
        return user.enableModify
    }

}

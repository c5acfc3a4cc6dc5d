/*
 * Backs the account profile screen by turning UI events into account actions: account deletion,
 * name and profile edits, WeChat bind and unbind, and avatar changes from the gallery, the camera
 * or WeChat. Handlers call UserApiService with success and failure callbacks. The results go back
 * to the screen only by writing the shared AccountProfileModel fields: inputText, backEvent,
 * delAccountEvent, userWechatName, selectImageBitmap and selectImageReady, and avatarUriLocal.
 * Loading is shown before most network calls and hidden in their callbacks. WeChat ID responses
 * arrive over the event bus and are passed to onWechatIdReceived.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.model.UserName
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.common.utils.truncateToUTF8Bytes
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.weChatLogin
import com.garnolio.kimichat.getImageFromSystem
import com.garnolio.kimichat.getImageFromSystemCamera
import com.garnolio.kimichat.onKimiProfileAvatarCropResult
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.media.MediaResult
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete_account_btn
import kimi.shared.generated.resources.delete_account_failure
import kimi.shared.generated.resources.delete_account_success
import kimi.shared.generated.resources.delete_account_warning
import kimi.shared.generated.resources.deleting_account
import kimi.shared.generated.resources.profile_name_length_tips
import kimi.shared.generated.resources.profile_name_update_empty
import kimi.shared.generated.resources.profile_name_update_error
import kimi.shared.generated.resources.profile_name_update_success
import kimi.shared.generated.resources.profile_wechat_unbind
import kimi.shared.generated.resources.profile_wechat_unbind_warning
import kimi.shared.generated.resources.toast_need_storage_permission
import kimi.shared.generated.resources.toast_storage_permission
import kimi.shared.generated.resources.wechat_bound_failed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.BufferedSource

class AccountProfileViewModel : BaseViewModel<AccountProfileModel>() {
    /**
     * Hands the base class the same instance that the handlers below write to, so the base and
     * this class share one model.
     */
    override fun provideModel(): AccountProfileModel {
        return model
    }

    /**
     * Must stay declared above the init block: property initializers and init blocks run in source
     * order, so init would otherwise see an unset model.
     */
    val model: AccountProfileModel = AccountProfileModel()

    companion object {
        // Measured in UTF-8 bytes, not characters, so a name of 3-byte characters fits only 8 of
        // them.
        const val KIMI_ACCOUNT_PROFILE_NAME_MAX_LEN = 24
        const val KIMI_ACCOUNT_PROFILE_BIO_MAX_LEN = 80
    }

    init {
        // Seeds the edit field from the stored name, which may be longer than the limit. For
        // example, a name of 10 three-byte characters is 30 bytes, over 24, so the user sees a
        // toast and the field gets the name cut to fit 24 bytes.
        AccountManager.currentUser.name.let {
            if (it.toByteArray().size > KIMI_ACCOUNT_PROFILE_NAME_MAX_LEN) {
                showToast(Res.string.profile_name_length_tips)
                model.inputText.value = truncateToUTF8Bytes(it, KIMI_ACCOUNT_PROFILE_NAME_MAX_LEN)
            } else {
                model.inputText.value = it
            }
        }
        // The collector runs in the ViewModel's scope for as long as that scope lives, and it
        // hands each WECHAT_ID_RESP_STATE event to onWechatIdReceived.
        kimiViewModelScope.launch {
            Log.e("AccountProfilePage") { "collect" }
            KimiEventBusCore.collect(KimiEventKeys.WECHAT_ID_RESP_STATE) {
                onWechatIdReceived(it)
            }
        }
    }

    /**
     * Maps each event class to its handler; the opt or text carried by the event selects what the
     * handler does.
     */
    override fun registerAllEvents() {
        register(AccountProfileEvent.KimiAccountEvent::class) {
            onKimiAccountProcess(it.opt)
        }
        register(AccountProfileEvent.KimiProfileNameEvent::class) {
            onKimiProfileName(it.text)
        }
        register(AccountProfileEvent.KimiProfileEvent::class) {
            onKimiProfile(it.nickname, it.bio)
        }
        register(AccountProfileEvent.KimiProfilePhoneEvent::class) {
            onKimiProfilePhone()
        }
        register(AccountProfileEvent.KimiProfileThirdAppsEvent::class) {
            onKimiProfileThirdApps(it.opt)
        }
        register(AccountProfileEvent.KimiProfileAvatarEvent::class) {
            onKimiProfileAvatar(it.opt)
        }
    }

    private suspend fun onKimiAccountProcess(opt: AccountProfileEvent.KimiAccountEvent.Opt) {
        when (opt) {
            is AccountProfileEvent.KimiAccountEvent.KimiAccountRevokedAlert -> {
                // Back and outside taps are disabled, so the dialog closes only through a button.
                // Only the left (delete) button has an action here, and it launches revokeAccount
                // in the ViewModel scope.
                opt.showDialog.invoke(
                    KimiDialogOptions(
                        title = getStringResource(Res.string.delete_account_btn), //标题
                        content = getStringResource(Res.string.delete_account_warning),//内容
                        leftButtonText = getStringResource(Res.string.delete_account_btn),//左边
                        rightButtonText = getStringResource(Res.string.cancel),//右边
                        onLeftButtonClick = {
                            kimiViewModelScope.launch {
                                revokeAccount(this@AccountProfileViewModel)
                            }
                        },
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false,
                    )
                )
            }
        }
    }

    private fun onKimiProfileName(text: String) {
        // An empty name is refused locally with a toast, and no request is sent.
        if (text.isEmpty()) {
            showToast(Res.string.profile_name_update_empty)
            return
        }
        UserApiService.updateUserName(
            name = UserName(username = text),
            onSuccess = {
                Log.d("AccountProfilePage") { "upload name success, msg: $it" }
                showToast(Res.string.profile_name_update_success)
                AccountManager.refreshUserInfo {
                    model.userWechatName.value = it.wxUser.name
                }
                //更新Welcome欢迎语/header
                WelcomeServiceManager.init()
                model.backEvent.value = true
            },
            onFailure = { onKimiProfileNameFailure(it) }
        )

    }

    /**
     * A null field means leave it unchanged, while an empty nickname is refused. Only non-null
     * fields are sent, so nickname=null with bio="hi" sends {"bio":"hi"}, and two nulls send an
     * empty map.
     */
    private fun onKimiProfile(nickname: String? = null, bio: String? = null) {
        if (nickname?.isEmpty() == true) {
            showToast(Res.string.profile_name_update_empty)
            return
        }
        val profileMap: MutableMap<String, String> = mutableMapOf<String, String>().apply {
            nickname?.let { put("nickname", it) }
            bio?.let { put("bio", it) }
        }
        showLoading()
        UserApiService.updateUserProfile(
            map = profileMap,
            onSuccess = { onKimiProfileUploadSuccess(nickname, it) },
            onFailure = {
                Log.d("AccountProfilePage") { "upload name failed, msg: $it" }
                hideLoading()
                val desc = it.errData?.detail ?: ""
                showToast(
                    getStringResource(
                        Res.string.profile_name_update_error,
                        desc.ifEmpty { it.message }
                    )
                )
            }
        )
    }

    private fun onKimiProfilePhone() {

    }

    private suspend fun onKimiProfileThirdApps(opt: AccountProfileEvent.KimiProfileThirdAppsEvent.Opt) {
        when (opt) {
            is AccountProfileEvent.KimiProfileThirdAppsEvent.KimiProfileBindWechat -> {
                // Only a failed login gets a toast here; failReason is not used.
                weChatLogin { wx, failReason ->
                    if (!wx) {
                        showToast(Res.string.wechat_bound_failed)
                    }
                }
            }

            is AccountProfileEvent.KimiProfileThirdAppsEvent.KimiProfileUnbindWechat -> {
                // The texts are resolved in this suspend handler and then passed into the dialog
                // builder as plain strings.
                val titleText = getStringResource(Res.string.profile_wechat_unbind)
                val contentText = getStringResource(Res.string.profile_wechat_unbind_warning)
                val leftText = getStringResource(Res.string.profile_wechat_unbind)
                val rightText = getStringResource(Res.string.cancel)
                showDialog {
                    title(titleText)
                    content(contentText)
                    leftButtonText(leftText)
                    rightButtonText(rightText)
                    // The unbind request is sent only when the user confirms with the left button.
                    onLeftButtonClick { unbindWechat() }
                    dismissOnBackPress(false)
                    dismissOnClickOutside(false)
                }
            }
        }
    }

    private fun onKimiProfileAvatar(opt: AccountProfileEvent.KimiProfileAvatarEvent.Opt) {
        when (opt) {
            is AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarCamera -> {
                getImageFromCamera()
            }

            is AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarCameraPermission -> {
                getCameraPermission()
            }

            is AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarLocal -> {
                // Asks for a single image. Only the first result is cropped, and an empty result
                // list does nothing.
                getImageFromSystem(
                    callback = object : MediaCallback {
                        override fun onResult(result: List<MediaResult>) {
                            result.firstOrNull()?.let {
                                Log.d("AccountProfilePage") { "开始裁剪本地图片，uri:${it.uri}" }
                                onKimiProfileAvatarCrop(it.uri)
                            }
                        }


                        // A permanently refused storage permission gets a different toast from a
                        // plain denial below.
                        override fun onPermissionNeverAsk(permission: String) {
                            super.onPermissionNeverAsk(permission)
                            showToast(Res.string.toast_storage_permission)
                        }

                        override fun onPermissionDenied(permission: String) {
                            super.onPermissionDenied(permission)
                            showToast(Res.string.toast_need_storage_permission)
                        }
                    },
                    maxImageCount = 1
                )
            }

            is AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarUpdate -> {
                // A null callback is replaced by an empty lambda inside
                // updateAccountProfileAvatar.
                updateAccountProfileAvatar(opt.bitmap, opt.callback)
            }

            is AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarWechat -> {
                updateProfileAvatarFromWechat()
            }
        }
    }

    /**
     * The crop runs on the IO dispatcher. The bitmap is stored before the ready flag is raised, so
     * an observer that sees selectImageReady true can already read selectImageBitmap.
     */
    fun onKimiProfileAvatarCrop(uri: String) {
        kimiViewModelScope.launch(Dispatchers.IO) {
            model.selectImageBitmap.value = onKimiProfileAvatarCropResult(uri)
            model.selectImageReady.value = true
        }
    }

    private fun getCameraPermission() {
        // The camera opens only when permission is granted; a refusal leaves the screen as it was.
        checkPermissionWithPopup(PermissionType.Camera) { status ->
            if (status) getImageFromCamera()
        }
    }

    private fun getImageFromCamera() {
        kimiViewModelScope.launch(Dispatchers.IO) {
            // A failure while opening the camera is only reported and logged, and the user gets no
            // toast.
            runCatching {
                getImageFromSystemCamera(CameraMediaCallback(this@AccountProfileViewModel))
            }.onFailure {
                onCatchFailure("getImageFromCamera", it)
                Log.e("AccountProfilePage") { "prepare open camera failed, ${it.message}" }
            }
        }
    }

    /**
     * Set to true just before a WeChat login started for avatar sync, which marks that login as an
     * avatar request. Nothing in this class sets it back to false.
     */
    internal var syncAvatar: Boolean = false

    private fun updateProfileAvatarFromWechat() {
        syncAvatar = true
        // Loading is hidden when the login callback returns, whether or not it succeeded.
        weChatLogin { _, _ ->
            hideLoading()
        }
    }

    private fun updateAccountProfileAvatar(
        bitmap: ImageBitmap,
        callback: ((Boolean) -> Unit)?
    ) {
        // The update task runs on the IO dispatcher and reports through the callback, or through
        // an empty lambda when there is none.
        kimiViewModelScope.launch(Dispatchers.IO) {
            // A missing callback still lets the upload run; the result is then ignored.
            UpdateAccountProfileAvatarTask(bitmap, this@AccountProfileViewModel, callback ?: {}).update()
        }
    }

    suspend fun uploadAvatar(
        uri: String,
        fileName: String,
        mimeType: String,
        source: BufferedSource,
        callback: ((Boolean) -> Unit)?
    ) {
        // The local uri is stored before the upload starts, so the model holds it whatever the
        // upload's outcome. The caller stays suspended until upload() returns.
        model.avatarUriLocal.value = uri
        withContext(Dispatchers.IO) {
            UploadAvatarTask(
                fileName,
                mimeType,
                source,
                callback ?: {},
                this@AccountProfileViewModel
            ).upload()
        }
    }

    suspend fun deleteAccount() {
        showLoading(getStringResource(Res.string.deleting_account))
        // On success the user is logged out before delAccountEvent is raised. On failure the page
        // is closed through backEvent. Loading is hidden in both paths.
        UserApiService.userLogoff(
            onSuccess = { _ ->
                hideLoading()
                showToast(Res.string.delete_account_success)
                AccountManager.logout()
                model.delAccountEvent.value = true
            },
            onFailure = {
                hideLoading()
                showToast(Res.string.delete_account_failure)
                model.backEvent.value = true
            }
        )
    }

    private fun unbindWechat() {
        showLoading()
        // The request runs in mainScope rather than the ViewModel scope, so clearing this
        // ViewModel does not cancel it.
        mainScope.launch(Dispatchers.IO) {
            UserApiService.unBindUserWechat(
                onSuccess = { onWechatUnbindSuccess() },
                onFailure = { onWechatUnbindFailure(it) },
            )
        }
    }

    fun getPhone(): String {
        // An 11-digit phone is masked to keep the first 3 and last 4 digits, so "13812345678"
        // becomes "138****5678". Any other length, empty included, is returned unchanged.
        return AccountManager.currentUser.phone.let {
            if (it.length == 11) {
                it.substring(0, 3) + "****" + it.substring(7)
            } else {
                it
            }
        }
    }

    fun getWechatName(): String {
        // Returns an empty string until a WeChat name has been stored in the model.
        return model.userWechatName.value ?: ""
    }

    fun getUserName(): String {
        return AccountManager.currentUser.name
    }

    fun getAvatar(): String {
        return AccountManager.currentUser.avatar
    }

    fun enableModify(): Boolean {
        return AccountManager.currentUser.enableModify
    }
}

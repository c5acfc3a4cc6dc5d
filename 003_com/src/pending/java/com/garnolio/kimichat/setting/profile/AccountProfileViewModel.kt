/*
 * Runs the account-profile screen: it seeds the editable name from the cached user, routes UI
 * events to handlers for name and profile edits, avatar picking, cropping and upload, WeChat bind
 * and unbind, and account deletion, and writes outcomes into the AccountProfileModel the view
 * observes. Server work goes through UserApiService callbacks that toast, toggle loading and
 * refresh AccountManager's user. WeChat login and its reply are split in time: weChatLogin starts
 * login, and the code arrives later on the event-bus collector started in init. That collector
 * reads syncAvatar to decide whether the bind also syncs the avatar, so the flag must be set
 * before login starts.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.stream.asr.fft.ByteUtils
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.model.UserName
import com.garnolio.kimichat.common.account.model.UserWechat
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.getImageFromSystem
import com.garnolio.kimichat.getImageFromSystemCamera
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.onKimiProfileAvatarCropResult
import com.garnolio.kimichat.saveBitmapAndGetInfo
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.weChatLogin
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete_account_btn
import kimi.shared.generated.resources.delete_account_failure
import kimi.shared.generated.resources.delete_account_success
import kimi.shared.generated.resources.delete_account_warning
import kimi.shared.generated.resources.deleting_account
import kimi.shared.generated.resources.profile_avatar_update_error
import kimi.shared.generated.resources.profile_avatar_update_success
import kimi.shared.generated.resources.profile_bound_wechat_error
import kimi.shared.generated.resources.profile_bound_wechat_success
import kimi.shared.generated.resources.profile_name_length_tips
import kimi.shared.generated.resources.profile_name_update_empty
import kimi.shared.generated.resources.profile_name_update_error
import kimi.shared.generated.resources.profile_name_update_success
import kimi.shared.generated.resources.profile_wechat_unbind
import kimi.shared.generated.resources.profile_wechat_unbind_failed
import kimi.shared.generated.resources.profile_wechat_unbind_success
import kimi.shared.generated.resources.profile_wechat_unbind_warning
import kimi.shared.generated.resources.toast_camera_permission
import kimi.shared.generated.resources.toast_need_camera_permission
import kimi.shared.generated.resources.toast_need_storage_permission
import kimi.shared.generated.resources.toast_storage_permission
import kimi.shared.generated.resources.wechat_bound_failed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.BufferedSource

/**
 * Log tag shared by every log call in this view model.
 */
private const val TAG = "AccountProfilePage"

/**
 * Holds no screen state of its own beyond syncAvatar; everything the view reads lives in model or
 * AccountManager.
 */
class AccountProfileViewModel : BaseViewModel<AccountProfileModel>() {

    /**
     * Hands BaseViewModel the same model instance the handlers below write to.
     */
    override fun provideModel(): AccountProfileModel = model

    val model = AccountProfileModel()

    // 记录是更新头像还是获取微信名称、头像
    private var syncAvatar: Boolean = false

    init {
        // 初始化使用旧数据
        val nameCache = AccountManager.getCurrentUser().name
        // The limit is checked in UTF-8 bytes, not characters, so a name of 9 CJK characters (3
        // bytes each, 27 bytes) exceeds 24 and is cut by ByteUtils.truncateToUTF8Bytes, with a
        // toast explaining the limit.
        model.inputText.value = if (nameCache.toByteArray().size > KIMI_ACCOUNT_PROFILE_NAME_MAX_LEN) {
            showToast(Res.string.profile_name_length_tips)
            ByteUtils.truncateToUTF8Bytes(nameCache, KIMI_ACCOUNT_PROFILE_NAME_MAX_LEN)
        } else {
            nameCache
        }

        // 订阅获取微信rnd的消息
        kimiViewModelScope.launch {
            Log.e(TAG) { "collect" }
            // Lives as long as kimiViewModelScope; every string posted under WECHAT_ID_RESP_STATE
            // is sent to the server as a WeChat code, whether it came from binding or from avatar
            // sync.
            KimiEventBusCore.collect<String>(KimiEventKeys.WECHAT_ID_RESP_STATE) { rnd ->
                Log.d(TAG) { "get wechat id: $rnd" }
                // synAvatar is captured into the request before the flag is reset, so the toast
                // choice in both callbacks uses the value that was current when the reply arrived.
                val userWechat = UserWechat(
                    appid = "YOUR_WECHAT_APP_ID",
                    code = rnd,
                    synAvatar = syncAvatar
                )
                // 获取微信rnd后重置标志为
                syncAvatar = false
                // 上传微信rnd
                UserApiService.bindUserWechat(
                    req = userWechat,
                    onSuccess = { resp ->
                        Log.d(TAG) { "update user wechat success, msg: $resp" }
                        AccountManager.refreshUserInfo { model.userWechatName.value = it.wxUser.nickname }
                        showToast(if (!userWechat.synAvatar) Res.string.profile_bound_wechat_success else Res.string.profile_avatar_update_success)
                        hideLoading()
                    },
                    onFailure = { resp ->
                        Log.d(TAG) { "update user wechat failed, msg: $resp," }
                        showToast(
                            if (!userWechat.synAvatar)
                                Res.string.profile_bound_wechat_error.getStringResource(resp.errData?.detail ?: "")
                            else
                                Res.string.profile_avatar_update_error.getStringResource(
                                    resp.errData?.detail ?: ""
                                )
                        )
                        hideLoading()
                    }
                )
            }
        }
    }

    /**
     * Single entry point for screen events; each branch only unpacks the event and delegates, so
     * new event types need a branch here to have any effect.
     */
    override suspend fun doHandleEvents(event: Event) {
        when (event) {
            is AccountProfileEvent.KimiAccountEvent -> {
                onKimiAccountProcess(event.opt)
            }
            is AccountProfileEvent.KimiProfileNameEvent -> {
                onKimiProfileName(event.text)
            }
            is AccountProfileEvent.KimiProfileEvent -> {
                onKimiProfile(event.nickname, event.bio)
            }
            is AccountProfileEvent.KimiProfilePhoneEvent -> {
                onKimiProfilePhone()
            }
            is AccountProfileEvent.KimiProfileThirdAppsEvent -> {
                onKimiProfileThirdApps(event.opt)
            }
            is AccountProfileEvent.KimiProfileAvatarEvent -> {
                onKimiProfileAvatar(event.opt)
            }
        }
    }

    /**
     * Only the revoke-account option exists; the dialog cannot be dismissed by back press or
     * outside tap, so the user must pick delete or cancel explicitly.
     */
    private suspend fun onKimiAccountProcess(opt: AccountProfileEvent.KimiAccountEvent.Opt) {
        when (opt) {
            is AccountProfileEvent.KimiAccountEvent.KimiAccountRevokedAlert -> {
                opt.showDialog(
                    KimiDialogOptions(
                        title = Res.string.delete_account_btn.getStringResource(),
                        content = Res.string.delete_account_warning.getStringResource(),

                        leftButtonText = Res.string.delete_account_btn.getStringResource(),
                        rightButtonText = Res.string.cancel.getStringResource(),
                        onLeftButtonClick = {
                            kimiViewModelScope.launch {
                                // Launched because deleteAccount is suspend while the button
                                // callback is a plain lambda.
                                deleteAccount()
                            }
                        },
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false
                    )
                )
            }
        }
    }

    /**
     * Only rejects an empty name; length is not rechecked here. On success it refreshes the user,
     * re-runs WelcomeServiceManager.init and sets backEvent so the screen closes.
     */
    private fun onKimiProfileName(text: String) {
        if (text.isEmpty()) {
            showToast(Res.string.profile_name_update_empty)
            return
        }
        UserApiService.updateUserName(userName = UserName(text),
            onSuccess = { resp ->
                Log.d(TAG) { "upload name success, msg: $resp" }
                showToast(Res.string.profile_name_update_success)
                AccountManager.refreshUserInfo { model.userWechatName.value = it.wxUser.nickname }
                WelcomeServiceManager.init()
                model.backEvent.value = true
            },
            onFailure = { resp ->
                Log.d(TAG) { "upload name failed, msg: $resp" }
                showToast(Res.string.profile_name_update_error.getStringResource(resp.errData?.detail ?: ""))
            }
        )
    }

    /**
     * A null argument leaves that field untouched: nickname null with bio "hi" sends only {"bio":
     * "hi"}. An empty nickname is rejected, but an empty bio is sent as-is. With both null an
     * empty map is sent.
     */
    private fun onKimiProfile(nickname : String? = null, bio: String? = null) {
        if (nickname?.isEmpty() == true) {
            showToast(Res.string.profile_name_update_empty)
            return
        }
        val param = mutableMapOf<String, String>()
        if(nickname != null){
            param["nickname"] = nickname
        }
        if(bio != null){
            param["bio"] = bio
        }
        // Paired with hideLoading in both callbacks, so each request path must end by calling it.
        showLoading()

        UserApiService.updateUserProfile(param = param,
            onSuccess = { resp ->
                Log.d(TAG) { "upload success, msg: $resp" }
                showToast(Res.string.profile_name_update_success)
                if(nickname != null){
                    // User info and the welcome service are refreshed only when the nickname
                    // changed; a bio-only edit skips both but still closes the screen.
                    AccountManager.refreshUserInfo { model.userWechatName.value = it.wxUser.nickname }
                    WelcomeServiceManager.init()
                }
                hideLoading()
                model.backEvent.value = true
            },
            onFailure = { resp ->
                Log.d(TAG) { "upload name failed, msg: $resp" }
                hideLoading()
                // 没有错误详情时使用响应消息
                showToast(Res.string.profile_name_update_error.getStringResource((resp.errData?.detail ?: "").ifEmpty { resp.message }))
            }
        )
    }

    /**
     * Intentionally a no-op; the phone event is accepted but triggers nothing.
     */
    private fun onKimiProfilePhone() {
        // 暂不支持
    }

    private suspend fun onKimiProfileThirdApps(opt: AccountProfileEvent.KimiProfileThirdAppsEvent.Opt) {
        when (opt) {
            is AccountProfileEvent.KimiProfileThirdAppsEvent.KimiProfileBindWechat -> {
                // Only failure is reported here; a successful login continues through the
                // event-bus collector in init, which performs the bind with syncAvatar still
                // false.
                weChatLogin{success, msg ->
                    if(!success){
                        showToast(Res.string.wechat_bound_failed)
                    }
                }
            }

            is AccountProfileEvent.KimiProfileThirdAppsEvent.KimiProfileUnbindWechat -> {
                // Confirmation dialog that cannot be dismissed by back or outside tap; only the
                // left button calls unbindWechat.
                showDialog {
                    title(Res.string.profile_wechat_unbind.getStringResource())
                    content(Res.string.profile_wechat_unbind_warning.getStringResource())
                    leftButtonText(Res.string.profile_wechat_unbind.getStringResource())
                    rightButtonText(Res.string.cancel.getStringResource())
                    onLeftButtonClick { unbindWechat() }
                    dismissOnBackPress(false)
                    dismissOnClickOutside(false)
                }
            }
        }
    }

    /**
     * Avatar flows end in one of two places: a picked or captured image goes to
     * onKimiProfileAvatarCrop, and the cropped bitmap comes back as KimiProfileAvatarUpdate for
     * upload.
     */
    private fun onKimiProfileAvatar(opt: AccountProfileEvent.KimiProfileAvatarEvent.Opt) {
        when (opt) {
            // 从系统获取照片
            is AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarLocal -> {
                // Permission outcomes only show toasts; a result list is handled by cropping its
                // first entry, and an empty list does nothing.
                getImageFromSystem(object : MediaCallback {
                    override fun onPermissionNeverAsk(permission: String) {
                        super.onPermissionNeverAsk(permission)
                        showToast(Res.string.toast_storage_permission)
                    }

                    override fun onPermissionDenied(permission: String) {
                        super.onPermissionDenied(permission)
                        showToast(Res.string.toast_need_storage_permission)
                    }

                    override fun onResult(results: List<MediaResult>) {
                        results.firstOrNull()?.let {
                            Log.d(TAG) { "开始裁剪本地图片，uri:${it.uri}" }
                            onKimiProfileAvatarCrop(uri = it.uri)
                        }
                    }
                }, 1)
            }
            is AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarCameraPermission -> {
                getCameraPermission()
            }
            is AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarCamera -> {
                getImageFromCamera()
            }

            is AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarUpdate -> {
                updateAccountProfileAvatar(opt.bitmap, opt.callback)
            }

            is AccountProfileEvent.KimiProfileAvatarEvent.KimiProfileAvatarWechat -> {
                updateProfileAvatarFromWechat()
            }
        }
    }

    /**
     * Runs the crop on the IO dispatcher, then sets the bitmap before the ready flag, so an
     * observer reacting to selectImageReady already sees the new bitmap.
     */
    fun onKimiProfileAvatarCrop(uri:String){
        kimiViewModelScope.launch(Dispatchers.IO){
            model.selectImageBitmap.value = onKimiProfileAvatarCropResult(uri)
            model.selectImageReady.value = true
        }
    }

    /**
     * Opens the camera only when permission is granted; a refusal ends the flow here without a
     * toast.
     */
    private fun getCameraPermission() {
        checkPermissionWithPopup(PermissionType.Camera) { hasPermission ->
            if(hasPermission){

                getImageFromCamera()
            }
        }
    }

    /**
     * Exceptions thrown while building the callback or starting the camera are caught, reported
     * through onCatchFailure and logged instead of escaping the coroutine.
     */
    private fun getImageFromCamera(){
        kimiViewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val callback = object : MediaCallback {
                    override fun onPermissionNeverAsk(permission: String) {
                        super.onPermissionNeverAsk(permission)
                        showToast(Res.string.toast_camera_permission)
                    }

                    override fun onPermissionDenied(permission: String) {
                        super.onPermissionDenied(permission)
                        showToast(Res.string.toast_need_camera_permission)
                    }

                    // Only the first captured image is cropped; an empty result list ends the flow
                    // silently.
                    override fun onResult(results: List<MediaResult>) {
                        Log.d(TAG) { "开始裁剪拍摄图片" }
                        results.firstOrNull()?.let {
                            onKimiProfileAvatarCrop(it.uri)
                        }
                    }
                }
                getImageFromSystemCamera(callback)
            }.onFailure {
                onCatchFailure(::getImageFromCamera.name, it)
                Log.e(TAG) { "prepare open camera failed, ${it.message}" }
            }
        }
    }



    /**
     * Sets the flag before login so the bus collector requests avatar sync; the collector resets
     * it after reading. hideLoading runs on any login result.
     */
    private fun updateProfileAvatarFromWechat(){
        syncAvatar = true
        weChatLogin{success, msg ->
            hideLoading()
        }
    }

    /**
     * Writes the bitmap to a file first, then uploads that file's stream; if saving or uploading
     * throws, the error is reported and logged and callback is not invoked.
     */
    private fun updateAccountProfileAvatar(bitmap: ImageBitmap, callback: (Boolean) -> Unit) {
        kimiViewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val info = saveBitmapAndGetInfo(bitmap)
                uploadAvatar(info.fileUri, info.fileName, info.fileType, info.bufferedSource, callback)
            }.onFailure {
                onCatchFailure(::updateAccountProfileAvatar.name, it)
                Log.e(TAG) { "something wrong when process avatar, msg: $it" }
            }
        }
    }

    /**
     * Invokes callback(true) or callback(false) from the server callbacks so the caller can end
     * its own progress state.
     */
    suspend fun uploadAvatar(fileUri:String, fileName:String, fileType:String, bufferedSource: BufferedSource, callback: (Boolean) -> Unit) {
        // The local file URI is published before the request so the view can show the new avatar
        // immediately; it is not reverted when the upload fails.
        model.avatarUriLocal.value = fileUri
        withContext(Dispatchers.IO){
            UserApiService.uploadAvatar(fileName, fileType, bufferedSource,
                onSuccess = { resp ->
                    Log.d(TAG) { "upload avatar success, msg: $resp" }
                    AccountManager.refreshUserInfo { model.userWechatName.value = it.wxUser.nickname }
                    callback(true)
                },
                onFailure = { resp ->
                    Log.d(TAG) { "upload avatar failed, msg: $resp" }
                    showToast(Res.string.profile_avatar_update_error.getStringResource(resp.errData?.detail ?: ""))
                    callback(false)
                }
            )
        }
    }

    /**
     * On success it logs out and sets delAccountEvent; on failure it sets backEvent instead, so
     * the view leaves the screen either way.
     */
    suspend fun deleteAccount() {
        showLoading(Res.string.deleting_account.getStringResource())
        UserApiService.userLogoff(
            onSuccess = {
                hideLoading()
                showToast(Res.string.delete_account_success)
                AccountManager.logout()
                model.delAccountEvent.value = true
            },
            onFailure = {
                hideLoading()
                showToast(Res.string.delete_account_failure)
                model.backEvent.value = true
            })
    }

    /**
     * Shows loading before the request; both callbacks hide it, and failure shows the server
     * message inside the toast.
     */
    private fun unbindWechat() {
        showLoading()
        // Started in mainScope on the IO dispatcher rather than kimiViewModelScope.
        mainScope.launch(Dispatchers.IO){
            UserApiService.unBindUserWechat(
                    onSuccess = {
                        showToast(Res.string.profile_wechat_unbind_success)
                        AccountManager.refreshUserInfo { model.userWechatName.value = it.wxUser.nickname }
                        hideLoading()
                    },
                    onFailure = { resp ->
                        hideLoading()
                        showToast(Res.string.profile_wechat_unbind_failed.getStringResource(resp.message))
                    })
        }
    }

    /**
     * Masks only 11-character values: "13812345678" keeps the first 3 and last 4 characters and
     * becomes "138****5678". Any other length is returned unmasked.
     */
    fun getPhone(): String {
        val phone = AccountManager.getCurrentUser().phone
        if (phone.length == 11) {
            // 将字符串分割为两部分，将中间四位数字替换为 ****
            val prefix = phone.substring(0, 3)
            val suffix = phone.substring(7)
            return "$prefix****$suffix"
        }
        return phone
    }

    /**
     * Reads the model value, which the refreshUserInfo callbacks above keep updated with the
     * WeChat nickname.
     */
    fun getWechatName(): String {
        return model.userWechatName.value
    }

    fun getUserName(): String {
        return AccountManager.getCurrentUser().name
    }

    fun getAvatar(): String {
        return AccountManager.getCurrentUser().avatar
    }

    /**
     * Reads the permission flag from the current user on every call, so the result always reflects
     * the latest refresh.
     */
    fun enableModify(): Boolean {
        return AccountManager.getCurrentUser().enableModify
    }

    /**
     * Shared length limits; the name limit is measured in UTF-8 bytes in init.
     */
    companion object {
        const val KIMI_ACCOUNT_PROFILE_NAME_MAX_LEN = 24

        const val KIMI_ACCOUNT_PROFILE_BIO_MAX_LEN = 80
    }

}

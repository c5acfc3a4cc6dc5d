/*
 * Drives the account-safety settings screen by turning the operation events registered in
 * registerAllEvents into dialogs, third-party bind and unbind flows, and account deletion. Results
 * are published through the single AccountSafetyModel returned by provideModel. On construction it
 * starts collecting WeChat auth codes from the event bus and sends each one to bindUserWechat. The
 * outcome goes to wechatUpdateSuccess or wechatUpdateFailure in the sibling files. deleteAccount
 * and unbindWechat show a loading indicator and hide it in both their success and failure
 * callbacks.
 */
package com.garnolio.kimichat.setting.accountsafety

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.login.LoginTracker
import com.garnolio.kimichat.account.model.UserInfo
import com.garnolio.kimichat.account.model.UserWechat
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.googleLogin
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.weChatLogin
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete_account_btn
import kimi.shared.generated.resources.delete_account_failure
import kimi.shared.generated.resources.delete_account_success
import kimi.shared.generated.resources.delete_account_warning
import kimi.shared.generated.resources.deleting_account
import kimi.shared.generated.resources.profile_wechat_unbind
import kimi.shared.generated.resources.profile_wechat_unbind_warning
import kimi.shared.generated.resources.wechat_bound_failed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountSafetyViewModel: BaseViewModel<AccountSafetyModel>() {
    /**
     * The one model instance, written from callbacks here and in the extension files (googleName,
     * userWechatName, delAccountEvent, backEvent).
     */
    val model = AccountSafetyModel()
    init {
        // Collection is tied to kimiViewModelScope, and every event on the key sends a new bind
        // request.
        kimiViewModelScope.launch {
            Log.e(TAG) { "collect" }
            // Updates the bound WeChat account whenever a WeChat auth response arrives
            KimiEventBusCore.collect(KimiEventKeys.WECHAT_ID_RESP_STATE) { weChatCode ->
                // The bus carries the WeChat auth code; binding from this page never syncs the avatar.
                val req = UserWechat("<WECHAT_APP_ID>", weChatCode, false)
                // req is captured by both callbacks so the handlers can choose their messages from
                // its synAvatar flag, which is always false on this path.
                UserApiService.bindUserWechat(wechat = req, onSuccess = { wechatUpdateSuccess(req, it) }, onFailure = { wechatUpdateFailure(req, it) })
            }
        }
    }
    override fun registerAllEvents(){
        // Each event type is routed to its handler by its opt payload.
        register<AccountSafetyOperationEvent.KimiAccountEvent> { onKimiAccountProcess(it.opt) }
        register<AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent> { onKimiProfileThirdApps(it.opt) }
    }

    /**
     * Only the revoked-alert case exists, so the when is exhaustive with a single branch that
     * builds a confirmation dialog whose left button is the destructive action.
     */
    private fun onKimiAccountProcess(opt: AccountSafetyOperationEvent.KimiAccountEvent.Opt) = when(opt) {
        is AccountSafetyOperationEvent.KimiAccountEvent.KimiAccountRevokedAlert -> {
            val dialogOptions = KimiDialogOptions(
                title = getStringResource(Res.string.delete_account_btn),
                content = getStringResource(Res.string.delete_account_warning),
                leftButtonText = getStringResource(Res.string.delete_account_btn),
                rightButtonText = getStringResource(Res.string.cancel),
                onLeftButtonClick = {
                    kimiViewModelScope.launch { deleteAccount() }
                }
            )
            // Showing the dialog is delegated to the showDialog callback carried by the event
            // itself.
            opt.showDialog.invoke(dialogOptions)
        }
    }

    private fun onKimiProfileThirdApps(opt: AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent.Opt) {
        when (opt) {
            is AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent.KimiAccountSafetyBindWechat -> weChatLogin(weChatResult = { success, msg ->
                if (!success) {
                    // On a failed WeChat login, the failure is tracked with the returned msg and a
                    // toast is shown; success only records tracking and shows no toast here.
                    LoginTracker.accountSecurityBindFail(LoginTracker.LoginWay.Wechat.value, msg)
                    showToast(Res.string.wechat_bound_failed)
                } else {
                    LoginTracker.accountSecurityBindSuccess(LoginTracker.LoginWay.Wechat.value)
                }
            })
            is AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent.KimiAccountSafetyUnbindWechat -> showDialog {
                title(getStringResource(Res.string.profile_wechat_unbind))
                content(getStringResource(Res.string.profile_wechat_unbind_warning))
                leftButtonText(getStringResource(Res.string.profile_wechat_unbind))
                rightButtonText(getStringResource(Res.string.cancel))
                onLeftButtonClick {
                    unbindWechat()
                }
                // Both dismiss paths are disabled, so the user must press unbind or cancel.
                dismissOnBackPress(false)
                dismissOnClickOutside(false)
            }
            is AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent.KimiAccountSafetyBindGoogle -> googleLogin(
                viewModel = this@AccountSafetyViewModel,
                resultCallback = { success, msg ->
                if (success) {
                    // googleName becomes the nickname of the first third-party account whose
                    // thirdParty equals GOOGLE, or an empty string when none matches.
                    AccountManager.refreshUserInfo { userInfo ->
                        model.googleName.value = userInfo.thirdAccounts.firstOrNull { it.thirdParty == UserInfo.ThirdParty.GOOGLE.value }?.nickName ?: ""
                    }
                    LoginTracker.accountSecurityBindSuccess(LoginTracker.LoginWay.Google.value)
                } else {
                    LoginTracker.accountSecurityBindFail(LoginTracker.LoginWay.Google.value, msg)
                }
            }, bind = true)
        }
    }

    /**
     * On success it toasts, logs out and then raises delAccountEvent; on failure it raises
     * backEvent instead. The callback parameters are not read.
     */
    fun deleteAccount() {
        showLoading(getStringResource(Res.string.deleting_account))
        UserApiService.userLogoff(onSuccess = { success ->
            hideLoading()
            showToast(Res.string.delete_account_success)
            AccountManager.logout()
            model.delAccountEvent.value = true
        }, onFailure = { failure ->
            hideLoading()
            showToast(Res.string.delete_account_failure)
            model.backEvent.value = true
        })
    }

    private fun unbindWechat() {
        showLoading()
        // Runs on the IO dispatcher in mainScope rather than kimiViewModelScope, and both
        // callbacks only hide the loading, so no model field changes after unbinding.
        mainScope.launch(Dispatchers.IO) { UserApiService.unBindUserWechat(onSuccess = { hideLoading() }, onFailure = { hideLoading() }) }
    }

    // Mainland China numbers (code 86) are shown without a country prefix
    fun getPhoneWithOverseaCountryCode() = if (AccountManager.currentUser.countryCode != "86" && AccountManager.currentUser.countryCode.isNotEmpty()) {
        "+" + AccountManager.currentUser.countryCode + " " + AccountManager.currentUser.phone
    } else {
        // Reached when the code is "86" or empty; any other code, e.g. "1" with phone "5551234",
        // yields "+1 5551234".
        AccountManager.currentUser.phone
    }

    override fun provideModel(): AccountSafetyModel = model

    companion object {
        /**
         * Also used as the log tag by the wechatUpdate extension functions.
         */
        const val TAG = "AccountSafetyViewModel"
    }
}

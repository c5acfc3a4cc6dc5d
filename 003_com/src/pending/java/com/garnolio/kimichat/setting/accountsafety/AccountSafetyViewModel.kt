/*
 * Runs the account-safety settings screen: binding and unbinding WeChat, binding Google, deleting
 * the account and formatting the phone number. UI events enter through doHandleEvents and branch
 * into confirmation dialogs or third-party login flows. Confirmed dialogs call deleteAccount or
 * unbindWechat, which send UserApiService requests with success and failure callbacks. Those
 * callbacks write into the one AccountSafetyModel returned by provideModel (userWechatName,
 * googleName, delAccountEvent, backEvent). The init block keeps a WeChat-code subscription open
 * for the life of kimiViewModelScope, and that subscription is the only place here that sends a
 * WeChat bind request.
 */
package com.garnolio.kimichat.setting.accountsafety

import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.model.UserInfo
import com.garnolio.kimichat.common.account.model.UserWechat
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.googleLogin
import com.garnolio.kimichat.login.LoginTracker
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
import kimi.shared.generated.resources.profile_wechat_unbind
import kimi.shared.generated.resources.profile_wechat_unbind_failed
import kimi.shared.generated.resources.profile_wechat_unbind_success
import kimi.shared.generated.resources.profile_wechat_unbind_warning
import kimi.shared.generated.resources.wechat_bound_failed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountSafetyViewModel : BaseViewModel<AccountSafetyModel>() {

    companion object {
        const val TAG: String = "AccountSafetyViewModel"
    }

    /**
     * The single state object for this view model; provideModel returns this same instance, so the
     * callbacks below write into the state the screen reads.
     */
    val model = AccountSafetyModel()

    init {
        // The collector runs in kimiViewModelScope, so it lasts until that scope is cancelled, and
        // each code it receives sends one bind request.
        kimiViewModelScope.launch {
            com.garnolio.kimichat.common.log.Log.e(TAG) {
                "collect"
            }

            // Bind the WeChat account as soon as a login code arrives on the event bus
            KimiEventBusCore.collect(KimiEventKeys.WECHAT_ID_RESP_STATE) { weChatCode: String ->
                Log.i(TAG) {
                    "get wechat id: $weChatCode"
                }

                // synAvatar is false here, so both callbacks below choose the plain bind-success
                // or bind-error strings, not the avatar-update ones.
                val wechat = UserWechat("WECHAT_APP_ID_PLACEHOLDER", weChatCode, false)
                // On success the user info is fetched again, so the WeChat nickname shown comes
                // from the refreshed account rather than the request.
                UserApiService.bindUserWechat(req = wechat, success = {
                    Log.i(TAG) {
                        "update user wechat success, msg: $it"
                    }

                    AccountManager.refreshUserInfo { userInfo ->
                        model.userWechatName.value = userInfo.wxUser.nickname
                    }

                    val toastResId =
                        if (!wechat.synAvatar) { Res.string.profile_bound_wechat_success } else { Res.string.profile_avatar_update_success }
                    showToast(toastResId)
                    hideLoading()

                    LoginTracker.accountSecurityBindSuccess(LoginTracker.LoginWay.Wechat.value)
                }) {
                    Log.i(TAG) {
                        "update user wechat failed, msg: $it,"
                    }
                    // The error's errorString is formatted into the chosen failure string before
                    // it is toasted.
                    val toastString = if (!wechat.synAvatar) {
                        getStringResource(Res.string.profile_bound_wechat_error, it.errorString)
                    } else {
                        getStringResource(Res.string.profile_avatar_update_error, it.errorString)
                    }

                    showToast(toastString)

                    hideLoading()

                    // A null error message is tracked as an empty string.
                    LoginTracker.accountSecurityBindFail(LoginTracker.LoginWay.Wechat.value, it.message ?: "")
                }

            }
        }
    }

    override fun provideModel(): AccountSafetyModel {
        return model
    }

    /**
     * Only these two event families are handled; any other Event matches no branch and does
     * nothing.
     */
    override suspend fun doHandleEvents(event: Event) {
        when (event) {
            is AccountSafetyOperationEvent.KimiAccountEvent -> {
                onKimiAccountProcess(event.opt)
            }

            is AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent -> {
                onKimiProfileThirdApps(event.opt)
            }
        }
    }

    private fun onKimiAccountProcess(opt: AccountSafetyOperationEvent.KimiAccountEvent.Opt) {
        when (opt) {
            is AccountSafetyOperationEvent.KimiAccountEvent.KimiAccountRevokedAlert -> {
                // The dialog ignores back presses and outside taps, so the user must press a
                // button; only the left button starts deletion, launched in kimiViewModelScope.
                opt.showDialog(
                    KimiDialogOptions(
                        title = getStringResource(Res.string.delete_account_btn),
                        content = getStringResource(Res.string.delete_account_warning),
                        leftButtonText = getStringResource(Res.string.delete_account_btn),
                        rightButtonText = getStringResource(Res.string.cancel),
                        leftButtonClick = {
                            kimiViewModelScope.launch {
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

    private fun onKimiProfileThirdApps(opt: AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent.Opt) {
        when (opt) {
            is AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent.KimiAccountSafetyBindWechat -> {
                // This callback only tracks the result and shows a toast on failure; it sends no
                // bind request itself.
                weChatLogin { success: Boolean, errorMsg: String ->
                    if (!success) {
                        LoginTracker.accountSecurityBindFail(LoginTracker.LoginWay.Wechat.value, errorMsg)
                        showToast(Res.string.wechat_bound_failed)
                    } else {
                        LoginTracker.accountSecurityBindSuccess(LoginTracker.LoginWay.Wechat.value)
                    }
                }
            }

            is AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent.KimiAccountSafetyBindGoogle -> {
                // The view model is passed to googleLogin and is also passed again as the model
                // argument of bindGoogleResult.
                googleLogin(this, true) { success: Boolean, message: String ->
                    bindGoogleResult(success, message, this)
                }
            }

            is AccountSafetyOperationEvent.KimiAccountSafetyThirdAppsEvent.KimiAccountSafetyUnbindWechat -> {
                // Uses the same non-dismissable confirmation as account deletion; only the left
                // button calls unbindWechat.
                showDialog {
                    title(getStringResource(Res.string.profile_wechat_unbind))
                    content(getStringResource(Res.string.profile_wechat_unbind_warning))
                    leftButtonText(getStringResource(Res.string.profile_wechat_unbind))
                    rightButtonText(getStringResource(Res.string.cancel))
                    onLeftButtonClick {
                        unbindWechat()
                    }
                    dismissOnBackPress(false)
                    dismissOnClickOutside(false)
                }
            }
        }
    }

    /**
     * Public, and also called from the deletion dialog; it shows a loading indicator with the
     * deleting text, and both callbacks hide it first.
     */
    fun deleteAccount() {
        val toast = getStringResource(Res.string.deleting_account)
        showLoading(toast)
        // The local logout happens only after the server confirms; delAccountEvent is then set so
        // the screen can react to the removed account.
        UserApiService.userLogoff(success = {
            hideLoading()

            showToast(Res.string.delete_account_success)

            AccountManager.logout()

            model.delAccountEvent.value = true
        }) {
            // On failure the user stays logged in, and backEvent is raised instead of
            // delAccountEvent.
            hideLoading()

            showToast(Res.string.delete_account_failure)

            model.backEvent.value = true
        }
    }

    private fun unbindWechat() {
        showLoading()
        // Launched in mainScope on Dispatchers.IO, not in kimiViewModelScope.
        mainScope.launch(Dispatchers.IO) {
            // On success the user info is fetched again, so userWechatName takes whatever nickname
            // the server now reports.
            UserApiService.unBindUserWechat(success = {
                showToast(Res.string.profile_wechat_unbind_success)
                LoginTracker.accountSecurityUnbind(LoginTracker.LoginWay.Wechat.value)
                AccountManager.refreshUserInfo { userInfo ->
                    model.userWechatName.value = userInfo.wxUser.nickname
                }
                hideLoading()
            }) {
                hideLoading()
                // This failure text uses the error's message, while the bind failure path uses
                // errorString.
                val toastText = getStringResource(Res.string.profile_wechat_unbind_failed, it.message)
                showToast(toastText)
            }
        }
    }

    /**
     * Returns the stored phone as is, with no country code.
     */
    fun getPhone(): String {
        return AccountManager.currentUser.phone
    }

    /**
     * For example, countryCode "1" and phone "5551234" give "+1 5551234"; a code of "86" or an
     * empty code gives the phone alone.
     */
    fun getPhoneWithOverseaCountryCode(): String {
        return if (AccountManager.currentUser.countryCode != "86" &&
            AccountManager.currentUser.countryCode.isNotEmpty()) {
            "+${AccountManager.currentUser.countryCode} ${AccountManager.currentUser.phone}"
        } else {
            AccountManager.currentUser.phone
        }
    }

    /**
     * Reads the flag directly from the current user on each call; nothing is cached here.
     */
    fun enableModify(): Boolean {
        return AccountManager.currentUser.enableModify
    }
}

/**
 * On success it fetches the user info again and stores the Google nickname through setGoogleName;
 * on failure it only tracks the message. Neither branch shows a toast or changes loading state.
 */
private fun AccountSafetyViewModel.bindGoogleResult(
    success: Boolean,
    message: String,
    model: AccountSafetyViewModel
) {
    if (success) {
        AccountManager.refreshUserInfo { userInfo ->
            setGoogleName(model, userInfo)
        }
        LoginTracker.accountSecurityBindSuccess(LoginTracker.LoginWay.Google.value)
    } else {
        LoginTracker.accountSecurityBindFail(LoginTracker.LoginWay.Google.value, message)
    }
}

private fun setGoogleName(
    model: AccountSafetyViewModel,
    userInfo: UserInfo.User
) {
    // Takes the first third-party account whose thirdParty equals the GOOGLE value; if there is
    // none, or its nickName is null, googleName becomes an empty string.
    model.model.googleName.value = userInfo.thirdAccounts
        .firstOrNull { it.thirdParty == UserInfo.ThirdParty.GOOGLE.value }
        ?.nickName.orEmpty()
}

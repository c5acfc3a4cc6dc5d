/*
 * Drives the SMS code entry screen for login, phone binding and rebinding. The view model is built
 * with a phone, a country code and a phoneType string. That string decides which LoginHelper
 * verification call handles a VerifyCode event. Each of those calls hides the loading state and
 * passes its Boolean result to the event's callback. A ResendCode event sets up the captcha SDK
 * and then validates, and the captcha callback requests a fresh code.
 */
package com.garnolio.kimichat.login.sms

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.destroyCaptchaSDK
import com.garnolio.kimichat.initCaptchaSDK
import com.garnolio.kimichat.login.Login
import com.garnolio.kimichat.login.LoginHelper
import com.garnolio.kimichat.login.LoginTracker
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.validateCaptcha
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.verification_code_sent_successfully
import kotlinx.coroutines.launch

/**
 * phoneType defaults to "login". Any value not matched by an explicit branch below, including
 * "bind", takes the bind-and-login path.
 */
class SmsInputViewModel(
    private val phone: String = "",
    private val countryCode: String = "",
    private val phoneType: String = "login"
) : BaseViewModel<SmsInputViewModel.Model>() {

    /**
     * result is invoked inside the LoginHelper callback after hideLoading. It receives only the
     * Boolean; errorInfo is not passed on.
     */
    data class VerifyCode(val code: String, val result: (result: Boolean) -> Unit) : Event {
        override val name: String
            get() = "verify_code"
    }

    object ResendCode : Event {
        override val name: String
            get() = "resend_code"
    }

    data class Model(
        val phoneString: String = "",
        val code: String = ""
    ) : BaseModel()

    /**
     * Each flag compares phoneType against one exact string, so at most one of them is true.
     */
    val isBindPhone: Boolean
        get() = phoneType == "bind"

    val isRebindVerfify: Boolean
        get() = phoneType == "rebind_verify"

    val isRebindNew: Boolean
        get() = phoneType == "rebind_bindnew"

    val isSafetyBind: Boolean
        get() = phoneType == "bind_account_safety"

    override fun provideModel() = Model(phoneString = phoneString())

    /**
     * With countryCode "+1" and phone "5550100" this yields "+1 5550100". With both defaults it is
     * a single space.
     */
    private fun phoneString(): String = "$countryCode $phone"

    override suspend fun doHandleEvents(event: Event) {
        when (event) {
            is VerifyCode -> {
                showLoading()
                // Login submission is tracked for every type except "bind", so rebind and safety
                // flows are tracked too.
                if (!isBindPhone) {
                    LoginTracker.loginSubmit()
                }
                // "bind_account_safety" and "rebind_bindnew" both call verifyCodeForRebindNew. The
                // safety branch differs only by passing an extra false argument.
                when (phoneType) {
                    "bind_account_safety" -> LoginHelper.verifyCodeForRebindNew(
                        event.code,
                        phone,
                        countryCode,
                        false,
                    ) { result, errorInfo ->
                        hideLoading()
                        event.result(result)
                    }

                    "rebind_bindnew" -> LoginHelper.verifyCodeForRebindNew(
                        event.code,
                        phone,
                        countryCode,
                    ) { result, errorInfo ->
                        hideLoading()
                        event.result(result)
                    }

                    "rebind_verify" -> LoginHelper.verifyCodeForRebindVerify(
                        event.code,
                    ) { result, errorInfo ->
                        hideLoading()
                        event.result(result)
                    }

                    else -> LoginHelper.verifyCodeForBindAndLogin(
                        phone,
                        event.code,
                        countryCode,
                        wxUserID = AccountManager.wxUserId,
                    ) { result, errorInfo ->
                        hideLoading()
                        // Bind responses can only be tracked here, because "bind" falls into this
                        // else branch.
                        if (isBindPhone) {
                            LoginTracker.phoneBindResponse(result)
                        }
                        event.result(result)
                    }
                }
            }

            is ResendCode -> {
                // initCaptcha registers the callback that sends the code, so it runs before
                // validateCaptcha.
                initCaptcha()
                validateCaptcha()
            }
        }
    }

    // Once the captcha is solved, request a new SMS code with its result.
    private fun initCaptcha() {
        initCaptchaSDK { captcha ->
            kimiViewModelScope.launch {
                showLoading()
                LoginHelper.sendVerifyCode(
                    Login(
                        phone = phone,
                        phoneType = phoneType,
                        success = { sent, result, errorInfo ->
                            showToast(Res.string.verification_code_sent_successfully)
                        }
                    ),
                    captcha = captcha,
                    countryCode = countryCode,
                ) {
                    // Loading is cleared in this trailing callback, separately from the success
                    // lambda that shows the toast.
                    hideLoading()
                }
            }
        }
    }

    /**
     * Counterpart to the initCaptchaSDK setup done on each ResendCode.
     */
    fun destroyCaptcha() {
        destroyCaptchaSDK()
    }
}

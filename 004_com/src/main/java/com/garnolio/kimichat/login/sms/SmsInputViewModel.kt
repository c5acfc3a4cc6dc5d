/*
 * View model for the SMS-code screen, serving several flows chosen by the phoneType string: login
 * or bind, the two rebind steps, and the account-safety bind. A VerifyCode event sends the entered
 * code to the matching LoginHelper call and reports success through its callback. A ResendCode
 * event runs a captcha first, and the captcha token then drives sending a new code in
 * setCaptchaResult. The captchaDetecting flag in smsModel is shared state: it is set during
 * captcha on desktop and cleared after a send.
 */
package com.garnolio.kimichat.login.sms

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.login.H5CaptchaResult
import com.garnolio.kimichat.account.login.Login
import com.garnolio.kimichat.account.login.LoginHelper
import com.garnolio.kimichat.account.login.LoginTracker
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.destroyCaptchaSDK
import com.garnolio.kimichat.initCaptchaSDK
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.validateCaptcha
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.verification_code_sent_successfully
import kotlinx.coroutines.launch

class SmsInputViewModel(
    private var phone: String = "",
    private var countryCode: String = "",
    private var phoneType: String = "login"
) : BaseViewModel<SmsInputViewModel.SmsInputModel>() {

    /**
     * phoneString is fixed when the view model is built, so countryCode "+86" and phone "123" give
     * "+86 123".
     */
    val smsModel = SmsInputModel(getPhoneString())

    /**
     * result is called with the verification outcome after loading is hidden.
     */
    data class VerifyCode(val code: String, val result: (Boolean) -> Unit) : Event {
        override val name: String
            get() = "verify_code"
    }

    object ResendCode : Event {
        override val name: String
            get() = "resend_code"
    }

    val isBindPhone: Boolean
        get() = phoneType == "bind"

    // 改绑第一步 验证
    val isRebindVerfify: Boolean
        get() = phoneType == "rebind_verify"

    // 改绑第二步 设置新号
    val isRebindNew: Boolean
        get() = phoneType == "rebind_bindnew"

    // 账号安全检查绑定
    val isSafetyBind: Boolean
        get() = phoneType == "bind_account_safety"

    private fun getPhoneString() = "${countryCode} $phone"


    override fun provideModel() = smsModel


    override fun registerAllEvents() {
        register<VerifyCode> { info ->
            showLoading()
            if (!isBindPhone) {
                // 登录有自己的打点，所以绑定手机打点只在回调的时候打
                LoginTracker.loginSubmit()
            }
            // Any phoneType other than the three listed, including the default "login" and "bind",
            // takes the else branch, which also passes the id from AccountManager.getWxUserId().
            when (phoneType) {
                "rebind_bindnew" -> {
                    LoginHelper.verifyCodeForRebindNew(info.code, phone, countryCode) { result, throwable ->
                        hideLoading()
                        info.result(result)
                    }
                }

                "rebind_verify" -> {
                    LoginHelper.verifyCodeForRebindVerify(info.code) { result, throwable ->
                        hideLoading()
                        info.result(result)
                    }
                }

                "bind_account_safety" -> {
                    // Uses the same call as rebind_bindnew, with an extra false argument.
                    LoginHelper.verifyCodeForRebindNew(info.code, phone, countryCode, false) { result, throwable ->
                        hideLoading()
                        info.result(result)
                    }
                }

                else -> LoginHelper.verifyCodeForBindAndLogin(
                    phone,
                    info.code,
                    countryCode,
                    AccountManager.getWxUserId()
                ) { result, _ ->
                    hideLoading()
                    if (isBindPhone) {
                        LoginTracker.phoneBindResponse(result)
                    }
                    info.result(result)
                }
            }
        }

        // Initialises the SDK before validating, so the token can arrive either through the SDK
        // callback or through an H5CaptchaResult event; both paths end in setCaptchaResult.
        register<ResendCode> {
            initCaptcha()
            validateCaptcha()
        }

        register<H5CaptchaResult> {
            setCaptchaResult(it.data)
        }
    }

    /**
     * On desktop the flag stays true until setCaptchaResult clears it.
     */
    private fun initCaptcha() {
        if (isDesktop()) {
            smsModel.captchaDetecting = true
        }
        initCaptchaSDK {
            setCaptchaResult(it)
        }
    }

    private fun setCaptchaResult(result: String) {
        kimiViewModelScope.launch {
            showLoading()
            // Sends a new code using the captcha token. A success toast comes from the Login
            // callback, and loading is hidden in the completion lambda.
            LoginHelper.sendVerifyCode(
                Login(phone, phoneType, { _, _, _ ->
                    showToast(Res.string.verification_code_sent_successfully)
                }), result, countryCode
            ) {
                hideLoading()
            }
            // Runs once the sendVerifyCode call returns inside the coroutine.
            smsModel.captchaDetecting = false
        }
    }

    /**
     * Callers must call this themselves, because nothing in this class releases the SDK.
     */
    fun destroyCaptcha() {
        destroyCaptchaSDK()
    }

    data class SmsInputModel(
        val phoneString: String = "",
        val code: String = ""
    ) : BaseModel() {
        /**
         * Declared in the class body, so it is not part of the data class's equals, hashCode or
         * copy.
         */
        var captchaDetecting by KimiMutableState(false)
    }
}

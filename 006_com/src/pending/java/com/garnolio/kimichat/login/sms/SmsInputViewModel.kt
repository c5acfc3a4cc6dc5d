/*
 * Drives the SMS code entry screen for either phone login or phone binding, chosen by phoneType.
 * When first composed, handleEvents starts one collector of UI events. A VerifyCode event shows
 * loading, submits the code through LoginHelper and reports the boolean outcome through the
 * event's own callback. A ResendCode event runs the captcha flow, then sends a new SMS on
 * viewModelScope. The returned model carries only the formatted phone string.
 */
package com.garnolio.kimichat.login.sms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.model.UserInfo
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.login.LoginHelper
import com.garnolio.kimichat.login.LoginTracker
import com.garnolio.kimichat.setCaptchaSDKListenerAndVerify
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.verification_code_sent_successfully
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

class SmsInputViewModel(
    private val phone: String = "",
    private val countryCode: String = "",
    private val phoneType: String = "login"
) : BaseViewModel<SmsInputViewModel.Model>() {

    data class Model(
        val phoneString: String = "",
        val code: String = ""
    ) : BaseModel()


    data class VerifyCode(val code: String, val result: (Boolean) -> Unit) : Event {
        override val name: String
            get() = "verify_code"
    }

    object ResendCode : Event {
        override val name: String
            get() = "resend_code"
    }

    /**
     * Any phoneType other than "bind", including the default "login", is treated as login.
     */
    private val isBindPhone: Boolean
        get() = phoneType == "bind"

    /**
     * The country code is dropped only for "+86"; for example, countryCode "+1" and phone
     * "5550100" give "+1 5550100".
     */
    private val phoneString: String
        get() = if (countryCode == "+86") phone else "$countryCode $phone"

    @Composable
    override fun handleEvents(flow: Flow<Event>): Model {
        // Keyed on Unit, so the collector is started once and not restarted on recomposition.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                if (event is VerifyCode) {
                    showLoading()
                    //手机号登录
                    if (!isBindPhone) {
                        // Login submit is tracked before the request, while bind tracking happens
                        // in the response callback instead.
                        LoginTracker.loginSubmit()
                    }
                    // AccountManager.wxUserId is passed in both login and bind modes.
                    LoginHelper.verifyCodeForBindAndLogin(
                        phone,
                        event.code,
                        countryCode,
                        AccountManager.wxUserId
                    ) {
                        // Loading is hidden before the result is reported, whether verification
                        // succeeded or failed.
                        hideLoading()
                        if (isBindPhone) {
                            LoginTracker.phoneBindResponse(it)
                        }
                        event.result(it)
                    }
                } else if (event is ResendCode) {
                    setCaptchaSDKListenerAndVerify {
                        // The captcha callback is not a coroutine, so the suspend send is launched
                        // on viewModelScope.
                        viewModelScope.launch {
                            sendVerifyCode(it)
                        }
                    }
                }
            }

        }
        return Model(phoneString)
    }

    private suspend fun sendVerifyCode(captchaValidate: String) {
        showLoading()
        // The action is "register" in both login and bind modes.
        var sendVerifyCodeReq = UserInfo.SendVerifyCodeReq(phone, countryCode, action = "register")
        // An empty captcha result sends the request without captcha fields.
        if (captchaValidate.isNotEmpty()) {
            // The captcha result is a JSON object carrying the captcha fields of the request
            val uploadReq: UserInfo.SendVerifyCodeReq? = try {
                if (captchaValidate.isEmpty()) {
                    null
                } else {
                    // The nullable serializer lets a JSON null decode to null, which keeps the
                    // plain request.
                    KimiJson.json.decodeFromString(
                        UserInfo.SendVerifyCodeReq.serializer().nullable,
                        captchaValidate
                    )
                }
            } catch (e: Throwable) {
                // A decode failure is logged and yields null, so the SMS is still sent without
                // captcha fields.
                Log.e("KimiJson", "decode failed, str: $captchaValidate - ${e.message}")
                null
            }

            if(uploadReq != null){
                // Only the five captcha fields come from the decoded object; phone, country code
                // and action stay this screen's own values.
                sendVerifyCodeReq = UserInfo.SendVerifyCodeReq(
                    phone, countryCode, action = "register",
                    captchaId = uploadReq.captchaId,
                    lotNumber = uploadReq.lotNumber,
                    passToken = uploadReq.passToken,
                    genTime = uploadReq.genTime,
                    captchaOutput = uploadReq.captchaOutput
                )
            }
        }
        // The success toast shows only when the callback gets true; loading is hidden either way.
        LoginHelper.sendSms(sendVerifyCodeReq) {
            hideLoading()
            if (it) {
                showToast(Res.string.verification_code_sent_successfully)
            }
        }
        // This is called outside the sendSms callback, so it runs whatever result that callback
        // receives.
        LoginTracker.sendVerifyCode()
    }

}

/*
 * Wraps account API calls for verification codes, SMS login, phone bind and rebind, WeChat,
 * one-click and Huawei login or binding, and reports each outcome through a callback, mostly as a
 * (success, message) pair. Suspend methods await a result object from UserApiService and branch on
 * its successful flag; the others pass onSuccess and onFailure lambdas and learn the outcome
 * later. Login outcomes pass through AccountUtils.onLoginSuccess or onLoginFailure before the
 * caller's callback runs. The send-code flows show a toast, then notify a Login, SafetyBind or
 * Rebind object and record LoginTracker events.
 */
package com.garnolio.kimichat.account.login

import com.garnolio.kimichat.account.AccountUtils
import com.garnolio.kimichat.account.model.ThirdAuthCode
import com.garnolio.kimichat.account.model.UserHuaweiUnionId
import com.garnolio.kimichat.account.model.UserInfo
import com.garnolio.kimichat.account.model.UserInfo.BindPhoneReq
import com.garnolio.kimichat.account.model.UserInfo.OneClickReq
import com.garnolio.kimichat.account.model.UserInfo.RebindVerifyReq
import com.garnolio.kimichat.account.model.UserInfo.Req
import com.garnolio.kimichat.account.model.UserInfo.SendVerifyCodeReq
import com.garnolio.kimichat.account.model.UserInfo.SendVerifyCodeReqBind
import com.garnolio.kimichat.account.model.UserInfo.ThirdLoginReq
import com.garnolio.kimichat.account.model.UserInfo.WeChatLoginReq
import com.garnolio.kimichat.api.UserApiService
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.login_failure
import kimi.shared.generated.resources.verification_code_sent_successfully

object LoginHelper {
    private const val TAG = "LoginHelper"

    /**
     * Captcha id sent with every verification-code request when isHarmony() is true; CAPTCHA_ID is
     * sent otherwise.
     */
    private const val CAPTCHA_ID_HARMONEY = "YOUR_HARMONY_CAPTCHA_ID"
    const val CAPTCHA_ID = "YOUR_CAPTCHA_ID"

    const val KEY_PHONE = "phone"
    const val KEY_COUNTRY_CODE = "country_code"

    /**
     * The message argument is empty on success and result.message on failure, so callers can show
     * it or pass it on without checking the flag first.
     */
    suspend fun sendSms(req: SendVerifyCodeReq, onResult: (success: Boolean, errorMsg: String) -> Unit) {
        val result = UserApiService.sendVerifyCode(req)
        if (result.successful) {
            showToast(getStringResource(Res.string.verification_code_sent_successfully))
            onResult(true, "")
        } else {
            showToast(result.message)
            onResult(false, result.message)
        }
    }

    suspend fun sendSmsBind(
        rebind: Boolean = false,
        bind: SendVerifyCodeReqBind, onResult: (success: Boolean, errorMsg: String) -> Unit
    ) {
        // Only the bind type differs between bind and rebind; the request body is passed through
        // unchanged.
        val type =
            if (rebind) UserApiService.BindType.REBIND else UserApiService.BindType.BIND
        val result = UserApiService.sendVerifyCodeBind(type, bind)
        if (result.successful) {
            showToast(getStringResource(Res.string.verification_code_sent_successfully))
            onResult(true, "")
        } else {
            showToast(result.message)
            onResult(false, result.message)
        }
    }

    /**
     * String tags for the phone flows, with KEY_PHONE_TYPE as the name they are stored under.
     */
    object PhoneType {
        const val KEY_PHONE_TYPE = "phone_type"

        const val TYPE_BIND = "bind" //绑定
        const val TYPE_LOGIN = "login"
        const val TYPE_REBIND_VERIFY = "rebind_verify" //账号安全重新绑定验证当前手机号
        const val TYPE_REBIND_BINDNEW = "rebind_bindnew" //重新绑定新手机号

        const val TYPE_BIND_ACCOUNT_SAFETY = "bind_account_safety"
    }

    /**
     * Runs asynchronously through loginByCode callbacks, so onResult fires whenever the request
     * finishes. A response whose data fails valid() counts as failure: onLoginFailure gets the
     * localized login_failure text, type "invalid_resp" and the fixed error text. On request
     * failure, errData's message is preferred over it.message, and a missing type or detail
     * becomes an empty string.
     */
    fun verifyCodeForBindAndLogin(
        phone: String,
        verifyCode: String,
        countryCode: String,
        extra: String = "",
        onResult: (success: Boolean, errorMsg: String) -> Unit
    ) {
        Log.d(TAG) { "verifyCodeForBindAndLogin: $phone, $countryCode, $extra" }
        UserApiService.loginByCode(
            req = Req(phone, verifyCode, countryCode, extra),
            onSuccess = { success ->
                if (success.data.valid()) {

                    AccountUtils.onLoginSuccess(success.data)
                    onResult(true, "")
                } else {
                    val errorMsg = "接口返回数据异常"
                    AccountUtils.onLoginFailure(
                        getStringResource(Res.string.login_failure),
                        "invalid_resp",
                        errorMsg
                    )

                    onResult(false, errorMsg)
                }
            },
            onFailure = {
                Log.e(TAG) { "loginByWechat onFailure: $it" }
                val message = it.errData?.message ?: it.message
                val errorMsg = message
                val errorType = it.errData?.errorType ?: ""
                val detail = it.errData?.detail ?: ""
                AccountUtils.onLoginFailure(message, errorType, detail)
                onResult(false, errorMsg)
            }
        )
    }

    /**
     * Checks the code sent to the currently bound phone. Unlike sendSms, no toast is shown on
     * success, and the unbind tracker event is recorded only after a successful check.
     */
    suspend fun verifyCodeForRebindVerify(
        verifyCode: String,
        onResult: (success: Boolean, errorMsg: String) -> Unit
    ) {
        val result = UserApiService.rebindVerifyCode(
            RebindVerifyReq(verifyCode),
        )
        if (result.successful) {
            onResult(true, "")
            LoginTracker.accountSecurityUnbind(LoginTracker.LoginWay.Phone.value)
        } else {
            showToast(result.message)
            onResult(false, result.message)
        }
    }

    suspend fun verifyCodeForRebindNew(
        phone: String,
        code: String,
        countryCode: String,
        isRebind: Boolean = true,
        onResult: (success: Boolean, errorMsg: String) -> Unit
    ) {
        // isRebind defaults to true, so callers must pass false to reach bindPhone; both branches
        // build the same BindPhoneReq from country code, code and phone.
        val result = if (isRebind) {
            UserApiService.rebindPhone(
                BindPhoneReq(
                    countryCode,
                    code,
                    phone
                )
            )
        } else {
            UserApiService.bindPhone(
                BindPhoneReq(
                    countryCode,
                    code,
                    phone
                )
            )
        }

        if (result.successful) {
            onResult(true, "")
        } else {
            showToast(result.message)
            onResult(false, result.message)
        }
    }

    /**
     * Accepts the response if either the nested wxUser or the outer data passes valid(), so a
     * response with only WeChat user data still reaches onLoginSuccess. Invalid data and request
     * failures are handled the same way as in verifyCodeForBindAndLogin.
     */
    fun loginByWechat(
        code: String,
        state: String,
        onResult: (success: Boolean, errorMsg: String) -> Unit
    ) {
        Log.e(TAG) { "loginByWechat: $state" }
        UserApiService.loginByWeChat(
            req = WeChatLoginReq(code, state),
            onSuccess = { success ->
                Log.e(TAG) { "loginByWechat onSuccess: $success" }
                if (success.data.wxUser.valid() || success.data.valid()) {
                    AccountUtils.onLoginSuccess(success.data)
                    onResult(true, "")
                } else {
                    val errorMsg = "接口返回数据异常"
                    AccountUtils.onLoginFailure(
                        getStringResource(Res.string.login_failure),
                        "invalid_resp",
                        errorMsg
                    )

                    onResult(false, errorMsg)
                }
            },
            onFailure = {
                Log.e(TAG) { "loginByWechat onFailure: $it" }
                val message = it.errData?.message ?: it.message
                val errorMsg = message

                val errorType = it.errData?.errorType ?: ""
                val detail = it.errData?.detail ?: ""
                AccountUtils.onLoginFailure(message, errorType, detail)

                onResult(false, errorMsg)
            })
    }

    /**
     * registerType is set before the request, so it already reads "phone_auto" when onLoginSuccess
     * or onLoginFailure run. The callback carries no message. On failure, it.message is preferred
     * and errData's message is used only when it.message is empty, which is the reverse of the
     * other login flows.
     */
    fun loginByOneClick(token: String,
        onResult: (success: Boolean) -> Unit
    ) {
        Log.e(TAG) { "loginByOneClick" }
        LoginTracker.registerType = "phone_auto"
        UserApiService.loginByOneClick(
            req = OneClickReq(token),
            onSuccess = { success ->
                Log.e(TAG) { "loginByOneClick onSuccess: $success" }
                val ret = if (success.data.valid()) {
                    AccountUtils.onLoginSuccess(success.data)
                    true
                } else {
                    AccountUtils.onLoginFailure(
                        getStringResource(Res.string.login_failure),
                        "invalid_resp",
                        "接口返回数据异常"
                    )
                    false
                }

                onResult(ret)
            },
            onFailure = {
                Log.e(TAG) { "loginByOneClick onFailure: $it" }

                AccountUtils.onLoginFailure(
                    it.message.ifEmpty { it.errData?.message ?: "" },
                    it.errData?.errorType ?: "",
                    it.errData?.detail ?: ""
                )
                onResult(false)
            })
    }

    /**
     * Requests a code with purpose "register" for login.phone. onDone runs first on both outcomes,
     * so a loading state can end before any further handling. On success, login gets its own
     * phone, the given country code and its phoneType. On failure, login gets the second callback
     * argument, named errorType here, which holds the message from sendSms. The tracker records
     * the outcome either way.
     */
    suspend fun sendVerifyCode(
        login: Login,
        sessionId: String,
        countryCode: String,
        onDone: () -> Unit
    ) {
        sendSms(
            SendVerifyCodeReq(
                login.phone,
                countryCode,
                "register",
                if (isHarmony()) CAPTCHA_ID_HARMONEY else CAPTCHA_ID,
                sessionId = sessionId,
            )
        ) { result, errorType ->
            onDone()
            if (result) {
                login.loginSuccess(login.phone, countryCode, login.phoneType)
            } else {
                login.loginFailed(errorType)
            }
            LoginTracker.sendVerifyCode(result, errorType)
        }
    }

    /**
     * Uses sendSmsBind's default rebind = false, so the BIND type is sent. SafetyBind and the
     * account-security bind tracker events receive the outcome.
     */
    suspend fun sendVerifyCodeBind(
        safetyBind: SafetyBind,
        countryCode: String,
        sessionId: String,
        onDone: () -> Unit
    ) {
        sendSmsBind(
            bind = SendVerifyCodeReqBind(
                if (isHarmony()) CAPTCHA_ID_HARMONEY else CAPTCHA_ID,
                sessionId,
                countryCode,
                safetyBind.phone,
            ),
            onResult = { result, errorType ->
                onDone()
                if (result) {
                    safetyBind.requestSuccess(
                        safetyBind.phone,
                        countryCode,
                        safetyBind.phoneType
                    )
                    LoginTracker.accountSecurityBindSuccess(LoginTracker.LoginWay.Phone.value)
                } else {
                    safetyBind.requestFail(errorType)
                    LoginTracker.accountSecurityBindFail(
                        LoginTracker.LoginWay.Phone.value,
                        errorType
                    )
                }
            }
        )
    }

    suspend fun sendVerifyCodeReBind(
        rebind: Rebind, sessionId: String, extra: String, onDone: () -> Unit
    ) {
        // For an unbind request, empty strings are sent as country code and phone; otherwise
        // rebind's own country code and phone are sent. Example: unbind = false with countryCode
        // "86" sends "86" and the stored phone.
        val bind = if (rebind.unbind) {
            SendVerifyCodeReqBind(
                if (isHarmony()) CAPTCHA_ID_HARMONEY else CAPTCHA_ID,
                sessionId,
                "",
                ""
            )
        } else {
            SendVerifyCodeReqBind(
                if (isHarmony()) CAPTCHA_ID_HARMONEY else CAPTCHA_ID,
                sessionId,
                rebind.countryCode,
                rebind.phone,
            )
        }
        // rebind = true selects the REBIND type in sendSmsBind for both request shapes built
        // above.
        sendSmsBind(
            rebind = true,
            bind = bind,
            onResult = { result, errorType ->
                onDone()
                if (result) {
                    // requestSuccess always gets rebind's stored phone and country code together
                    // with the unbind flag, even when the request itself sent empty strings.
                    rebind.requestSuccess(rebind.phone, rebind.countryCode, rebind.unbind)
                    LoginTracker.accountSecurityRebindSuccess(LoginTracker.LoginWay.Phone.value)
                } else {
                    rebind.requestFail(errorType)
                    LoginTracker.accountSecurityRebindFail(
                        LoginTracker.LoginWay.Phone.value,
                        errorType
                    )
                }
            }
        )
    }

    /**
     * A successful response with needPhone set is reported as failure with the marker "need_phone"
     * and does not log in, so callers can tell it apart from real errors by that string. None of
     * the three branches here calls onLoginFailure; on request failure, only it.message is passed
     * on.
     */
    fun loginByHuaweiOneTapLogin(
        token: String,
        onResult: (success: Boolean, errorMsg: String) -> Unit
    ) {
        UserApiService.loginByThirdParty(
            req = ThirdLoginReq(token),
            party = UserInfo.ThirdParty.HUAWEI,
            onSuccess = { success ->
                Log.d("huaweiLogin") { "loginByHuaweiOneTapLogin success $success" }
                if (success.data.needPhone) {
                    onResult(false, "need_phone")
                } else {
                    AccountUtils.onLoginSuccess(success.data)
                    onResult(true, "")
                }
            },
            onFailure = {
                Log.d("huaweiLogin") { "loginByHuaweiOneTapLogin fail $it" }
                onResult(false, it.message)
            })
    }

    /**
     * Binds the Huawei account identified by the union id; onResult receives an empty message on
     * success and it.message on failure.
     */
    fun bindUserHuaweiByUnionId(
        unionId: String,
        onResult: (success: Boolean, errorMsg: String) -> Unit
    ) {
        UserApiService.bindUserHuawei(
            id = UserHuaweiUnionId(unionId),
            onSuccess = {
                Log.d("huaweiLogin") { "bindUserHuawei success $it" }
                onResult(true, "")
            },
            onFailure = {

                Log.d("huaweiLogin") { "bindUserHuawei fail $it" }
                onResult(false, it.message)
            }
        )
    }

    /**
     * Same contract as bindUserHuaweiByUnionId, but the server receives an authorization code
     * wrapped in ThirdAuthCode instead of a union id.
     */
    fun bindUserHuaweiByAuthCode(
        authCode: String,
        onResult: (success: Boolean, errorMsg: String) -> Unit
    ) {
        UserApiService.bindUserHuaweiByAuthCode(
            code = ThirdAuthCode(authCode),
            onSuccess = {
                Log.d("huaweiLogin") { "bindUserHuawei success $it" }
                onResult(true, "")
            },
            onFailure = {
                Log.d("huaweiLogin") { "bindUserHuawei fail $it" }
                onResult(false, it.message)
            }
        )
    }

    /**
     * Reports only a Boolean; the failure detail is logged but not passed to the caller.
     */
    fun unBindUserHuawei(
        onResult: (success: Boolean) -> Unit
    ) {
        UserApiService.unBindUserHuawei(
            onSuccess = {
                Log.d("huaweiLogin") { "bindUserHuawei success $it" }
                onResult(true)
            },
            onFailure = {
                Log.d("huaweiLogin") { "bindUserHuawei fail $it" }
                onResult(false)
            }
        )
    }
}

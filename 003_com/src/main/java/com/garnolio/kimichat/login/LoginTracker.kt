/*
 * Builds and sends analytics events for the login, captcha, registration, phone-binding and
 * account-security flows. Each method creates a Tracker with an event name, taken from the nested
 * Event constants or a literal. It adds key-value parameters with with and ends by calling track.
 * Login-flow methods read the shared registerType and loginEnterMethod fields, so those should be
 * set before a flow's events fire. Account-security methods instead take the login type as an
 * argument and report the security page as their origin.
 */
package com.garnolio.kimichat.login

import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.track.Tracker

@Suppress("MemberVisibilityCanBePrivate")
object LoginTracker {

    /**
     * Each login channel carries its string form in value, e.g. PhoneAuto gives "phoneAuto".
     */
    enum class LoginWay(val value: String) {
        Phone("phone"), Wechat("wechat"), PhoneAuto("phoneAuto"), Google("google"), Huawei("huawei"), Apple("apple"), Default(
            "default"
        )
    }

    /**
     * Event names passed to Tracker; ACCOUNT_SECURITY is never sent as an event name here, only as
     * the enter_from value of the account-security events.
     */
    object Event {
        const val ENTER_LOGIN_PAGE = "msh_enter_login_page"
        const val ENTER_PHONE_LOGIN = "msh_enter_phone_login"
        const val SEND_VERIFY_CODE = "msh_send_verify_code"
        const val VERIFY_CAPTCHA = "msh_verify_captcha"
        const val LOGIN_SUBMIT = "msh_login_submit"
        const val REGISTER_SUBMIT = "msh_regist_submit"
        const val LOGIN_RESPONSE = "msh_login_response"
        const val PHONE_BIND = "msh_phone_bind"
        const val PHONE_BIND_RESPONSE = "msh_phone_bind_response"
        const val ACCOUNT_SECURITY = "account_security_page"
        const val LOGIN_TYPE = "msh_login_type"
        const val BIND_CLICK = "login_type_link"
        const val BIND_SUCCESS = "login_type_link_success"
        const val BIND_FAIL = "login_type_link_fail"
        const val UNBIND_CURRENT = "login_type_unlink"
        const val REBIND_CLICK = "login_phone_change"
        const val REBIND_SUCCESS = "login_phone_change_success"
        const val REBIND_FAIL = "login_phone_change_fail"
    }

    /**
     * Shared, mutable login type that starts as "phone". It is written to both msh_regist_type and
     * msh_login_type, so changing it affects every later login-flow event until it is changed
     * again.
     */
    var registerType = "phone"
    /**
     * Empty until a caller assigns it; every login-flow event sends it as enter_method, so an
     * event fired before assignment reports an empty string.
     */
    var loginEnterMethod: String = ""

    fun enterLoginPage() {
        Tracker(Event.ENTER_LOGIN_PAGE)
            .with("enter_from", "chat_detail")
            .with("enter_method", loginEnterMethod)
            .track()
    }

    fun enterPhoneLogin() {
        Tracker(Event.ENTER_PHONE_LOGIN)
            .with("enter_from", "chat_detail")
            .with("enter_method", loginEnterMethod)
            .track()
    }

    /**
     * registerType goes out under both the register and login keys, and failReason is sent
     * whatever isSuccess is.
     */
    fun sendVerifyCode(isSuccess: Boolean, failReason: String) {
        Tracker(Event.SEND_VERIFY_CODE)
            .with("enter_from", "chat_detail")
            .with("enter_method", loginEnterMethod)
            .with("msh_regist_type", registerType)
            .with("msh_login_type", registerType)
            .with("msh_is_success", isSuccess)
            .with("msh_fail_reason", failReason)
            .track()
    }

    /**
     * The two captcha-dialog events use literal names instead of Event constants and carry none of
     * the shared login fields.
     */
    fun onCaptchaDialogShow() {
        Tracker("msh_notification_show")
            .with("notification_type", "yidun_login")
            .track()
    }

    fun onCaptchaDialogResult(action: String) {
        Tracker("msh_notification_click")
            .with("notification_type", "yidun_login")
            .with("notification_action", action)
            .track()
    }

    /**
     * The captcha error fields are sent as given, together with the result of
     * I18NSwitch.isIPDomestic() read at call time.
     */
    fun verifyCaptchaFailed(
        captchaError: String,
        captchaErrorValidate: String,
        captchaErrorCode: Int
    ) {
        Tracker(Event.VERIFY_CAPTCHA)
            .with("enter_from", "chat_detail")
            .with("enter_method", loginEnterMethod)
            .with("msh_regist_type", registerType)
            .with("msh_login_type", registerType)
            .with("msh_captcha_error", captchaError)
            .with("msh_captcha_error_validate", captchaErrorValidate)
            .with("msh_captcha_error_code", captchaErrorCode)
            .with("msh_domestic", I18NSwitch.isIPDomestic())
            .track()
    }

    fun loginSubmit() {
        Tracker(Event.LOGIN_SUBMIT)
            .with("enter_from", "chat_detail")
            .with("enter_method", loginEnterMethod)
            .with("msh_login_type", registerType)
            .track()
    }

    /**
     * Success is derived, not passed in: an empty failReason sends msh_is_success true, while
     * "timeout" sends false along with that reason.
     */
    fun registerSubmit(failReason: String) {
        Tracker(Event.REGISTER_SUBMIT)
            .with("enter_from", "chat_detail")
            .with("enter_method", loginEnterMethod)
            .with("msh_regist_type", registerType)
            .with("msh_is_success", failReason.isEmpty())
            .with("msh_fail_reason", failReason)
            .track()
    }

    /**
     * errorType and errorDetail default to empty strings, so a successful call can pass only
     * isSuccess.
     */
    fun loginResponse(isSuccess: Boolean, errorType: String = "", errorDetail: String = "") {
        Tracker(Event.LOGIN_RESPONSE)
            .with("enter_from", "chat_detail")
            .with("enter_method", loginEnterMethod)
            .with("error_type", errorType)
            .with("error_detail", errorDetail)
            .with("msh_login_type", registerType)
            .with("msh_is_success", isSuccess)
            .track()
    }

    fun phoneBind() {
        Tracker(Event.PHONE_BIND)
            .with("enter_from", "chat_detail")
            .with("enter_method", loginEnterMethod)
            .with("msh_login_type", registerType)
            .track()
    }

    fun phoneBindResponse(isSuccess: Boolean) {

        Tracker(Event.PHONE_BIND_RESPONSE)
            .with("enter_from", "chat_detail")
            .with("enter_method", loginEnterMethod)
            .with("msh_login_type", registerType)
            .with("msh_is_success", isSuccess)
            .track()
    }

    /**
     * Account-security events report Event.ACCOUNT_SECURITY as enter_from and take the login type
     * as an argument, ignoring registerType and loginEnterMethod.
     */
    fun accountSecurityBind(loginType: String) {
        Tracker(Event.BIND_CLICK)
            .with("enter_from", Event.ACCOUNT_SECURITY)
            .with("msh_login_type", loginType)
            .track()
    }

    fun accountSecurityBindSuccess(loginType: String) {
        Tracker(Event.BIND_SUCCESS)
            .with("enter_from", Event.ACCOUNT_SECURITY)
            .with("msh_login_type", loginType)
            .track()
    }

    fun accountSecurityBindFail(loginType: String, failReason: String) {
        Tracker(Event.BIND_FAIL)
            .with("enter_from", Event.ACCOUNT_SECURITY)
            .with("msh_login_type", loginType)
            .with("fail_reason", failReason)
            .track()
    }

    fun accountSecurityUnbind(loginType: String) {
        Tracker(Event.UNBIND_CURRENT)
            .with("enter_from", Event.ACCOUNT_SECURITY)
            .with("msh_login_type", loginType)
            .track()
    }

    /**
     * The rebind click carries no login type, unlike its success and failure events.
     */
    fun accountSecurityRebindClick() {
        Tracker(Event.REBIND_CLICK)
            .with("enter_from", Event.ACCOUNT_SECURITY)
            .track()
    }

    fun accountSecurityRebindSuccess(loginType: String) {
        Tracker(Event.REBIND_SUCCESS)
            .with("enter_from", Event.ACCOUNT_SECURITY)
            .with("msh_login_type", loginType)
            .track()
    }

    fun accountSecurityRebindFail(loginType: String, failReason: String) {
        Tracker(Event.REBIND_FAIL)
            .with("enter_from", Event.ACCOUNT_SECURITY)
            .with("msh_login_type", loginType)
            .with("fail_reason", failReason)
            .track()
    }
}

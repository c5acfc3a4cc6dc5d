/*
 * Builds and sends login and phone-binding analytics events through Tracker, one method per event,
 * each ending in track(). The mutable fields loginEnterMethod and registerType are shared state
 * that most events read at send time, so callers must set them before tracking. Most events report
 * chat_detail as their source. The exit-confirm events report homepage instead, and the captcha
 * dialog events report no source.
 */
package com.garnolio.kimichat.login

import com.garnolio.kimichat.track.Tracker

object LoginTracker {

    /**
     * Captcha and exit-confirm dialog events are not listed here; they share the literal names
     * msh_notification_show and msh_notification_click and differ only by notification_type.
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
    }
    /**
     * Stays empty until a caller assigns it, and is then sent unchanged as EnterMethod.
     */
    var loginEnterMethod: String = ""
    /**
     * Defaults to "phone" and is reused as both the registration type and the login type.
     */
    var registerType: String = "phone"// 注册登录方式

    fun enterLoginPage() {
        Tracker(Event.ENTER_LOGIN_PAGE)
            .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
            .with(Tracker.CommonParams.EnterMethod.value, loginEnterMethod)
            .track()
    }

    fun enterPhoneLogin() {
        Tracker(Event.ENTER_PHONE_LOGIN)
            .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
            .with(Tracker.CommonParams.EnterMethod.value, loginEnterMethod)
            .track()
    }

    fun sendVerifyCode() {
        // The same registerType value is reported under both msh_regist_type and msh_login_type.
        Tracker(Event.SEND_VERIFY_CODE)
            .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
            .with(Tracker.CommonParams.EnterMethod.value, loginEnterMethod)
            .with("msh_regist_type", registerType)
            .with("msh_login_type", registerType)
            .track()
    }

    fun onCaptchaDialogShow() {
        Tracker("msh_notification_show")
            .with("notification_type", "jiyan_login")
            .track()
    }

    /**
     * The action string is passed through unchanged as notification_action.
     */
    fun onCaptchaDialogResult(action: String) {
        Tracker("msh_notification_click")
            .with("notification_type", "jiyan_login")
            .with("notification_action", action)
            .track()
    }

    /**
     * Unlike the other captcha methods, this sends the VERIFY_CAPTCHA event with the shared
     * source, enter method and type fields, plus the error text.
     */
    fun verifyCaptchaFailed(error: String) {
        Tracker(Event.VERIFY_CAPTCHA)
            .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
            .with(Tracker.CommonParams.EnterMethod.value, loginEnterMethod)
            .with("msh_regist_type", registerType)
            .with("msh_login_type", registerType)
            .with("msh_captcha_error", error)
            .track()
    }

    fun loginSubmit() {
        Tracker(Event.LOGIN_SUBMIT)
            .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
            .with(Tracker.CommonParams.EnterMethod.value, loginEnterMethod)
            .with("msh_login_type", registerType)
            .track()
    }

    /**
     * Success is derived from the reason being empty. For example, "" gives msh_is_success=true
     * with an empty reason, and "timeout" gives false with reason "timeout".
     */
    fun registerSubmit(failReason: String) {
        Tracker(Event.REGISTER_SUBMIT)
            .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
            .with(Tracker.CommonParams.EnterMethod.value, loginEnterMethod)
            .with("msh_regist_type", registerType)
            .with("msh_is_success", failReason.isEmpty())
            .with("msh_fail_reason", failReason)
            .track()
    }

    /**
     * The error fields default to empty strings, so a success call needs only the flag. success is
     * taken as given and not derived from the error values.
     */
    fun loginResponse(success: Boolean, errorType: String = "", errorDetail: String = "") {
        Tracker(Event.LOGIN_RESPONSE)
            .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
            .with(Tracker.CommonParams.EnterMethod.value, loginEnterMethod)
            .with("error_type", errorType)
            .with("error_detail", errorDetail)
            .with("msh_login_type", registerType)
            .with("msh_is_success", success)
            .track()
    }

    fun phoneBind() {
        Tracker(Event.PHONE_BIND)
            .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
            .with(Tracker.CommonParams.EnterMethod.value, loginEnterMethod)
            .with("msh_login_type", registerType)
            .track()
    }

    fun phoneBindResponse(success: Boolean) {
        Tracker(Event.PHONE_BIND_RESPONSE)
            .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
            .with(Tracker.CommonParams.EnterMethod.value, loginEnterMethod)
            .with("msh_login_type", registerType)
            .with("msh_is_success", success)
            .track()
    }

    fun exitConfirmDialogShow() {
        Tracker("msh_notification_show")
            .with(Tracker.CommonParams.EnterFrom.value, "homepage")
            .with("notification_type", "login_retain")
            .track()
    }

    /**
     * true is reported as "yes" and false as "no".
     */
    fun exitConfirmDialogClick(confirmed: Boolean) {
        Tracker("msh_notification_click")
            .with(Tracker.CommonParams.EnterFrom.value, "homepage")
            .with("notification_action", if (confirmed) "yes" else "no")
            .with("notification_type", "login_retain")
            .track()
    }
}

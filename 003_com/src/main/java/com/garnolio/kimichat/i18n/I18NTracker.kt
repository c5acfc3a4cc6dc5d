/*
 * Sends login-flow analytics events through Tracker. Each event is built from a fixed name and
 * optional named fields, and is only sent by the final track call.
 */
package com.garnolio.kimichat.i18n

import com.garnolio.kimichat.track.Tracker

/**
 * 国际化埋点
 */
object I18NTracker {

    /**
     * 登录页面展示
     *
     * @param servicesAvailable Play 服务是否可用
     */
    fun onLoginPageOpened(servicesAvailable: Boolean) {
        // The chinese and domestic fields are read from I18NSwitch at call time, so they reflect
        // the current language and startup config.
        Tracker("login_page_opened")
            .with("chinese", I18NSwitch.isChinese())
            .with("domestic", I18NSwitch.isIPDomestic())
            .with("services_available", servicesAvailable)
            .track()
    }

    /**
     * 触发了谷歌登录
     */
    fun onPerformGoogleLogin(bind: Boolean, filterAuthorizedAccounts: Boolean, googleSignIn: Boolean) {
        Tracker("perform_google_login")
            .with("bind", bind)
            .with("filter_authorized_accounts", filterAuthorizedAccounts)
            .with("google_sign_in", googleSignIn)
            .track()
    }

    fun onGetTokenSuccess() {
        // Sent with no extra fields.
        Tracker("get_token_success").track()
    }

    /**
     * Play 服务不可用时记录异常信息
     *
     * @param exceptionName 异常类型
     * @param message 异常信息
     */
    fun onGetGooglePlayServicesAvailableError(exceptionName: String, message: String) {
        Tracker("google_play_services_available_error")
            .with("exception_name", exceptionName)
            .with("message", message)
            .track()
    }
}

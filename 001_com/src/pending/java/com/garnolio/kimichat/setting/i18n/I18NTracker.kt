/*
 * Sends login-related analytics events: the login page opening, with language, region and service
 * availability; a Google login attempt with its options; a token success; and a Play services
 * error. Each method builds a Tracker event, adds fields through with, then calls track.
 */
package com.garnolio.kimichat.setting.i18n

import com.garnolio.kimichat.track.Tracker

object I18NTracker {

    fun onLoginPageOpened(servicesAvailable: Boolean) = Tracker("login_page_opened")
        .with("chinese", I18NSwitch.isChinese())
        .with("domestic", I18NSwitch.isIPDomestic())
        .with("services_available", servicesAvailable)
        .track()

    fun onPerformGoogleLogin(
        bind:Boolean,
        filterAuthorizedAccounts:Boolean,
        googleSignIn:Boolean,
    ) = Tracker("perform_google_login")
        .with("bind", bind)
        .with("filter_authorized_accounts", filterAuthorizedAccounts)
        .with("google_sign_in", googleSignIn)
        .track()

    fun onGetTokenSuccess() = Tracker("get_token_success").track()

    fun onGetGooglePlayServicesAvailableError(exceptionName:String, message:String) = Tracker("google_play_services_available_error")
        .with("exception_name", exceptionName)
        .with("message", message)
        .track()
}

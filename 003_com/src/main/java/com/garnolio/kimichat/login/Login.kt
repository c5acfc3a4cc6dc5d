/*
 * Login event named "login" carrying phone details, a success callback and a failure callback that
 * defaults to doing nothing.
 */
package com.garnolio.kimichat.login

import com.garnolio.kimichat.base.Event

data class Login(
    val phone: String,
    val phoneType: String,
    val loginSuccess: (phone: String, phoneType: String, captchaVerifyId: String) -> Unit,
    val loginFailed: (errorDetail: String) -> Unit = {},
) : Event {
    override val name: String
        get() = "login"
}

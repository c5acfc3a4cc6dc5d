package com.garnolio.kimichat.account.login

import com.garnolio.kimichat.base.Event

/**
 * Phone login: sends the verification code for [phone]. LoginHelper.sendVerifyCode calls
 * [loginSuccess] with (phone, countryCode, phoneType) once the code is sent, and [loginFailed]
 * with the error text otherwise.
 */
data class Login(
    val phone: String,
    val phoneType: String,
    val loginSuccess: (phone: String, countryCode: String, phoneType: String) -> Unit,
    val loginFailed: (errorDetail: String) -> Unit = {},
) : Event {
    // The name is the same fixed string for every Login event. As a data class, equality also
    // compares the two callbacks, so equal fields with different lambdas make unequal events.
    override val name: String
        get() = "login"
}

/**
 * Rebinding the account's phone number. [unbind] marks the verify step of the old number;
 * LoginHelper.sendVerifyCodeReBind calls [requestSuccess] with (phone, countryCode, unbind) once
 * the code is sent, and [requestFail] with the error text otherwise.
 */
data class Rebind(
    val phone: String,
    val countryCode: String,
    val unbind: Boolean = false,
    val requestSuccess: (phone: String, countryCode: String, unbind: Boolean) -> Unit,
    val requestFail: (message: String) -> Unit = {},
) : Event {
    // The name is the same fixed string for every Rebind event. Equality compares the callbacks
    // too, so equal fields with different lambdas make unequal events.
    override val name: String
        get() = "rebind"
}

package com.garnolio.kimichat.account.login

import com.garnolio.kimichat.base.Event

/**
 * The answer of the captcha page (run in a web view on the desktop), handed to the login view
 * model; [data] is the validation string the captcha produced.
 */
data class H5CaptchaResult(
    val data: String,
) : Event {
    /**
     * The same fixed name for every captcha result, whatever data holds.
     */
    override val name: String
        get() = "h5_captcha_result"
}

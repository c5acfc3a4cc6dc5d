/*
 * Captcha outcome decoded from JSON; data, errMsg and errCode may be absent and then stay null.
 */
package com.garnolio.kimichat.login.yidun

import kotlinx.serialization.Serializable

@Serializable
data class CaptchaResult(
    val type: String,
    val success: Boolean,
    val data: String? = null,
    val errMsg: String? = null,
    val errCode: Int? = null,
    val ts: Long,
)

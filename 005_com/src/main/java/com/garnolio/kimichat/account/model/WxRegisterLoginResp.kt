package com.garnolio.kimichat.account.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.Serializable

/**
 * Start of a WeChat QR-code login: [id] names the login; the QR code points at the auth page with
 * this id, and the login status is polled with it.
 */
@Serializable
data class WxRegisterLoginResp(
    val id: String = "",
) : BaseResponse()

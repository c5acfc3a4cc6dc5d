/*
 * Carries the refresh and access token pair from a serialized response.
 */
package com.garnolio.kimichat.common.account.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * [access_token]
 * [refresh_token]
 * */
@Serializable
data class RefreshToken(
    @SerialName("refresh_token")
    val refreshToken: String = "",
    @SerialName("access_token")
    val accessToken: String = ""
) : BaseResponse() {

    /**
     * False if either token is empty, including when it was missing from the payload.
     */
    fun valid() = refreshToken.isNotEmpty() && accessToken.isNotEmpty()
}

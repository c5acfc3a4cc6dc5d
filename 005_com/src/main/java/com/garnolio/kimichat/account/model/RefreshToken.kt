package com.garnolio.kimichat.account.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The token pair returned by the token-refresh and anonymous-login endpoints. A missing field
 * decodes as "", and the pair is usable only when both are present.
 */
@Serializable
data class RefreshToken(
    @SerialName("refresh_token")
    val refreshToken: String = "",
    @SerialName("access_token")
    val accessToken: String = "",
) : BaseResponse() {
    /**
     * A body missing either key decodes that field as "", so valid() is false; e.g.
     * {"access_token":"a"} gives false.
     */
    fun valid(): Boolean = refreshToken.isNotEmpty() && accessToken.isNotEmpty()
}

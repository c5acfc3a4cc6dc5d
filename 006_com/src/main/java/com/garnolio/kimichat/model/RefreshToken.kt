/*
 * Carries the refresh and access tokens read from the JSON keys refresh_token and access_token, as
 * a BaseResponse subtype.
 */
package com.garnolio.kimichat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshToken constructor(
    @SerialName("refresh_token")
    val refreshToken: String = "",
    @SerialName("access_token")
    val accessToken: String = ""
) : BaseResponse()

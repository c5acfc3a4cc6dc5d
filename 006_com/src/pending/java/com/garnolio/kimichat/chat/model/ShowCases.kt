/*
 * Serializable page of ShowCase items plus a total count, extending BaseResponse.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.Serializable

@Serializable
data class ShowCases(
    val items: List<ShowCase>,
    val total: Int,
): BaseResponse()

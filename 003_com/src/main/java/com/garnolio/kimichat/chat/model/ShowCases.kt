package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.Serializable

/**
 * Show Case list response
 */
@Serializable
data class ShowCases(
    val items: List<ShowCase>,
    val total: Int
) : BaseResponse()

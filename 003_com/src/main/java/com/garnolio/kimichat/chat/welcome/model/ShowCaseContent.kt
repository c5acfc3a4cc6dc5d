/*
 * Network response model holding showcase message items and their total count, on top of
 * BaseResponse.
 */
package com.garnolio.kimichat.chat.welcome.model

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageItemDataSerializer
import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.Serializable

/**
 * Each item is decoded by MessageItemDataSerializer; absent fields default to an empty list and
 * zero.
 */
@Serializable
data class ShowCaseContent(
    val items: List<@Serializable(with = MessageItemDataSerializer::class) MessageItem> = emptyList(),
    val total: Int = 0
) : BaseResponse()

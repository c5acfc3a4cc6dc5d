/*
 * Serializable BaseResponse subtype listing attachments; items defaults to an empty list when
 * missing from input.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.Serializable

@Serializable
data class ChatSessionFiles(
    val items: List<Attachment> = ArrayList(),
) : BaseResponse()

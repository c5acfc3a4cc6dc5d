/*
 * Serializable response model that holds a list of Attachment items; the list is mutable and
 * defaults to a new empty list when absent.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.Serializable

@Serializable
data class ChatSessionFiles(
    val items: MutableList<Attachment> = mutableListOf()
) : BaseResponse()

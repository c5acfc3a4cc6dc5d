/*
 * Pairs a local status type with an optional error detail, defaulting to Unspecified and null.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimi.proto.common.error.v1.ErrorDetail

data class MessageLocalStatus(
    val type: MessageLocalStatusType = MessageLocalStatusType.Unspecified,
    val errorDetail: ErrorDetail? = null
){
    fun newBuilder(): Builder {
        return Builder(this)
    }

    /**
     * Seeded from an existing status; set fields, then call build for a new instance.
     */
    class Builder(status: MessageLocalStatus) {
        var type = status.type
        var errorDetail = status.errorDetail

        fun build(): MessageLocalStatus {
            return MessageLocalStatus(type, errorDetail)
        }
    }
}

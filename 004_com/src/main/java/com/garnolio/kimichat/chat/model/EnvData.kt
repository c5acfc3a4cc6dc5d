/*
 * Holds per-message environment values such as the stream request, notifications and timing
 * fields, and offers a Builder for copy-and-modify edits.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimichat.chat.extensions.StreamRequest

data class EnvData(
    val request: StreamRequest? = null,
    val isPreviewMessage: Boolean = false,
    val notificationList: List<Notification> = emptyList(),
    val fromContinue: Boolean = false,
    val createFromDB: Boolean = false,
    val clawTimestamp: Long = 0L,
    val timeAgo: String = "",
) {
    fun newBuilder(): Builder {
        return Builder(this)
    }

    /**
     * Starts from an existing EnvData's values, so build() on an unchanged builder yields an equal
     * instance.
     */
    class Builder(cb: EnvData) {
        var request = cb.request
        var isPreviewMessage = cb.isPreviewMessage
        /**
         * The notification list is copied into a new mutable list and copied again by build(), so
         * edits through the builder never reach the source or the built EnvData.
         */
        var notificationList: List<Notification> = cb.notificationList.toMutableList()
        var fromContinue = cb.fromContinue
        var createFromDB = cb.createFromDB
        var clawTimestamp = cb.clawTimestamp
        var timeAgo = cb.timeAgo

        fun build(): EnvData {
            return EnvData(
                request = request,
                isPreviewMessage = isPreviewMessage,
                notificationList = notificationList.toList(),
                fromContinue = fromContinue,
                createFromDB = createFromDB,
                clawTimestamp = clawTimestamp,
                timeAgo = timeAgo,
            )
        }
    }
}

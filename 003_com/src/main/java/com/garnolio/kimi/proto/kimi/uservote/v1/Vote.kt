package com.garnolio.kimi.proto.kimi.uservote.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A user's vote (like or dislike) on a target, as carried by the kimi.uservote.v1 requests and
 * responses. Times stay as the wire strings; absent ones read as the epoch.
 */
@Serializable
@Stable
data class Vote(
    @SerialName("id") val id: String = "",
    @SerialName("userId") val userId: String = "",
    @SerialName("chatId") val chatId: String = "",
    @SerialName("messageId") val messageId: String = "",
    @SerialName("targetType") val targetType: String = "",
    @SerialName("target") val target: String = "",
    @SerialName("action") val action: VoteAction = VoteAction.forNumber(0),
    @SerialName("createTime") val _createTime: String? = null,
    @SerialName("updateTime") val _updateTime: String? = null,
) {
    /**
     * Numeric wire value of action.
     */
    val actionValue: Int
        get() = action.number

    val createTime: String
        get() = _createTime ?: "1970-01-01T00:00:00Z"

    /**
     * True only when the wire carried the field; createTime alone cannot tell an absent time from
     * a real epoch time.
     */
    val hasCreateTime: Boolean
        get() = _createTime != null

    /**
     * Parses the raw, possibly null string, not createTime, so a missing time is handled by
     * toTimeMillis itself.
     */
    val createTimeMillis: Long
        get() = _createTime.toTimeMillis()

    val updateTime: String
        get() = _updateTime ?: "1970-01-01T00:00:00Z"

    val hasUpdateTime: Boolean
        get() = _updateTime != null

    val updateTimeMillis: Long
        get() = _updateTime.toTimeMillis()

    companion object {
        // Shared all-defaults instance; every property is a val, so one instance serves all
        // callers.
        val default: Vote = Vote()
    }
}

/*
 * Serializable notification record whose wire fields keep timestamps as nullable ISO strings.
 * Read-side accessors substitute an epoch string when a timestamp is unset, report whether it was
 * set, and lazily cache the millisecond conversion. The companion shares one default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class Notification(
    val id: String = "",
    val notificationType: NotificationType = NotificationType.forNumber(0),
    val momentId: String = "",
    val commentId: String = "",
    /** ISO 8601 timestamp; null means unset. */
    @SerialName("happenedTime")
    val _happenedTime: String? = null,
    @SerialName("readTime")
    val _readTime: String? = null,
    val fromUsers: List<String> = kimiListOf()
) {
    /** Numeric value of the notification type. */
    val notificationTypeValue: Int get() = notificationType.number

    /**
     * An unset time reads as the epoch string, so check hasHappenedTime to tell unset from a real
     * epoch value.
     */
    val happenedTime: String get() = _happenedTime ?: "1970-01-01T00:00:00Z"

    val hasHappenedTime: Boolean get() = _happenedTime != null

    @Transient
    private var _happenedTimeMillisCached: Long? = null

    val happenedTimeMillis: Long
        get() = _happenedTimeMillisCached ?: _happenedTime.toTimeMillis().also { _happenedTimeMillisCached = it }

    val readTime: String get() = _readTime ?: "1970-01-01T00:00:00Z"

    val hasReadTime: Boolean get() = _readTime != null

    @Transient
    private var _readTimeMillisCached: Long? = null

    val readTimeMillis: Long
        get() = _readTimeMillisCached ?: _readTime.toTimeMillis().also { _readTimeMillisCached = it }

    /** Alias of [fromUsers]. */
    val fromUsersList: List<String> get() = fromUsers

    val fromUsersCount: Int get() = fromUsers.size

    companion object {
        val Default = Notification()
        /**
         * Java callers see getDefaultInstance(), returning the same shared Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: Notification get() = Default
    }
}

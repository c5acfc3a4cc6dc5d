/*
 * Immutable, serializable response that carries four lists: notifications, moments, comments and
 * users. Any list missing from serialized input falls back to kimiListOf(). The backtick
 * properties expose each list again under a List name and its size under a Count name. The
 * companion keeps one empty instance for shared use.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Suppress("VariableNaming")
@Serializable
@Stable
data class ListNotificationResponse(
    val notifications: List<Notification> = kimiListOf(),
    val moments: List<Moment> = kimiListOf(),
    val comments: List<Comment> = kimiListOf(),
    val users: List<UserInfo> = kimiListOf(),
) {
    /**
     * Returns the same list object as notifications, not a copy.
     */
    @Suppress("PropertyName", "ConstructorParameterNaming")
    val `notificationsList`: List<Notification>
        get() = notifications

    /**
     * Recomputed from the list on every read, so a default response reports 0.
     */
    @Suppress("PropertyName", "ConstructorParameterNaming")
    val `notificationsCount`: Int
        get() = notifications.size

    @Suppress("PropertyName", "ConstructorParameterNaming")
    val `momentsList`: List<Moment>
        get() = moments

    @Suppress("PropertyName", "ConstructorParameterNaming")
    val `momentsCount`: Int
        get() = moments.size

    @Suppress("PropertyName", "ConstructorParameterNaming")
    val `commentsList`: List<Comment>
        get() = comments

    @Suppress("PropertyName", "ConstructorParameterNaming")
    val `commentsCount`: Int
        get() = comments.size

    @Suppress("PropertyName", "ConstructorParameterNaming")
    val `usersList`: List<UserInfo>
        get() = users

    @Suppress("PropertyName", "ConstructorParameterNaming")
    val `usersCount`: Int
        get() = users.size

    companion object {
        /**
         * Built once with every list left at its default, so each reference to Default gets this
         * same object.
         */
        val Default = ListNotificationResponse()
        /**
         * JvmName makes Java see this getter as getDefaultInstance(), which returns Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: ListNotificationResponse get() = Default
    }
}

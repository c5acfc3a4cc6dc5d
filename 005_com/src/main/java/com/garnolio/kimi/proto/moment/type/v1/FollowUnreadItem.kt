package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One followed user in the sun-roof bar and whether that user has moments the viewer has not
 * read yet.
 */
@Serializable
@Stable
public data class FollowUnreadItem(
    @SerialName("user")
    public val _user: UserMiniInfo? = null,
    @SerialName("hasUnread")
    public val hasUnread: Boolean = false,
) {
    /**
     * Never null: an absent user reads as UserMiniInfo.default (empty userId); use hasUser to tell
     * the two apart.
     */
    public val user: UserMiniInfo
        get() = _user ?: UserMiniInfo.default

    /**
     * False when the server left the user out, although user still returns a default.
     */
    public val hasUser: Boolean
        get() = _user != null

    public companion object {
        /**
         * Default has no user and hasUnread set to false.
         */
        public val Default: FollowUnreadItem = FollowUnreadItem()
    }
}

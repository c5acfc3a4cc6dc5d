/*
 * Carries one decoded list of notifications alongside moment, comment and user lists, each empty
 * when its key is missing from the input. The List and Count properties below are recomputed on
 * every read from those four lists and hold no state of their own.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response listing notifications together with the moments, comments and users they refer to.
 */
@Serializable
@Stable
public data class ListNotificationResponse(
  @SerialName("notifications")
  public val notifications: List<Notification> = emptyList(),
  @SerialName("moments")
  public val moments: List<Moment> = emptyList(),
  @SerialName("comments")
  public val comments: List<Comment> = emptyList(),
  @SerialName("users")
  public val users: List<UserInfo> = emptyList(),
) {
  /**
   * Returns the constructor list itself, not a copy.
   */
  public val notificationsList: List<Notification>
    get() = notifications

  /**
   * Is 0 when the response carries no notifications.
   */
  public val notificationsCount: Int
    get() = notifications.size

  public val momentsList: List<Moment>
    get() = moments

  public val momentsCount: Int
    get() = moments.size

  public val commentsList: List<Comment>
    get() = comments

  public val commentsCount: Int
    get() = comments.size

  public val usersList: List<UserInfo>
    get() = users

  public val usersCount: Int
    get() = users.size
}

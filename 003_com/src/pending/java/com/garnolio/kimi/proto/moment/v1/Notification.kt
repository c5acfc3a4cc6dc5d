package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Timestamps are stored as the raw nullable strings so that "absent" stays distinguishable from
 * the epoch. The has-flags only test for null, so a blank string counts as set, yet its millis
 * getter returns 0. The millis getters also return 0 when parsing fails rather than throwing. The
 * string getters substitute "1970-01-01T00:00:00Z", so unset and epoch read the same there.
 */
@Serializable
@Stable
data class Notification(
  val id: String = "",
  // 通知类型
  val notificationType: NotificationType = NotificationType.forNumber(0),
  // 关联的动态 ID
  val momentId: String = "",
  // 关联的评论 ID
  val commentId: String = "",
  // 通知发生时间（ISO 8601格式）
  @SerialName("happenedTime")
  val _happenedTime: String? = null,
  // 通知已读时间（ISO 8601格式）
  @SerialName("readTime")
  val _readTime: String? = null,
  // 发起者用户 ID 列表（用于聚合显示）
  val fromUsers: List<String> = emptyList(),
) {
  /** The value of the enum as a raw value. */
  val notificationTypeValue: Int
    get() = notificationType.number

  /**
   * 通知发生时间（ISO 8601格式）
   * Returns the "happened_time" field as an ISO 8601 string, or the epoch if unset.
   */
  val happenedTime: String
    get() = _happenedTime ?: "1970-01-01T00:00:00Z"

  /** Checks if "happened_time" is set (i.e., not the default value). */
  val hasHappenedTime: Boolean
    get() = _happenedTime != null

  /** "happened_time" in milliseconds since epoch, or 0 if unset/blank. */
  val happenedTimeMillis: Long
    get() =
      _happenedTime
        ?.takeIf { it.isNotBlank() }
        ?.let { runCatching { kotlinx.datetime.Instant.parse(it).toEpochMilliseconds() }.getOrNull() }
        ?: 0L

  /**
   * 通知已读时间（ISO 8601格式）
   * Returns the "read_time" field as an ISO 8601 string, or the epoch if unset.
   */
  val readTime: String
    get() = _readTime ?: "1970-01-01T00:00:00Z"

  /** Checks if "read_time" is set (i.e., not the default value). */
  val hasReadTime: Boolean
    get() = _readTime != null

  /** "read_time" in milliseconds since epoch, or 0 if unset/blank. */
  val readTimeMillis: Long
    get() =
      _readTime
        ?.takeIf { it.isNotBlank() }
        ?.let { runCatching { kotlinx.datetime.Instant.parse(it).toEpochMilliseconds() }.getOrNull() }
        ?: 0L

  /**
   * 发起者用户 ID 列表（用于聚合显示）
   * Returns the "from_users" field as a List<String>.
   */
  val fromUsersList: List<String>
    get() = fromUsers

  /** The number of elements in "from_users". */
  val fromUsersCount: Int
    get() = fromUsers.size
}

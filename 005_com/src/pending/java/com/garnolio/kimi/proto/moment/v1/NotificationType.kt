/*
 * Defines the moment notification kinds as an enum carrying their wire numbers, with forNumber
 * turning a number back into a constant and falling back to UNRECOGNIZED. The nested Serializer
 * hands the generated serializer, the entries list and forNumber to EnumKSerializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable(with = NotificationType.Serializer::class)
@KeepGeneratedSerializer
enum class NotificationType(
    val number: Int
) {
  /**
   * 未知类型
   */
  NOTIFICATION_TYPE_UNSPECIFIED(0),

  /**
   * 评论动态
   */
  NOTIFICATION_TYPE_COMMENT_MOMENT(1),

  /**
   * 回复评论
   */
  NOTIFICATION_TYPE_REPLY_COMMENT(2),

  /**
   * 点赞动态
   */
  NOTIFICATION_TYPE_UP_MOMENT(3),

  /**
   * 点赞评论
   */
  NOTIFICATION_TYPE_UP_COMMENT(4),

  /**
   * 关注了你
   */
  NOTIFICATION_TYPE_FOLLOW(5),

  /**
   * 收藏
   */
  NOTIFICATION_TYPE_FAVORITE(6),

  /**
   * Fallback for numbers outside 0..6; forNumber(9) yields this constant, whose number is -1, so
   * the received 9 is not kept.
   */
  UNRECOGNIZED(-1),
  ;

  companion object {
    /**
     * Return the enum with the supplied number, or [UNRECOGNIZED] if no constant with that number
     * exists.
     */
    fun forNumber(`value`: Int): NotificationType = when (value) {
      0 -> NOTIFICATION_TYPE_UNSPECIFIED
      1 -> NOTIFICATION_TYPE_COMMENT_MOMENT
      2 -> NOTIFICATION_TYPE_REPLY_COMMENT
      3 -> NOTIFICATION_TYPE_UP_MOMENT
      4 -> NOTIFICATION_TYPE_UP_COMMENT
      5 -> NOTIFICATION_TYPE_FOLLOW
      6 -> NOTIFICATION_TYPE_FAVORITE
      else -> UNRECOGNIZED
    }
  }
	class Serializer  : EnumKSerializer<NotificationType>(generatedSerializer(), entries, NotificationType::forNumber)
}

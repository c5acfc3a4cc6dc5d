/*
 * Maps wire integers 0 to 4 onto follow relationship states via forNumber; any other value yields
 * UNRECOGNIZED.
 */
package com.garnolio.kimi.proto.moment.v1

/**
 * 关注状态
 */
public enum class FollowStatus(public val number: Int) {
  FOLLOW_STATUS_UNSPECIFIED(0),
  /**
   * 未关注
   */
  FOLLOW_STATUS_NOT_FOLLOWING(1),
  /**
   * 已关注
   */
  FOLLOW_STATUS_FOLLOWING(2),
  /**
   * 互关
   */
  FOLLOW_STATUS_MUTUAL_FOLLOWING(3),
  /**
   * 被关注
   */
  FOLLOW_STATUS_FOLLOWED(4),
  /**
   * forNumber never matches -1 directly; this entry is reached only through the else branch.
   */
  UNRECOGNIZED(-1),
  ;

  public companion object {
    public fun forNumber(`value`: Int): FollowStatus = when (value) {
      0 -> FOLLOW_STATUS_UNSPECIFIED
      1 -> FOLLOW_STATUS_NOT_FOLLOWING
      2 -> FOLLOW_STATUS_FOLLOWING
      3 -> FOLLOW_STATUS_MUTUAL_FOLLOWING
      4 -> FOLLOW_STATUS_FOLLOWED
      else -> UNRECOGNIZED
    }
  }
}

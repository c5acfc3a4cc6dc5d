/*
 * Maps wire integers to follow actions; forNumber returns UNRECOGNIZED for anything but 0, 1 or 2,
 * so unknown actions never throw.
 */
package com.garnolio.kimi.proto.moment.v1

/**
 * 关注操作类型
 */
public enum class FollowAction(public val number: Int) {
  FOLLOW_ACTION_UNSPECIFIED(0),
  FOLLOW_ACTION_FOLLOW(1),
  FOLLOW_ACTION_UNFOLLOW(2),
  UNRECOGNIZED(-1),
  ;

  public companion object {
    public fun forNumber(`value`: Int): FollowAction = when (value) {
      0 -> FOLLOW_ACTION_UNSPECIFIED
      1 -> FOLLOW_ACTION_FOLLOW
      2 -> FOLLOW_ACTION_UNFOLLOW
      else -> UNRECOGNIZED
    }
  }
}

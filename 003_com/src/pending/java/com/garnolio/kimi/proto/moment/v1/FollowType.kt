/*
 * Maps wire integers to follow list types; forNumber sends any value other than 0, 1 or 2 to
 * UNRECOGNIZED.
 */
package com.garnolio.kimi.proto.moment.v1

/**
 * 关注类型
 */
public enum class FollowType(public val number: Int) {
  FOLLOW_TYPE_UNSPECIFIED(0),
  FOLLOW_TYPE_FOLLOWERS(1),
  FOLLOW_TYPE_FOLLOWINGS(2),
  UNRECOGNIZED(-1),
  ;

  public companion object {
    public fun forNumber(`value`: Int): FollowType = when (value) {
      0 -> FOLLOW_TYPE_UNSPECIFIED
      1 -> FOLLOW_TYPE_FOLLOWERS
      2 -> FOLLOW_TYPE_FOLLOWINGS
      else -> UNRECOGNIZED
    }
  }
}

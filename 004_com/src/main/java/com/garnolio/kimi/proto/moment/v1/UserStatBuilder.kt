/*
 * Mutable editor for UserStat: each var is seeded from the given stat, then build() copies the
 * current values into a new object.
 */
package com.garnolio.kimi.proto.moment.v1

class UserStatBuilder(stat: UserStat = UserStat()) {
    var followingNum: Int = stat.followingNum
    var followerNum: Int = stat.followerNum
    var momentLikesNum: Int = stat.momentLikesNum
    var momentNum: Int = stat.momentNum

    fun build() = UserStat(
        followingNum = followingNum,
        followerNum = followerNum,
        momentLikesNum = momentLikesNum,
        momentNum = momentNum
    )
}

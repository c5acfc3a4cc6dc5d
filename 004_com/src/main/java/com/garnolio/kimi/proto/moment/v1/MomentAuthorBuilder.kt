/*
 * Mutable copy of a MomentAuthor: each present nested message becomes its own builder for in-place
 * edits.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class MomentAuthorBuilder(from: MomentAuthor = MomentAuthor()) {
    var _userBase: UserBaseBuilder? = from._userBase?.newBuilder()

    var _userStat: UserStatBuilder? = from._userStat?.newBuilder()

    var type: AuthorType = from.type

    var _relationStatus: UserRelationStatusBuilder? = from._relationStatus?.newBuilder()

    /**
     * Absent builders stay null, so hasUserBase and the other has-flags remain false on the
     * result.
     */
    fun build(): MomentAuthor = MomentAuthor(
        _userBase = _userBase?.build(),
        _userStat = _userStat?.build(),
        type = type,
        _relationStatus = _relationStatus?.build()
    )
}

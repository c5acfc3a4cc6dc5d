/*
 * Mutable counterpart of UserInfo: the constructor turns each present sub-message into its own
 * builder, and build() converts them back, so unset fields stay null instead of becoming defaults.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class UserInfoBuilder(info: UserInfo = UserInfo()) {
    var _userBase: com.garnolio.kimi.proto.moment.v1.UserBaseBuilder? =
        info._userBase?.newBuilder()

    var _userStat: com.garnolio.kimi.proto.moment.v1.UserStatBuilder? =
        info._userStat?.newBuilder()

    var _interactionStatus: com.garnolio.kimi.proto.moment.v1.UserRelationStatusBuilder? =
        info._interactionStatus?.newBuilder()

    var isDeleted: Boolean = info.isDeleted

    /**
     * A null nested builder yields a null field, which keeps the matching hasX flag false in the
     * result.
     */
    fun build() = UserInfo(
        _userBase = _userBase?.build(),
        _userStat = _userStat?.build(),
        _interactionStatus = _interactionStatus?.build(),
        isDeleted = isDeleted
    )
}

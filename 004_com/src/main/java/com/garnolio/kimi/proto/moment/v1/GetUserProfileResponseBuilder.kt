/*
 * Turns a response into mutable builders and back: each part that is present gets its own builder
 * from newBuilder, and each absent part stays null.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class GetUserProfileResponseBuilder(
    response: GetUserProfileResponse = GetUserProfileResponse(),
) {
    public var _userBase: UserBaseBuilder? = response._userBase?.newBuilder()

    public var _userStat: UserStatBuilder? = response._userStat?.newBuilder()

    public var _interactionStatus: UserRelationStatusBuilder? =
            response._interactionStatus?.newBuilder()

    public var _userInfo: UserInfoBuilder? = response._userInfo?.newBuilder()

    /**
     * Only non-null builders are built, so a part left null stays absent in the new response and
     * its has-flag reads false.
     */
    public fun build(): GetUserProfileResponse = GetUserProfileResponse(
        _userBase = _userBase?.build(),
        _userStat = _userStat?.build(),
        _interactionStatus = _interactionStatus?.build(),
        _userInfo = _userInfo?.build(),
    )
}

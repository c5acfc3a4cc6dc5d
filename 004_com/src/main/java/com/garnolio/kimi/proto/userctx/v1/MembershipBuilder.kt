/*
 * Holds a mutable copy of a Membership's level until build makes a new message.
 */
package com.garnolio.kimi.proto.userctx.v1

class MembershipBuilder(
    membership: Membership = Membership(),
) {
    var level: Membership.Level = membership.level

    fun build(): Membership = Membership(
        level = level,
    )
}

/*
 * Mutable builder seeded from a given or default UserRelationStatus; its fields can be reassigned,
 * and build() returns a new immutable status from their current values.
 */
package com.garnolio.kimi.proto.moment.v1

class UserRelationStatusBuilder(status: UserRelationStatus =
        UserRelationStatus()) {
        public var followStatus: FollowStatus = status.followStatus

        public var blockStatus: BlockStatus = status.blockStatus

    public fun build(): UserRelationStatus = UserRelationStatus(
        followStatus = this.followStatus,
        blockStatus = this.blockStatus
    )
}

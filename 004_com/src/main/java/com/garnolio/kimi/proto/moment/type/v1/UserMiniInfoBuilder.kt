/*
 * Seeds mutable fields from a UserMiniInfo, or from defaults, for editing; build copies their
 * current values into a new UserMiniInfo.
 */
package com.garnolio.kimi.proto.moment.type.v1

class UserMiniInfoBuilder(info: UserMiniInfo = UserMiniInfo()) {
    var userId: CharSequence = info.userId
    var name: CharSequence = info.name
    var bio: CharSequence = info.bio
    var avatarUrl: CharSequence = info.avatarUrl
    var isDeleted: Boolean = info.isDeleted

    /**
     * toString turns any CharSequence, such as a StringBuilder, into a plain String.
     */
    fun build(): UserMiniInfo = UserMiniInfo(
        userId = userId.toString(),
        name = name.toString(),
        bio = bio.toString(),
        avatarUrl = avatarUrl.toString(),
        isDeleted = isDeleted,
    )
}

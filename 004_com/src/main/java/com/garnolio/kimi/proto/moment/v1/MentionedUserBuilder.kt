/*
 * Mutable builder seeded from a MentionedUser; build() converts each CharSequence field into a
 * String to create a new message.
 */
package com.garnolio.kimi.proto.moment.v1

class MentionedUserBuilder(message: MentionedUser = MentionedUser()) {
    var userId: CharSequence = message.userId
    var name: CharSequence = message.name
    var avatarUrl: CharSequence = message.avatarUrl
    fun build() = MentionedUser(userId.toString(), name.toString(), avatarUrl.toString())
}

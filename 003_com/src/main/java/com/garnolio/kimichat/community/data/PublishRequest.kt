/*
 * Bundles a post's text, title and mentioned users, and nests a closed set of post kinds: shared
 * chat or image.
 */
package com.garnolio.kimichat.community.data

import com.garnolio.kimi.proto.moment.v1.MentionedUser

data class PublishRequest(
    val text: String,
    val title: String,
    val mentionUsers: List<MentionedUser>,
) {
    sealed class PublishType {
        data object ShareChat: PublishType()
        data object Image: PublishType()
    }
}

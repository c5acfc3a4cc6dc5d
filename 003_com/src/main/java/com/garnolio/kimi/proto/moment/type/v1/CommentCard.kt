/*
 * Describes a serializable comment with an optional author, like state, mentions and links, adding
 * derived accessors for a non-null author and list counts.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CommentCard(
    val id: String = "",
    val content: String = "",
    @SerialName("author")
    val _author: UserMiniInfo? = null,
    val likeNum: Int = 0,
    val isLiked: Boolean = false,
    val mentions: List<MentionedUser> = emptyList(),
    val links: List<Link> = emptyList(),
) {
    /**
     * Never null: falls back to a default UserMiniInfo, so check hasAuthor to tell a real author
     * from the placeholder.
     */
    val author: UserMiniInfo
        get() = _author ?: UserMiniInfo()

    val hasAuthor: Boolean
        get() = _author != null

    val mentionsList: List<MentionedUser>
        get() = mentions

    val mentionsCount: Int
        get() = mentions.size

    val linksList: List<Link>
        get() = links

    val linksCount: Int
        get() = links.size
}

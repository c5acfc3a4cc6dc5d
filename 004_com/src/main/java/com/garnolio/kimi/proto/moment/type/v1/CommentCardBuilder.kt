/*
 * Turns a CommentCard into mutable fields so it can be edited and rebuilt: the constructor takes
 * each value from the given card, turning the author, mentions and links into their builders, and
 * build() converts them back into a new CommentCard.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.newBuilder

public class CommentCardBuilder(
    card: CommentCard = CommentCard()
) {
    public var id: CharSequence = card.id

    public var content: CharSequence = card.content

    /**
     * Stays null when the source card has no author, and build() then passes null through.
     */
    public var _author: UserMiniInfoBuilder? = card._author?.newBuilder()

    public var likeNum: Int = card.likeNum

    public var isLiked: Boolean = card.isLiked

    public var mentions: MutableList<MentionedUserBuilder> =
            card.mentions.map { it.newBuilder() }.toMutableList()

    public var links: MutableList<LinkBuilder> = card.links.map { it.newBuilder() }.toMutableList()

    public fun build(): CommentCard {
        val idStr = id.toString()
        val contentStr = content.toString()
        val authorTemp = _author
        val authorResult = authorTemp?.build()
        return CommentCard(
                id = idStr,
                content = contentStr,
                _author = authorResult,
                likeNum = likeNum,
                isLiked = isLiked,
                mentions = mentions.map { it.build() },
                links = links.map { it.build() }
        )
    }
}

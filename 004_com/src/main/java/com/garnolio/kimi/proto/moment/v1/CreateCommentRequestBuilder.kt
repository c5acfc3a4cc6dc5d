/*
 * Holds editable copies of a CreateCommentRequest's fields, with nested content, mentions and
 * links turned into their own builders through newBuilder. build() turns every builder back into
 * an immutable request, calling toString on each CharSequence.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.moment.type.v1.UploadLinkBuilder
import com.garnolio.kimi.proto.newBuilder

class CreateCommentRequestBuilder(
    request: CreateCommentRequest = CreateCommentRequest()
) {
    var momentId: CharSequence = request.momentId

    var _targetCommentId: CharSequence? = request._targetCommentId

    var _content: CommentContentBuilder? = request._content?.let { it.newBuilder() }

    /**
     * Mapping gives a new mutable list, so adding or removing builders leaves the source request's
     * list as it was.
     */
    var mentions: MutableList<MentionedUserBuilder> = request.mentions.map { it.newBuilder() }.toMutableList()

    var links: MutableList<UploadLinkBuilder> = request.links.map { it.newBuilder() }.toMutableList()

    /**
     * Each call builds fresh nested objects from the builders' current state. A null target
     * comment id or content stays null.
     */
    fun build(): CreateCommentRequest = CreateCommentRequest(
        momentId = momentId.toString(),
        _targetCommentId = _targetCommentId?.toString(),
        _content = _content?.build(),
        mentions = mentions.map { it.build() },
        links = links.map { it.build() }
    )

    class MentionedUserBuilder(
        user: CreateCommentRequest.MentionedUser = CreateCommentRequest.MentionedUser()
    ) {
        var userId: CharSequence = user.userId

        var name: CharSequence = user.name

        fun build(): CreateCommentRequest.MentionedUser = CreateCommentRequest.MentionedUser(
            userId = userId.toString(),
            name = name.toString()
        )
    }
}

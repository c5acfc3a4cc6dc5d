/*
 * Copies an UpdateMomentRequest into mutable fields that callers can edit, and build then
 * assembles a new request from their current values. Nested images, mentions and links become
 * their own builders, so each one can be changed in place before it is rebuilt.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.moment.type.v1.UploadLinkBuilder
import com.garnolio.kimi.proto.newBuilder

public class UpdateMomentRequestBuilder(request: UpdateMomentRequest = UpdateMomentRequest()) {
    /**
     * The text fields accept any CharSequence, and build turns each one into a String with
     * toString.
     */
    public var id: CharSequence = request.id
    public var text: CharSequence = request.text
    public var title: CharSequence = request.title
    public var chatShareId: CharSequence = request.chatShareId
    public var visibility: MomentVisibility = request.visibility
    /**
     * Stays null through build when it is unset.
     */
    public var _artifactShareId: CharSequence? = request._artifactShareId
    public var images: MutableList<ImageUploadInfoBuilder> = request.images.map {
            it.newBuilder() }.toMutableList()
    public var mentions: MutableList<MentionedUserBuilder> = request.mentions.map { it.newBuilder() }.toMutableList()
    public var links: MutableList<UploadLinkBuilder> = request.links.map { it.newBuilder() }.toMutableList()

    public fun build(): UpdateMomentRequest = UpdateMomentRequest(
        id.toString(),
        text.toString(),
        title.toString(),
        chatShareId.toString(),
        visibility,
        _artifactShareId?.toString(),
        images.map { it.build() },
        mentions.map { it.build() },
        links.map { it.build() }
    )
}

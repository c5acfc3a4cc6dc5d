/*
 * Holds mutable builders for a MomentContent message and its nested media and external-link parts.
 * Each constructor copies every field of a given message, or of a default one, and turns nested
 * messages and list items into their own builders so they can be edited in place. build() walks
 * the same tree back: it converts CharSequence fields with toString() and calls build() on each
 * nested builder.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.moment.type.v1.LinkBuilder
import com.garnolio.kimi.proto.moment.type.v1.MomentChatInfoBuilder
import com.garnolio.kimi.proto.moment.type.v1.MomentType

// ===== MomentContent Builder =====
class MomentContentBuilder(
    content: MomentContent = MomentContent()
) {
    var text: CharSequence = content.text
    var title: CharSequence = content.title
    /**
     * A null _media in the source stays null here. build() then emits no media unless a
     * MomentMediaBuilder is assigned first.
     */
    var _media: MomentMediaBuilder? = content._media?.let { it.newBuilder() }
    var source: MomentSource = content.source
    var _externalLink: MomentExternalLinkBuilder? =
        content._externalLink?.let { it.newBuilder() }
    var _chatInfo: MomentChatInfoBuilder? = content._chatInfo?.let { it.newBuilder() }
    var chatShareId: CharSequence = content.chatShareId
    var type: MomentType = content.type
    var excerpt: CharSequence = content.excerpt
    var visibility: MomentVisibility = content.visibility
    var textType: TextType = content.textType
    /**
     * Unlike the other text fields, this one is nullable and stays null through build() when
     * unset.
     */
    var _artifactShareId: CharSequence? = content._artifactShareId
    /**
     * map creates a new mutable list of builders, so adding or removing mentions here leaves the
     * source content's list untouched.
     */
    var mentions: MutableList<MentionedUserBuilder> =
        content.mentions.map { it.newBuilder() }.toMutableList()
    var links: MutableList<LinkBuilder> =
        content.links.map { it.newBuilder() }.toMutableList()

    /**
     * Reads the builder's current state on every call, so editing and calling build() again yields
     * a fresh MomentContent. Enum fields such as source and visibility pass through as they are.
     */
    fun build(): MomentContent = com.garnolio.kimi.proto.moment.v1.MomentContent(
        text = text.toString(),
        title = title.toString(),
        _media = _media?.build(),
        source = source,
        _externalLink = _externalLink?.build(),
        _chatInfo = _chatInfo?.build(),
        chatShareId = chatShareId.toString(),
        type = type,
        excerpt = excerpt.toString(),
        visibility = visibility,
        textType = textType,
        _artifactShareId = _artifactShareId?.toString(),
        mentions = mentions.map { it.build() },
        links = links.map { it.build() }
    )


    // ===== MomentMedia Builder =====
    class MomentMediaBuilder(
        media: MomentContent.MomentMedia = MomentContent.MomentMedia()
    ) {
        var videoUrl: CharSequence = media.videoUrl
        var images: MutableList<ImageInfoBuilder> =
            media.images.map { it.newBuilder() }.toMutableList()

        // Images are built in list order, so reordering the builders reorders the output.
        fun build(): MomentContent.MomentMedia = MomentContent.MomentMedia(
            videoUrl = videoUrl.toString(),
            images = images.map { it.build() }
        )
    }

    // ===== MomentExternalLink Builder =====
    class MomentExternalLinkBuilder(
        link: MomentContent.MomentExternalLink = MomentContent.MomentExternalLink()
    ) {
        var url: CharSequence = link.url
        /**
         * A missing cover image stays null here and in build().
         */
        var _coverImage: ImageInfoBuilder? = link._coverImage?.let { it.newBuilder() }
        var title: CharSequence = link.title
        var description: CharSequence = link.description

        fun build(): MomentContent.MomentExternalLink = MomentContent.MomentExternalLink(
            url = url.toString(),
            _coverImage = _coverImage?.build(),
            title = title.toString(),
            description = description.toString()
        )
    }
}

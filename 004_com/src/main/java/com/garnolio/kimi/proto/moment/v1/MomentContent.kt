/*
 * Models a moment's serializable content, plus nested media and external-link records. The shape
 * follows protobuf conventions: optional sub-messages are stored in nullable backing fields under
 * their wire names. Public accessors swap in shared Default instances, report presence through
 * has-flags and expose enum numbers and list counts. Enum fields default to forNumber(0).
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.type.v1.MomentChatInfo
import com.garnolio.kimi.proto.moment.type.v1.MomentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every constructor parameter has a default, so MomentContent() with no arguments is the empty
 * message kept in Default.
 */
@Serializable
@Stable
data class MomentContent(
    val text: String = "",
    val title: String = "",
    @SerialName("media")
    val _media: MomentMedia? = null,
    val source: MomentSource = MomentSource.forNumber(0),
    @SerialName("externalLink")
    val _externalLink: MomentExternalLink? = null,
    @SerialName("chatInfo")
    val _chatInfo: MomentChatInfo? = null,
    val chatShareId: String = "",
    val type: MomentType = MomentType.forNumber(0),
    val excerpt: String = "",
    val visibility: MomentVisibility = MomentVisibility.forNumber(0),
    val textType: TextType = TextType.forNumber(0),
    @SerialName("artifactShareId")
    val _artifactShareId: String? = null,
    val mentions: List<MentionedUser> = kimiListOf(),
    val links: List<Link> = kimiListOf(),
) {
    /**
     * This getter never returns null. Callers must check hasMedia to tell an absent media block
     * from an empty one, because both give the same field values.
     */
    val media: MomentMedia get() = _media ?: MomentMedia.Default
    val hasMedia: Boolean get() = _media != null
    /**
     * sourceValue, typeValue, visibilityValue and textTypeValue each return the numeric code of
     * their enum rather than the enum itself.
     */
    val sourceValue: Int get() = source.number
    val externalLink: MomentExternalLink get() = _externalLink ?: MomentExternalLink.Default
    val hasExternalLink: Boolean get() = _externalLink != null
    val chatInfo: MomentChatInfo get() = _chatInfo ?: MomentChatInfo.Default
    val hasChatInfo: Boolean get() = _chatInfo != null
    val typeValue: Int get() = type.number
    val visibilityValue: Int get() = visibility.number
    val textTypeValue: Int get() = textType.number
    /**
     * The getter returns the same fallback whether the id is unset or set to that value, so only
     * hasArtifactShareId tells the two apart.
     */
    val artifactShareId: String get() = _artifactShareId ?: ""
    val hasArtifactShareId: Boolean get() = _artifactShareId != null
    val mentionsList: List<MentionedUser> get() = mentions
    val mentionsCount: Int get() = mentions.size
    val linksList: List<com.garnolio.kimi.proto.moment.type.v1.Link> get() = links
    val linksCount: Int get() = links.size

    companion object {
        val Default: MomentContent = MomentContent()
        /**
         * The JVM name lets Java callers use getDefaultInstance() while Kotlin reads default; both
         * return the single Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: MomentContent get() = Default
    }

    @Serializable
    @Stable
    data class MomentMedia(
        val videoUrl: String = "",
        val images: List<ImageInfo> = kimiListOf(),
    ) {
        val imagesList: List<ImageInfo> get() = images
        val imagesCount: Int get() = images.size

        companion object {
            val Default: MomentMedia = MomentMedia()
            @get:JvmName("getDefaultInstance")
            val default: MomentMedia get() = Default
        }
    }

    @Serializable
    @Stable
    data class MomentExternalLink(
        val url: String = "",
        @SerialName("coverImage")
        val _coverImage: ImageInfo? = null,
        val title: String = "",
        val description: String = "",
    ) {
        /**
         * This uses the same null fallback as the outer accessors, with hasCoverImage reporting
         * whether a cover image was actually present.
         */
        val coverImage: ImageInfo get() = _coverImage ?: ImageInfo.Default
        val hasCoverImage: Boolean get() = _coverImage != null

        companion object {
            val Default: MomentExternalLink = MomentExternalLink()
            @get:JvmName("getDefaultInstance")
            val default: MomentExternalLink get() = Default
        }
    }
}

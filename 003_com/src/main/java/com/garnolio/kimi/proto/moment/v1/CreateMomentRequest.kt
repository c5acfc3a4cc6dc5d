/*
 * Holds the serializable request body for creating a moment, with defaults on every field so
 * omitted JSON keys decode to empty values, plus read-only accessors derived from the stored
 * fields.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.UploadLink
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class CreateMomentRequest(
    @SerialName("text")
    public val text: String = "",
    @SerialName("title")
    public val title: String = "",
    @SerialName("chatShareId")
    public val chatShareId: String = "",
    @SerialName("visibility")
    public val visibility: MomentVisibility = MomentVisibility.forNumber(0),
    @SerialName("images")
    public val images: List<ImageUploadInfo> = emptyList(),
    @SerialName("mentions")
    public val mentions: List<MentionedUser> = emptyList(),
    @SerialName("links")
    public val links: List<UploadLink> = emptyList(),
    /** Null when the post shares no artifact, keeping "unset" apart from an empty id. */
    @SerialName("artifactShareId")
    public val _artifactShareId: String? = null,
    /** Ids of the topics (hashtags) the post is filed under. */
    @SerialName("hashtagIds")
    public val hashtagIds: List<Long> = emptyList(),
) {
    /**
     * Reads as an empty string when unset, so callers needing the difference must check
     * hasArtifactShareId.
     */
    public val artifactShareId: String
        get() = _artifactShareId ?: ""

    /**
     * True even for an explicit empty id, since only null counts as absent.
     */
    public val hasArtifactShareId: Boolean
        get() = _artifactShareId != null

    /**
     * Exposes the numeric code of the chosen visibility rather than the enum itself.
     */
    public val visibilityValue: Int
        get() = visibility.number

    public val imagesList: List<ImageUploadInfo>
        get() = images

    /**
     * Each count is computed from its list on every read, so it always matches the list accessor.
     */
    public val imagesCount: Int
        get() = images.size

    public val mentionsList: List<MentionedUser>
        get() = mentions

    public val mentionsCount: Int
        get() = mentions.size

    public val linksList: List<UploadLink>
        get() = links

    public val linksCount: Int
        get() = links.size
}

/*
 * Request body for editing a moment, serialized with kotlinx under the listed JSON names. Every
 * constructor field has a default, so a partial edit can be built. The getters below are computed
 * on each read and have no backing fields, so they are not serialized.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.UploadLink
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 编辑
@Serializable
@Stable
data class UpdateMomentRequest(
    @SerialName("id")
    val id: String = "",
    @SerialName("text")
    val text: String = "",
    @SerialName("title")
    val title: String = "",
    @SerialName("chatShareId")
    val chatShareId: String = "",
    @SerialName("visibility")
    val visibility: MomentVisibility = MomentVisibility.forNumber(0),
    /** Null when the post shares no artifact. */
    @SerialName("artifactShareId")
    val _artifactShareId: String? = null,
    @SerialName("images")
    val images: List<ImageUploadInfo> = emptyList(),
    @SerialName("mentions")
    val mentions: List<MentionedUser> = emptyList(),
    @SerialName("links")
    val links: List<UploadLink> = emptyList(),
) {
    /**
     * The visibility enum's number rather than the enum itself.
     */
    val visibilityValue: Int
        get() = visibility.number

    /**
     * Turns a null _artifactShareId into "", so callers see no difference between no artifact and
     * an empty id.
     */
    val artifactShareId: String
        get() = _artifactShareId ?: ""

    val imagesList: List<ImageUploadInfo>
        get() = images

    /**
     * Always equals images.size, so it cannot drift from the list.
     */
    val imagesCount: Int
        get() = images.size

    val mentionsList: List<MentionedUser>
        get() = mentions

    val mentionsCount: Int
        get() = mentions.size

    val linksList: List<UploadLink>
        get() = links

    /**
     * Counts links as they stand, duplicates included.
     */
    val linksCount: Int
        get() = links.size
}

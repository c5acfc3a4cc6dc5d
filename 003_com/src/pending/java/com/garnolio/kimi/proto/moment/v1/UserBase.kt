/*
 * Serializable user profile whose text fields default to empty strings, while the avatar stays
 * nullable behind non-null and presence accessors.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UserBase(
    @SerialName("userId")
    val userId: String = "",
    @SerialName("name")
    val name: String = "",
    @SerialName("bio")
    val bio: String = "",
    @SerialName("avatarImage")
    val _avatarImage: AvatarImage? = null
) {
    /**
     * An absent avatar yields a default AvatarImage, so only hasAvatarImage shows whether one was
     * sent.
     */
    val avatarImage: AvatarImage get() = _avatarImage ?: AvatarImage()

    val hasAvatarImage: Boolean get() = _avatarImage != null
}

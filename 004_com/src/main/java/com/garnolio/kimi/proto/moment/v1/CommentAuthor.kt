/*
 * Holds a comment author's id, name and optional avatar, with every field defaulted so an empty
 * instance is valid. The avatar is stored nullable under "avatarImage"; avatarImage substitutes
 * AvatarImage.Default, while hasAvatarImage reports whether one was set.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class CommentAuthor(
    public val userId: String = "",
    public val name: String = "",
    @SerialName("avatarImage")
    public val _avatarImage: AvatarImage? = null,
) {
    // Falls back to the default image when none is set
    public val avatarImage: AvatarImage
        get() = _avatarImage ?: AvatarImage.Default

    public val hasAvatarImage: Boolean
        get() = _avatarImage != null

    public companion object {
        public val Default: CommentAuthor = CommentAuthor()
        /**
         * Java callers reach the same shared Default through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: CommentAuthor get() = Default
    }
}

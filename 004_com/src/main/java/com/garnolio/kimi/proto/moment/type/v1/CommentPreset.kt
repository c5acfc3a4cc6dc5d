/*
 * Holds a serializable preset comment with an id, text and mentioned users, each defaulting to
 * empty; the companion exposes one shared empty instance.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class CommentPreset(
    @SerialName("id")
    public val id: String = "",
    @SerialName("content")
    public val content: String = "",
    @SerialName("mentions")
    public val mentions: List<MentionedUser> = kimiListOf(),
) {
    public val mentionsList: List<MentionedUser> get() = mentions
    public val mentionsCount: Int get() = mentions.size
    public companion object {
        public val Default: CommentPreset = CommentPreset()
        /**
         * This JVM getter name gives Java callers getDefaultInstance(), which returns the same
         * Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: CommentPreset get() = Default
    }
}

/*
 * A chat turn holding a role and its text, serialized under the keys "role" and "content".
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class UploadChatSegment(
    @SerialName("role")
    public val role: ChatRole = ChatRole.forNumber(0),
    @SerialName("content")
    public val content: String = "",
) {
    /**
     * Reads the number back from the enum, so an UNRECOGNIZED role gives -1.
     */
    public val roleValue: Int
        get() = role.number
}

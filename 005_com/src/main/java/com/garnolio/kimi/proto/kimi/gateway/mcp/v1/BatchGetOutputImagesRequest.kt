package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Asks for several image files of a chat's output at once, by their file URIs.
 */
@Serializable
@Stable
public data class BatchGetOutputImagesRequest(
    @SerialName("chatId")
    val chatId: String = "",
    @SerialName("fileUris")
    val fileUris: List<String> = kimiListOf(),
) {
    /**
     * Alias of fileUris. fileUrisCount below is its size, 0 for an empty request.
     */
    public val fileUrisList: List<String>
        get() = fileUris

    public val fileUrisCount: Int
        get() = fileUris.size

    /**
     * Default has an empty chatId and no file URIs.
     */
    public companion object {
        public val Default: BatchGetOutputImagesRequest = BatchGetOutputImagesRequest()
    }
}

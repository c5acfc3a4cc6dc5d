/*
 * Holds a hashtag icon's file id, width and height as a serializable, Compose-stable value; absent
 * JSON keys fall back to an empty string and zero.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class HashtagIconUploadInfo(
    @SerialName("fileId")
    val fileId: String = "",
    @SerialName("width")
    val width: Int = 0,
    @SerialName("height")
    val height: Int = 0,
)

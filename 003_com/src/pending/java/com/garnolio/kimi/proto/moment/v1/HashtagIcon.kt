/*
 * Serializable, Compose-stable record of an icon's file id, URL, width and height.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoded input may omit any field.
 */
@Serializable
@Stable
data class HashtagIcon(
    val fileId: String = "",
    val url: String = "",
    val width: Int = 0,
    val height: Int = 0,
)

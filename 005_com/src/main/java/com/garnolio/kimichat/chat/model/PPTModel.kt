/*
 * Serializable, immutable PPT data whose fields all have defaults, so a no-argument instance can
 * serve as an empty model.
 */
package com.garnolio.kimichat.chat.model

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.common.efficientListOf
import kotlinx.serialization.Serializable

@Serializable // 序列化支持
@Immutable
data class PPTModel(
    val jsonVersion: String = "v1",
    val outline: Outline = Outline(),
    val chapters: List<Chapter> = efficientListOf()
)

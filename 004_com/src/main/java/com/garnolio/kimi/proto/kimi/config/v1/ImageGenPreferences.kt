/*
 * Serializable image-generation preferences: a prompt string and a list of ratio strings, read
 * through list and count accessors, with one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 图片生成的偏好设置。
 *
 * - [prompt] 偏好的图片生成词条
 * - [ratios] 偏好的图片尺寸列表
 */
@Serializable
@Stable
data class ImageGenPreferences(
    @SerialName("prompt")
    val prompt: String = "",
    @SerialName("ratios")
    val ratios: List<String> = kimiListOf(),
) {
    val ratiosList: List<String>
        get() = ratios

    val ratiosCount: Int
        get() = ratios.size

    companion object {
        val Default = ImageGenPreferences()
        /**
         * Java callers reach the same shared Default object through getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: ImageGenPreferences get() = Default
    }
}

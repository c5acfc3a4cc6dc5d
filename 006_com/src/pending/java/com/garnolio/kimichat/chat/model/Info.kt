/*
 * Serializable flags plus an image ratio string; every field has a default, so JSON missing any
 * key still decodes.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Info(
    val stop: Boolean = false,
    @SerialName("by_recommend_kimiplus")
    val byRecommendKimiplus: Boolean = false,
    @SerialName("image_gen_ratio")
    val imageGenRatio: String = "",
    @SerialName("use_image_gen")
    val useImageGen: Boolean = false
)

/*
 * Serializable set of flags plus an image ratio string, with @SerialName mapping snake_case JSON
 * keys onto Kotlin properties.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills in any missing key; only canContinue is a var
 * and can change after decoding.
 */
@Serializable
data class Info(
    val stop: Boolean = false,
    @SerialName("by_recommend_kimiplus")
    val byRecommendKimiplus: Boolean = false,
    @SerialName("image_gen_ratio")
    val imageGenRatio: String = "",
    @SerialName("use_image_gen")
    val useImageGen: Boolean = false,
    @SerialName("can_continue")
    var canContinue: Boolean = false
)

/*
 * Holds one label's text in two locales, serialized under the keys zh-CN and en-US; a missing key
 * leaves that text empty.
 */
package com.garnolio.kimichat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LabelTip(
    @SerialName("zh-CN")
    val zh: String = "",
    @SerialName("en-US")
    val en: String = ""
)

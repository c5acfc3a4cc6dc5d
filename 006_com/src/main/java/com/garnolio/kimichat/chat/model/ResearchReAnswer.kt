/*
 * Decodes three research counts from snake_case JSON keys, each 0 when absent; isEmpty is true
 * only when all three are 0.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResearchReAnswer(
    @SerialName("used_target_number")
    val usedTargetNumber: Int = 0,
    @SerialName("used_url_number")
    val usedUrlNumber: Int = 0,
    @SerialName("read_url_number")
    val readUrlNumber: Int = 0,
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var delayed = false

    val isEmpty: Boolean
        get() = usedTargetNumber == 0 && usedUrlNumber == 0 && readUrlNumber == 0

}

/*
 * Holds a decoded response of feedback label groups, each tying a feedback type to positive and
 * negative label strings.
 */
package com.garnolio.kimichat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeedbackLabel(
    val groups: List<LabelGroup> = emptyList()
) : BaseResponse() {

    /**
     * Every field has a default, so a group with missing keys decodes with empty strings or lists
     * instead of failing.
     */
    @Serializable
    data class LabelGroup(
        val description: String = "",
        @SerialName("feedback_type")
        val feedbackType: String = "",
        val negative: List<String> = emptyList(),
        val positive: List<String> = emptyList(),
    )
}

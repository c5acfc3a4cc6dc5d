/*
 * Holds one feedback configuration as an immutable serializable value: a type, a description and
 * two lists of option strings. Missing fields default to the unspecified type or to empty values.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class Feedback (
    @SerialName("type")
    val type: FeedbackType = FeedbackType.forNumber(0),
    @SerialName("description")
    val description: String = "",
    @SerialName("positiveOptions")
    val positiveOptions: List<String> = kimiListOf(),
    @SerialName("negativeOptions")
    val negativeOptions: List<String> = kimiListOf()
) {
    /**
     * Gives the enum's number, so the default gives 0 (FEEDBACK_TYPE_UNSPECIFIED) and UNRECOGNIZED
     * gives -1.
     */
    val typeValue: Int
        get() = type.number

    val positiveOptionsList: List<String>
        get() = positiveOptions

    val positiveOptionsCount: Int
        get() = positiveOptions.size

    val negativeOptionsList: List<String>
        get() = negativeOptions

    val negativeOptionsCount: Int
        get() = negativeOptions.size

    companion object {
        val Default = Feedback()
    }
}

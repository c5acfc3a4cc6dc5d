/*
 * Describes one image in a chat message as a data class that kotlinx.serialization maps field by
 * field through the @SerialName keys. Each field defaults to an empty string, zero, or the enum
 * member for number 0. The nested Source and State enums each carry a wire number, and their
 * forNumber turns any unlisted number into UNRECOGNIZED. stateValue and sourceValue read those
 * numbers back out.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ImageItem(
    @SerialName("id")
    val id: String = "",
    @SerialName("caption")
    val caption: String = "",
    @SerialName("state")
    val state: State = State.forNumber(0),
    @SerialName("url")
    val url: String = "",
    @SerialName("originUrl")
    val originUrl: String = "",
    @SerialName("thumbnailUrl")
    val thumbnailUrl: String = "",
    @SerialName("fullSizeUrl")
    val fullSizeUrl: String = "",
    @SerialName("displaySource")
    val displaySource: String = "",
    @SerialName("width")
    val width: Int = 0,
    @SerialName("height")
    val height: Int = 0,
    @SerialName("source")
    val source: Source = Source.forNumber(0),
    @SerialName("fileId")
    val fileId: String = "",
    @SerialName("sourceSiteUrl")
    val sourceSiteUrl: String = "",
) {
    /**
     * Returns the enum's own number, so an unlisted input is not preserved: forNumber(9) gives
     * UNRECOGNIZED, and stateValue then reads -1, not 9.
     */
    val stateValue: Int
        get() = state.number

    val sourceValue: Int
        get() = source.number

    /**
     * This keeps the plugin's generated serializer reachable through generatedSerializer(), which
     * the nested Serializer class below passes on.
     */
    @KeepGeneratedSerializer
    @Serializable(with = Source.Serializer::class)
    enum class Source(val number: Int) {
        SOURCE_UNSPECIFIED(0), SOURCE_GEN(1), SOURCE_SEARCH(2), UNRECOGNIZED(-1);

        companion object {
            // Unknown numbers map to UNRECOGNIZED
            fun forNumber(value: Int): Source {
                return when (value) {
                    0 -> SOURCE_UNSPECIFIED
                    1 -> SOURCE_GEN
                    2 -> SOURCE_SEARCH
                    else -> UNRECOGNIZED
                }
            }
        }

        /**
         * Hands EnumKSerializer the generated serializer, the entries list and forNumber, so
         * number-to-member lookups follow the same mapping as the companion.
         */
        class Serializer :
            EnumKSerializer<Source>(generatedSerializer(), entries, Source.Companion::forNumber)
    }

    @KeepGeneratedSerializer
    @Serializable(with = State.Serializer::class)
    enum class State(val number: Int) {
        STATE_UNSPECIFIED(0),
        STATE_INIT(1),
        STATE_FAILURE(2),
        STATE_SUCCESS(3),
        STATE_GENERATION(4),
        STATE_CANCELLATION(5),
        UNRECOGNIZED(-1);

        companion object {
            // Unknown numbers map to UNRECOGNIZED
            fun forNumber(value: Int): State {
                // A number such as 6 falls to else and yields UNRECOGNIZED, whose number is -1.
                return when (value) {
                    0 -> STATE_UNSPECIFIED
                    1 -> STATE_INIT
                    2 -> STATE_FAILURE
                    3 -> STATE_SUCCESS
                    4 -> STATE_GENERATION
                    5 -> STATE_CANCELLATION
                    else -> UNRECOGNIZED
                }
            }
        }

        class Serializer :
            EnumKSerializer<State>(generatedSerializer(), entries, State.Companion::forNumber)
    }

    companion object {
        /**
         * Each argument repeats the matching constructor default, so Default equals ImageItem()
         * under data-class equality.
         */
        val Default = ImageItem(
            id = "",
            caption = "",
            state = State.forNumber(0),
            url = "",
            originUrl = "",
            thumbnailUrl = "",
            fullSizeUrl = "",
            displaySource = "",
            width = 0,
            height = 0,
            source = Source.forNumber(0),
            fileId = "",
            sourceSiteUrl = "",
        )
    }
}

/*
 * Models a chat tool entry serialized with kotlinx.serialization: it holds a type, a name and
 * optional search or image-generation metadata kept in nullable backing fields. Public getters
 * replace absent fields with defaults, and the matching has-flags report whether a field was
 * actually present. metadataCase derives which variant is set from those same backing fields.
 * Ratio hands its forNumber mapping to its serializer, so unknown numbers resolve to UNRECOGNIZED.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.EnumKSerializer
import com.garnolio.kimi.proto.kimi.common.v1.ToolType
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Tool(
    @SerialName("type")
    val type: ToolType = ToolType.forNumber(0),
    /**
     * Search metadata of the tool.
     */
    @SerialName("search")
    val _search: Search? = null,
    /**
     * Image generation metadata of the tool.
     */
    @SerialName("genImage")
    val _genImage: GenImage? = null,
    /**
     * Tool name or function name.
     */
    @SerialName("name")
    val name: String = "",
) {

    /**
     * forNumber maps only 2 and 4 to variants, so any other value, for example 3, yields
     * METADATA_NOT_SET.
     */
    enum class MetadataCase(val number: Int) {
        METADATA_NOT_SET(0),

        SEARCH(2),

        GEN_IMAGE(4),

        ;

        companion object {
            fun forNumber(value: Int) = when (value) {
                2 -> SEARCH
                4 -> GEN_IMAGE
                else -> METADATA_NOT_SET
            }
        }
    }

    @Serializable
    @Stable
    data class GenImage(
        @SerialName("force")
        val _force: Boolean? = null,
        @SerialName("ratio")
        val _ratio: Ratio? = null,
    ) {

        @KeepGeneratedSerializer
        @Serializable(Ratio.Serializer::class)
        enum class Ratio(val number: Int) {
            RATIO_UNSPECIFIED(0),

            RATIO_1_1(1),

            RATIO_16_9(2),

            RATIO_9_16(3),

            RATIO_4_3(4),

            RATIO_3_4(5),

            /**
             * forNumber returns this for any number outside 0..5, so 7 gives UNRECOGNIZED.
             */
            UNRECOGNIZED(-1),

            ;

            companion object {

                fun forNumber(value: Int) = when (value) {
                    0 -> RATIO_UNSPECIFIED
                    1 -> RATIO_1_1
                    2 -> RATIO_16_9
                    3 -> RATIO_9_16
                    4 -> RATIO_4_3
                    5 -> RATIO_3_4
                    else -> UNRECOGNIZED
                }
            }

            /**
             * Passes the generated serializer, the entry list and forNumber to EnumKSerializer,
             * which governs how numbers map back to entries.
             */
            class Serializer : EnumKSerializer<Ratio>(
                generatedSerializer(),
                entries,
                Ratio::forNumber
            )
        }

        /**
         * Force flag, `false` when unset.
         */
        val force: Boolean
            get() = _force ?: false

        /**
         * True only when force was present, which separates a stored false from an unset value
         * that also reads as false.
         */
        val hasForce: Boolean
            get() = _force != null

        /**
         * Image ratio, [Ratio.RATIO_UNSPECIFIED] when unset.
         */
        val ratio: Ratio
            get() = _ratio ?: Ratio.forNumber(0)

        /**
         * An explicit RATIO_UNSPECIFIED gives true here, while an absent ratio gives false even
         * though both read the same through ratio.
         */
        val hasRatio: Boolean
            get() = _ratio != null

        val ratioValue: Int
            get() = ratio.number

        companion object {
            /**
             * genImage returns this when _genImage is null, so its force reads false and its ratio
             * reads RATIO_UNSPECIFIED.
             */
            val Default: GenImage = GenImage()
        }
    }

    @Serializable
    @Stable
    data class Search(
        @SerialName("force")
        val force: Boolean = false,
    ) {
        companion object {
            val Default: Search = Search()
        }
    }

    /**
     * Numeric value of the tool type.
     */
    val typeValue: Int
        get() = type.number

    /**
     * Search metadata of the tool.
     */
    val search: Search
        get() = _search ?: Search.Default

    /**
     * Search metadata of the tool.
     */
    val hasSearch: Boolean
        get() = _search != null

    /**
     * Image generation metadata of the tool.
     */
    val genImage: GenImage
        get() = _genImage ?: GenImage.Default

    /**
     * Image generation metadata of the tool.
     */
    val hasGenImage: Boolean
        get() = _genImage != null

    /**
     * Checks search before genImage, so a Tool holding both reports SEARCH, and GEN_IMAGE appears
     * only when search is null.
     */
    val metadataCase: MetadataCase
        get() {
            return when {
                _search != null -> MetadataCase.SEARCH
                _genImage != null -> MetadataCase.GEN_IMAGE
                else -> MetadataCase.METADATA_NOT_SET
            }
        }

    companion object {
        val Default: Tool = Tool()
    }
}

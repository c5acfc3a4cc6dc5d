/*
 * Maps artifact kinds to fixed integer numbers for serialization. The nested Serializer hands the
 * generated enum serializer, all entries and forNumber to EnumKSerializer, so numbers are matched
 * to entries through the same table written out below.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = ArtifactType.Serializer::class)
enum class ArtifactType(val number: Int) {
    ARTIFACT_TYPE_UNSPECIFIED(0),
    ARTIFACT_TYPE_MARKDOWN(1),
    ARTIFACT_TYPE_CODE(2),
    ARTIFACT_TYPE_SLIDES_JSON(3),
    ARTIFACT_TYPE_SLIDES_HTML(4),
    ARTIFACT_TYPE_SLIDES_BANANA(5),
    /**
     * Sentinel that forNumber returns for any number without a listed entry, such as 6, or -1
     * itself.
     */
    UNRECOGNIZED(-1),
    ;

    class Serializer : EnumKSerializer<ArtifactType>(
        generatedSerializer(),
        ArtifactType.entries,
        ::forNumber,
    )

    companion object {
        fun forNumber(number: Int): ArtifactType {
            return when (number) {
                0 -> ARTIFACT_TYPE_UNSPECIFIED
                1 -> ARTIFACT_TYPE_MARKDOWN
                2 -> ARTIFACT_TYPE_CODE
                3 -> ARTIFACT_TYPE_SLIDES_JSON
                4 -> ARTIFACT_TYPE_SLIDES_HTML
                5 -> ARTIFACT_TYPE_SLIDES_BANANA
                else -> UNRECOGNIZED
            }
        }
    }
}

/*
 * Maps artifact kinds to fixed integer numbers. forNumber turns a number back into a constant and
 * sends any unlisted value, such as 4 or -5, to UNRECOGNIZED.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

public enum class ArtifactType(
    public val number: Int,
) {
    ARTIFACT_TYPE_UNSPECIFIED(0),
    ARTIFACT_TYPE_MARKDOWN(1),
    ARTIFACT_TYPE_CODE(2),
    ARTIFACT_TYPE_SLIDES_JSON(3),
    UNRECOGNIZED(-1),
    ;

    public companion object {
        public fun forNumber(value: Int): ArtifactType = when (value) {
            0 -> ARTIFACT_TYPE_UNSPECIFIED
            1 -> ARTIFACT_TYPE_MARKDOWN
            2 -> ARTIFACT_TYPE_CODE
            3 -> ARTIFACT_TYPE_SLIDES_JSON
            else -> UNRECOGNIZED
        }
    }
}

/*
 * Closed, protobuf-style enum of artifact kinds: one singleton per known value, plus an
 * UNRECOGNIZED data class that keeps any other number or name. The companion maps numbers and
 * names to the singletons, falls back to unrecognized() for anything else, and is handed to the
 * nested Serializer for kotlinx.serialization.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import com.garnolio.kimi.proto.kimiListOf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType.Serializer::class)
sealed class ArtifactType(
  index: Int,
  number: Int,
  name: String,
  isKnown: Boolean = true,
) : com.garnolio.kimi.proto.EnumType<com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType>(index, number, name, isKnown) {
  /**
   * Each known value uses the same figure as both index and number, and forName and forNumber must
   * be kept in step with these constructor arguments when a value is added.
   */
  object ARTIFACT_TYPE_UNSPECIFIED : ArtifactType(0, 0, "ARTIFACT_TYPE_UNSPECIFIED")

  object ARTIFACT_TYPE_MARKDOWN : ArtifactType(1, 1, "ARTIFACT_TYPE_MARKDOWN")

  object ARTIFACT_TYPE_CODE : ArtifactType(2, 2, "ARTIFACT_TYPE_CODE")

  object ARTIFACT_TYPE_SLIDES_JSON : ArtifactType(3, 3, "ARTIFACT_TYPE_SLIDES_JSON")

  object ARTIFACT_TYPE_SLIDES_HTML : ArtifactType(4, 4, "ARTIFACT_TYPE_SLIDES_HTML")

  object ARTIFACT_TYPE_SLIDES_BANANA : ArtifactType(5, 5, "ARTIFACT_TYPE_SLIDES_BANANA")

  /**
   * Every unknown value shares index 6, one past the last known value, and keeps the number and
   * name it was given, with isKnown set to false.
   */
  data class UNRECOGNIZED(
    override val number: Int,
    override val name: String,
  ) : ArtifactType(6, number, name, isKnown = false)

  class Serializer : com.garnolio.kimi.proto.EnumTypeKSerializer<com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType>(com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType)

  companion object : com.garnolio.kimi.proto.EnumCompanion<com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType>() {
    val _entriesForJs: kotlin.collections.List<com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType>
      get() = super.entries

    /**
     * The list is in index order, 0 to 5, and leaves out UNRECOGNIZED.
     */
    override fun buildEntries(): kotlin.collections.List<com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType> = kimiListOf(
        ARTIFACT_TYPE_UNSPECIFIED,
        ARTIFACT_TYPE_MARKDOWN,
        ARTIFACT_TYPE_CODE,
        ARTIFACT_TYPE_SLIDES_JSON,
        ARTIFACT_TYPE_SLIDES_HTML,
        ARTIFACT_TYPE_SLIDES_BANANA,
      )

    /**
     * Matching is exact and case-sensitive, so "artifact_type_code" does not match and is sent to
     * unrecognized(name = ...).
     */
    override fun forName(name: String): com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType = when (name) {
      "ARTIFACT_TYPE_UNSPECIFIED" -> ARTIFACT_TYPE_UNSPECIFIED
      "ARTIFACT_TYPE_MARKDOWN" -> ARTIFACT_TYPE_MARKDOWN
      "ARTIFACT_TYPE_CODE" -> ARTIFACT_TYPE_CODE
      "ARTIFACT_TYPE_SLIDES_JSON" -> ARTIFACT_TYPE_SLIDES_JSON
      "ARTIFACT_TYPE_SLIDES_HTML" -> ARTIFACT_TYPE_SLIDES_HTML
      "ARTIFACT_TYPE_SLIDES_BANANA" -> ARTIFACT_TYPE_SLIDES_BANANA
      else -> unrecognized(name = name)
    }

    /**
     * Only 0 to 5 are mapped, so 6 or -1 falls through to unrecognized(number = ...).
     */
    override fun forNumber(number: Int): com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType = when (number) {
      0 -> ARTIFACT_TYPE_UNSPECIFIED
      1 -> ARTIFACT_TYPE_MARKDOWN
      2 -> ARTIFACT_TYPE_CODE
      3 -> ARTIFACT_TYPE_SLIDES_JSON
      4 -> ARTIFACT_TYPE_SLIDES_HTML
      5 -> ARTIFACT_TYPE_SLIDES_BANANA
      else -> unrecognized(number = number)
    }

    /**
     * Each call creates a new UNRECOGNIZED, and because it is a data class, two with equal number
     * and name compare equal.
     */
    override fun unrecognized(number: Int, name: String): com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType = UNRECOGNIZED(number = number, name = name)

  }
}

/*
 * Models a protobuf-style enum as a sealed class: two fixed singletons for the known values, plus
 * an UNRECOGNIZED data class that keeps any other number or name instead of rejecting it. The
 * companion maps names and numbers to instances and falls back to UNRECOGNIZED, and the Serializer
 * is built from that companion.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * 代码产物的子类型
 */
@Serializable(with = CodeArtifactSubType.Serializer::class)
@StabilityInferred(parameters = 1)
sealed class CodeArtifactSubType private constructor(
    index: Int,
    number: Int,
    name: String,
    isVisible: Boolean = true
) : EnumType<CodeArtifactSubType>(index, number, name, isVisible) {
    /**
     * 未知的CodeArtifactSubType
     */
    @StabilityInferred(parameters = 1)
    object CODE_ARTIFACT_SUB_TYPE_UNSPECIFIED : CodeArtifactSubType(0, 0, "CODE_ARTIFACT_SUB_TYPE_UNSPECIFIED")

    /**
     * 深度研究
     */
    @StabilityInferred(parameters = 1)
    object CODE_ARTIFACT_SUB_TYPE_DEEP_RESEARCH : CodeArtifactSubType(1, 1, "CODE_ARTIFACT_SUB_TYPE_DEEP_RESEARCH")

    /**
     * 未识别以及扩展的数值
     */
    @StabilityInferred(parameters = 1)
    data class UNRECOGNIZED(
        override val number: Int,
        override val name: String
    ) : CodeArtifactSubType(2, number, name, false)

    companion object : EnumCompanion<CodeArtifactSubType>() {
        val _entriesForJs: List<CodeArtifactSubType> get() = super.entries

        /**
         * The order matches the indexes 0 and 1; UNRECOGNIZED is left out because a new instance
         * is made for each unknown value.
         */
        override fun buildEntries(): List<CodeArtifactSubType> = kimiListOf(
            CODE_ARTIFACT_SUB_TYPE_UNSPECIFIED,
            CODE_ARTIFACT_SUB_TYPE_DEEP_RESEARCH
        )

        override fun unrecognized(number: Int, name: String): CodeArtifactSubType = UNRECOGNIZED(number, name)
        /**
         * Matching is exact, so "DEEP_RESEARCH" without the prefix becomes an UNRECOGNIZED
         * carrying that name.
         */
        override fun forName(name: String): CodeArtifactSubType = when (name) {
            "CODE_ARTIFACT_SUB_TYPE_UNSPECIFIED" -> CODE_ARTIFACT_SUB_TYPE_UNSPECIFIED
            "CODE_ARTIFACT_SUB_TYPE_DEEP_RESEARCH" -> CODE_ARTIFACT_SUB_TYPE_DEEP_RESEARCH
            else -> unrecognized(name = name)
        }

        /**
         * For example, 5 yields UNRECOGNIZED with number 5, index 2 and isVisible false.
         */
        override fun forNumber(number: Int): CodeArtifactSubType = when (number) {
            0 -> CODE_ARTIFACT_SUB_TYPE_UNSPECIFIED
            1 -> CODE_ARTIFACT_SUB_TYPE_DEEP_RESEARCH
            else -> unrecognized(number = number)
        }

    }

    /**
     * Passes the companion object as the base serializer's argument.
     */
    @StabilityInferred(parameters = 0)
    class Serializer : EnumTypeKSerializer<CodeArtifactSubType>(CodeArtifactSubType)
}

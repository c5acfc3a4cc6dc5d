/*
 * Models presets as four singleton values plus an UNRECOGNIZED case that keeps unknown numbers or
 * names. A companion resolves and lists these values, and a Serializer passes that companion to
 * the shared enum serializer. To add a preset, update the objects, buildEntries, both lookups and
 * the UNRECOGNIZED index together.
 */
package com.garnolio.kimi.proto.kimi.file.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = Preset.Serializer::class)
sealed class Preset(
    /**
     * Position of this entry in the list of entries; an unrecognized value takes the index after the last known entry.
     */
    index: Int,
    number: Int,
    name: String,
    /**
     * Whether the [number] and [name] belong to a value known to the current schema; `false` for [UNRECOGNIZED].
     */
    flag: Boolean = true,
) : EnumType<Preset>(index, number, name, flag) {
    class Serializer : EnumTypeKSerializer<Preset>(Companion)

    object PRESET_UNSPECIFIED : Preset(0, 0, "PRESET_UNSPECIFIED")

    object PRESET_PROJECT : Preset(1, 1, "PRESET_PROJECT")

    object PRESET_ANALYSE : Preset(2, 2, "PRESET_ANALYSE")

    object PRESET_VISION : Preset(3, 3, "PRESET_VISION")

    /**
     * Index 4 is one past PRESET_VISION. Data class equality compares number and name, so repeated
     * unknown values are equal.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    data class UNRECOGNIZED(
        @get:JvmName("getNumber")
        override val number: Int,
        @get:JvmName("getName")
        override val name: String,
    ) : Preset(4, number, name, false)

    companion object : EnumCompanion<Preset>() {
        val _entriesForJs: List<Preset>
            @JvmName("get_entriesForJs")
            get() = super.entries

        /**
         * Each object's position in this list equals its index argument.
         */
        override fun buildEntries(): List<Preset> = kimiListOf(PRESET_UNSPECIFIED, PRESET_PROJECT, PRESET_ANALYSE, PRESET_VISION)

        /**
         * Example: 2 gives PRESET_ANALYSE, while -1 gives UNRECOGNIZED with number -1 and the
         * default name, at index 4.
         */
        override fun forNumber(number: Int): Preset = when (number) {
            0 -> PRESET_UNSPECIFIED
            1 -> PRESET_PROJECT
            2 -> PRESET_ANALYSE
            3 -> PRESET_VISION
            else -> unrecognized(number)
        }

        override fun unrecognized(number: Int, name: String): Preset = UNRECOGNIZED(number, name)

        /**
         * Names must match exactly; any other string is kept as UNRECOGNIZED with that name.
         */
        override fun forName(name: String): Preset = when (name) {
            "PRESET_UNSPECIFIED" -> PRESET_UNSPECIFIED
            "PRESET_PROJECT" -> PRESET_PROJECT
            "PRESET_ANALYSE" -> PRESET_ANALYSE
            "PRESET_VISION" -> PRESET_VISION
            else -> unrecognized(name = name)
        }

    }
}

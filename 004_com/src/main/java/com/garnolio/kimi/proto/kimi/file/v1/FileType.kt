/*
 * Models file kinds as a closed set of singleton values, each with a list index, a wire number and
 * a name, plus an UNRECOGNIZED case that keeps unknown numbers or names instead of failing. The
 * companion resolves numbers and names to instances and lists the known ones, and the nested
 * Serializer passes that companion to the shared enum serializer. To add a value, update the
 * object, buildEntries, forNumber, forName and the UNRECOGNIZED index together.
 */
package com.garnolio.kimi.proto.kimi.file.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FileType.Serializer::class)
sealed class FileType(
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
) : EnumType<FileType>(index, number, name, flag) {
    class Serializer : EnumTypeKSerializer<FileType>(Companion)

    object FILE_TYPE_UNSPECIFIED : FileType(0, 0, "FILE_TYPE_UNSPECIFIED")

    object FILE_TYPE_URL : FileType(1, 1, "FILE_TYPE_URL")

    object FILE_TYPE_DOCUMENT : FileType(2, 2, "FILE_TYPE_DOCUMENT")

    object FILE_TYPE_IMAGE : FileType(3, 3, "FILE_TYPE_IMAGE")

    object FILE_TYPE_VIDEO : FileType(4, 4, "FILE_TYPE_VIDEO")

    object FILE_TYPE_AUDIO : FileType(5, 5, "FILE_TYPE_AUDIO")

    object FILE_TYPE_AIPPT : FileType(6, 6, "FILE_TYPE_AIPPT")

    object FILE_TYPE_SLIDES : FileType(7, 7, "FILE_TYPE_SLIDES")

    /**
     * Index 8 is one past FILE_TYPE_SLIDES at 7, and flag false marks the value as unknown.
     * Because this is a data class, two instances with the same number and name are equal. JvmName
     * keeps the overriding getters named getNumber and getName, and the suppression lets it apply
     * to overrides.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    data class UNRECOGNIZED(
        @get:JvmName("getNumber")
        override val number: Int,
        @get:JvmName("getName")
        override val name: String,
    ) : FileType(8, number, name, false)

    companion object : EnumCompanion<FileType>() {
        val _entriesForJs: List<FileType>
            @JvmName("get_entriesForJs")
            get() = super.entries

        /**
         * List order must match each object's index argument, from FILE_TYPE_UNSPECIFIED at 0 to
         * FILE_TYPE_SLIDES at 7.
         */
        override fun buildEntries(): List<FileType> = kimiListOf(
            FILE_TYPE_UNSPECIFIED,
            FILE_TYPE_URL,
            FILE_TYPE_DOCUMENT,
            FILE_TYPE_IMAGE,
            FILE_TYPE_VIDEO,
            FILE_TYPE_AUDIO,
            FILE_TYPE_AIPPT,
            FILE_TYPE_SLIDES,
        )

        /**
         * Example: 3 gives FILE_TYPE_IMAGE, while 9 gives UNRECOGNIZED with number 9 at index 8,
         * its name taken from the base declaration's default.
         */
        override fun forNumber(number: Int): FileType = when (number) {
            0 -> FILE_TYPE_UNSPECIFIED
            1 -> FILE_TYPE_URL
            2 -> FILE_TYPE_DOCUMENT
            3 -> FILE_TYPE_IMAGE
            4 -> FILE_TYPE_VIDEO
            5 -> FILE_TYPE_AUDIO
            6 -> FILE_TYPE_AIPPT
            7 -> FILE_TYPE_SLIDES
            else -> unrecognized(number)
        }

        override fun unrecognized(number: Int, name: String): FileType = UNRECOGNIZED(number, name)

        /**
         * Matching is exact and case-sensitive; any other string becomes UNRECOGNIZED with that
         * name and the default number.
         */
        override fun forName(name: String): FileType = when (name) {
            "FILE_TYPE_UNSPECIFIED" -> FILE_TYPE_UNSPECIFIED
            "FILE_TYPE_URL" -> FILE_TYPE_URL
            "FILE_TYPE_DOCUMENT" -> FILE_TYPE_DOCUMENT
            "FILE_TYPE_IMAGE" -> FILE_TYPE_IMAGE
            "FILE_TYPE_VIDEO" -> FILE_TYPE_VIDEO
            "FILE_TYPE_AUDIO" -> FILE_TYPE_AUDIO
            "FILE_TYPE_AIPPT" -> FILE_TYPE_AIPPT
            "FILE_TYPE_SLIDES" -> FILE_TYPE_SLIDES
            else -> unrecognized(name = name)
        }

    }
}

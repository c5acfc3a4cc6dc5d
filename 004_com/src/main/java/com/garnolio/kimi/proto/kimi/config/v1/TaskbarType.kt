/*
 * Defines the closed set of taskbar kinds as a sealed class of singleton objects, each carrying a
 * wire number, a position index and its constant name. The companion maps in both directions:
 * forName matches the exact constant text and forNumber matches the integer. Both hand unknown
 * input to unrecognized, so a lookup still yields a TaskbarType. buildEntries lists the known
 * objects in index order, and the nested Serializer connects the companion to kotlinx
 * serialization. Adding a value means updating its object, buildEntries, forName and forNumber
 * together.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The annotation routes kotlinx serialization through the nested Serializer rather than a
 * generated one.
 */
@Serializable(with = TaskbarType.Serializer::class)
sealed class TaskbarType(number: Int, index: Int, name: String, hidden: Boolean = true) :
    EnumType<TaskbarType>(number = number, ordinal = index, name = name, exactly = hidden) {
    companion object : EnumCompanion<TaskbarType>() {
        /**
         * Returns the inherited entries list through a getter, so callers get the same list that
         * buildEntries produced.
         */
        val _entriesForJs: List<TaskbarType>
            get() = super.entries

        /**
         * The order here must follow each object's index, 0 through 14. For example,
         * TASKBAR_TYPE_CALL sits fourth because its index is 3.
         */
        override fun buildEntries(): List<TaskbarType> {
            return kimiListOf(
                TASKBAR_TYPE_UNSPECIFIED,
                TASKBAR_TYPE_DEEP_RESEARCH,
                TASKBAR_TYPE_PHOTO_SOLVE,
                TASKBAR_TYPE_CALL,
                TASKBAR_TYPE_IMAGE_GEN,
                TASKBAR_TYPE_TRANSLATE,
                TASKBAR_TYPE_SNIPPET,
                TASKBAR_TYPE_WRITING,
                TASKBAR_TYPE_OK_COMPUTER,
                TASKBAR_TYPE_DEEPLINK,
                TASKBAR_TYPE_SLIDES,
                TASKBAR_TYPE_DOCS,
                TASKBAR_TYPE_SHEETS,
                TASKBAR_TYPE_WEBSITES,
                TASKBAR_TYPE_KIMI_CLAW,
            )
        }

        /**
         * Wraps a number and name that match no known constant, so unknown values are kept rather
         * than rejected.
         */
        override fun unrecognized(number: Int, name: String): TaskbarType =
            UNRECOGNIZED(number = number, name = name)

        /**
         * Matching is exact and case-sensitive, so "taskbar_type_call" is not matched and falls to
         * the else branch.
         */
        override fun forName(name: String): TaskbarType = when (name) {
            "TASKBAR_TYPE_UNSPECIFIED" -> TASKBAR_TYPE_UNSPECIFIED
            "TASKBAR_TYPE_DEEP_RESEARCH" -> TASKBAR_TYPE_DEEP_RESEARCH
            "TASKBAR_TYPE_PHOTO_SOLVE" -> TASKBAR_TYPE_PHOTO_SOLVE
            "TASKBAR_TYPE_CALL" -> TASKBAR_TYPE_CALL
            "TASKBAR_TYPE_IMAGE_GEN" -> TASKBAR_TYPE_IMAGE_GEN
            "TASKBAR_TYPE_TRANSLATE" -> TASKBAR_TYPE_TRANSLATE
            "TASKBAR_TYPE_SNIPPET" -> TASKBAR_TYPE_SNIPPET
            "TASKBAR_TYPE_WRITING" -> TASKBAR_TYPE_WRITING
            "TASKBAR_TYPE_OK_COMPUTER" -> TASKBAR_TYPE_OK_COMPUTER
            "TASKBAR_TYPE_DEEPLINK" -> TASKBAR_TYPE_DEEPLINK
            "TASKBAR_TYPE_SLIDES" -> TASKBAR_TYPE_SLIDES
            "TASKBAR_TYPE_DOCS" -> TASKBAR_TYPE_DOCS
            "TASKBAR_TYPE_SHEETS" -> TASKBAR_TYPE_SHEETS
            "TASKBAR_TYPE_WEBSITES" -> TASKBAR_TYPE_WEBSITES
            "TASKBAR_TYPE_KIMI_CLAW" -> TASKBAR_TYPE_KIMI_CLAW
            else -> unrecognized(name = name)
        }

        /**
         * Number and index are equal for every known constant, so forNumber(3) returns
         * TASKBAR_TYPE_CALL, the same object found at position 3 in buildEntries.
         */
        override fun forNumber(number: Int): TaskbarType = when (number) {
            0 -> TASKBAR_TYPE_UNSPECIFIED
            1 -> TASKBAR_TYPE_DEEP_RESEARCH
            2 -> TASKBAR_TYPE_PHOTO_SOLVE
            3 -> TASKBAR_TYPE_CALL
            4 -> TASKBAR_TYPE_IMAGE_GEN
            5 -> TASKBAR_TYPE_TRANSLATE
            6 -> TASKBAR_TYPE_SNIPPET
            7 -> TASKBAR_TYPE_WRITING
            8 -> TASKBAR_TYPE_OK_COMPUTER
            9 -> TASKBAR_TYPE_DEEPLINK
            10 -> TASKBAR_TYPE_SLIDES
            11 -> TASKBAR_TYPE_DOCS
            12 -> TASKBAR_TYPE_SHEETS
            13 -> TASKBAR_TYPE_WEBSITES
            14 -> TASKBAR_TYPE_KIMI_CLAW
            else -> unrecognized(number = number)
        }

    }

    /**
     * Number 0 is the first entry in this mapping and is what forNumber returns for 0.
     */
    object TASKBAR_TYPE_UNSPECIFIED
        : TaskbarType(0, 0, "TASKBAR_TYPE_UNSPECIFIED")

    object TASKBAR_TYPE_DEEP_RESEARCH
        : TaskbarType(1, 1, "TASKBAR_TYPE_DEEP_RESEARCH")

    object TASKBAR_TYPE_PHOTO_SOLVE
        : TaskbarType(2, 2, "TASKBAR_TYPE_PHOTO_SOLVE")

    object TASKBAR_TYPE_CALL
        : TaskbarType(3, 3, "TASKBAR_TYPE_CALL")

    object TASKBAR_TYPE_IMAGE_GEN
        : TaskbarType(4, 4, "TASKBAR_TYPE_IMAGE_GEN")

    object TASKBAR_TYPE_TRANSLATE
        : TaskbarType(5, 5, "TASKBAR_TYPE_TRANSLATE")

    object TASKBAR_TYPE_SNIPPET
        : TaskbarType(6, 6, "TASKBAR_TYPE_SNIPPET")

    object TASKBAR_TYPE_WRITING
        : TaskbarType(7, 7, "TASKBAR_TYPE_WRITING")

    object TASKBAR_TYPE_OK_COMPUTER
        : TaskbarType(8, 8, "TASKBAR_TYPE_OK_COMPUTER")

    object TASKBAR_TYPE_DEEPLINK
        : TaskbarType(9, 9, "TASKBAR_TYPE_DEEPLINK")

    object TASKBAR_TYPE_SLIDES
        : TaskbarType(10, 10, "TASKBAR_TYPE_SLIDES")

    object TASKBAR_TYPE_DOCS
        : TaskbarType(11, 11, "TASKBAR_TYPE_DOCS")

    object TASKBAR_TYPE_SHEETS
        : TaskbarType(12, 12, "TASKBAR_TYPE_SHEETS")

    object TASKBAR_TYPE_WEBSITES
        : TaskbarType(13, 13, "TASKBAR_TYPE_WEBSITES")

    object TASKBAR_TYPE_KIMI_CLAW
        : TaskbarType(14, 14, "TASKBAR_TYPE_KIMI_CLAW")

    /**
     * As a data class, two UNRECOGNIZED values with the same number and name compare equal. Its
     * index 15 sits one past the last known constant, TASKBAR_TYPE_KIMI_CLAW at 14, so it must
     * move if a constant is added.
     */
    data class UNRECOGNIZED(override val number: Int, override val name: String) :
        TaskbarType(index = 15, number = number, name = name, hidden = false)

    /**
     * Passes the companion to the shared base serializer.
     */
    class Serializer : EnumTypeKSerializer<TaskbarType>(enumCompanion = TaskbarType.Companion)
}

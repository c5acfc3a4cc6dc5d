/*
 * Lists taskbar entry kinds, each with a fixed integer number. Serialization goes through
 * EnumKSerializer, which is given the generated serializer, all entries and forNumber.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = TaskbarType.Serializer::class)
enum class TaskbarType(
    val number: Int
) {
    TASKBAR_TYPE_UNSPECIFIED(0),

    TASKBAR_TYPE_DEEP_RESEARCH(1),

    TASKBAR_TYPE_PHOTO_SOLVE(2),

    TASKBAR_TYPE_CALL(3),

    TASKBAR_TYPE_IMAGE_GEN(4),

    TASKBAR_TYPE_TRANSLATE(5),

    TASKBAR_TYPE_SNIPPET(6),

    TASKBAR_TYPE_WRITING(7),

    TASKBAR_TYPE_OK_COMPUTER(8),

    TASKBAR_TYPE_DEEPLINK(9),

    TASKBAR_TYPE_SLIDES(10),

    TASKBAR_TYPE_DOCS(11),

    TASKBAR_TYPE_SHEETS(12),

    TASKBAR_TYPE_WEBSITES(13),

    /**
     * Catch-all for numbers outside 0 to 13. Its own -1 has no branch in forNumber, so it is
     * reached through the else branch.
     */
    UNRECOGNIZED(-1);

    class Serializer : EnumKSerializer<TaskbarType>(TaskbarType.generatedSerializer(), entries, Companion::forNumber)

    companion object {
        /**
         * Unknown numbers never throw. For example, forNumber(10) gives TASKBAR_TYPE_SLIDES, while
         * forNumber(14) gives UNRECOGNIZED.
         */
        fun forNumber(value: Int): TaskbarType =
            when (value) {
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

                else -> UNRECOGNIZED
            }
    }
}

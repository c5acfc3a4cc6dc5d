/*
 * Defines the writing option kinds as numbered constants from 0 to 10 plus UNRECOGNIZED at -1. A
 * Serializer wires them into serialization by receiving the generated serializer, the entry list
 * and the number lookup, and forNumber turns a raw number back into a constant.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = WritingOptionType.Serializer::class)
enum class WritingOptionType(val number: Int) {
    /**
     * 未定义，请忽略
     */
    WRITING_OPTION_TYPE_UNSPECIFIED(0),
    WRITING_OPTION_TYPE_TONE(1),
    WRITING_OPTION_TYPE_LENGTH(2),
    WRITING_OPTION_TYPE_LANGUAGE(3),
    WRITING_OPTION_TYPE_EDUCATION_LEVEL(4),
    WRITING_OPTION_TYPE_WORD_COUNT(5),
    WRITING_OPTION_TYPE_GENRE(6),
    WRITING_OPTION_TYPE_STORY_CATEGORY(7),
    WRITING_OPTION_TYPE_PERSPECTIVE(8),
    WRITING_OPTION_TYPE_PLATFORM(9),
    WRITING_OPTION_TYPE_INTERVAL(10),
    /**
     * No forNumber branch lists -1, so UNRECOGNIZED comes back from the else case for -1 and for
     * every other unlisted number.
     */
    UNRECOGNIZED(-1)
    ;

    class Serializer : EnumKSerializer<WritingOptionType>(
        generatedSerializer(),
        entries,
        Companion::forNumber,
    )

    companion object {
        /**
         * Branches must stay in step with the constructor numbers, and 11 currently maps to
         * UNRECOGNIZED.
         */
        fun forNumber(number: Int): WritingOptionType = when (number) {
            0 -> WRITING_OPTION_TYPE_UNSPECIFIED
            1 -> WRITING_OPTION_TYPE_TONE
            2 -> WRITING_OPTION_TYPE_LENGTH
            3 -> WRITING_OPTION_TYPE_LANGUAGE
            4 -> WRITING_OPTION_TYPE_EDUCATION_LEVEL
            5 -> WRITING_OPTION_TYPE_WORD_COUNT
            6 -> WRITING_OPTION_TYPE_GENRE
            7 -> WRITING_OPTION_TYPE_STORY_CATEGORY
            8 -> WRITING_OPTION_TYPE_PERSPECTIVE
            9 -> WRITING_OPTION_TYPE_PLATFORM
            10 -> WRITING_OPTION_TYPE_INTERVAL
            else -> UNRECOGNIZED
        }
    }
}

/*
 * Maps the integer codes 0 to 2 to translate style constants and back through each constant's
 * number, and registers a serializer built from the generated serializer, the entry list and
 * forNumber.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = TranslateStyle.Serializer::class)
enum class TranslateStyle(val number: Int) {
    /**
     * 未指定值
     */
    TRANSLATE_STYLE_UNSPECIFIED(0),

    /**
     * 简单风格
     */
    TRANSLATE_STYLE_SIMPLE(1),

    /**
     * 复杂风格
     */
    TRANSLATE_STYLE_COMPLEX(2),
    UNRECOGNIZED(-1);

    class Serializer : EnumKSerializer<TranslateStyle>(
        generatedSerializer(),
        entries,
        TranslateStyle.Companion::forNumber,
    )

    companion object {
        /**
         * Any code outside 0 to 2, such as 5 or -1, falls through to UNRECOGNIZED.
         */
        fun forNumber(number: Int): TranslateStyle = when (number) {
            0 -> TRANSLATE_STYLE_UNSPECIFIED
            1 -> TRANSLATE_STYLE_SIMPLE
            2 -> TRANSLATE_STYLE_COMPLEX
            else -> UNRECOGNIZED
        }
    }
}

/*
 * Slide content types map to fixed numbers in the number field, and forNumber reverses that
 * mapping with UNRECOGNIZED as the fallback.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = Type.Serializer::class)
enum class Type(val number: Int) {
    TYPE_UNSPECIFIED(0),
    TYPE_JSON(1),
    TYPE_HTML(2),
    TYPE_OKC_PPT(3),
    TYPE_BANANA_PPT(4),
    TYPE_AGENTIC_HTML(5),
    TYPE_AGENTIC_BANANA(6),
    UNRECOGNIZED(-1),
    ;

    class Serializer : EnumKSerializer<Type>(
        Type.generatedSerializer(), entries, Type.Companion::forNumber,
    )

    companion object {
        /**
         * Only 0 through 6 match. UNRECOGNIZED's own -1 also goes through else, so forNumber(-1)
         * and forNumber(7) both return UNRECOGNIZED.
         */
        fun forNumber(value: Int): Type = when (value) {
            0 -> TYPE_UNSPECIFIED
            1 -> TYPE_JSON
            2 -> TYPE_HTML
            3 -> TYPE_OKC_PPT
            4 -> TYPE_BANANA_PPT
            5 -> TYPE_AGENTIC_HTML
            6 -> TYPE_AGENTIC_BANANA
            else -> UNRECOGNIZED
        }
    }
}
